/*
 * Entry screen with two routes. One starts registration at EnterNameActivity and keeps this screen
 * on the back stack; the other opens LoginActivity and finishes this one.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.btnStart).setOnClickListener(v -> startActivity(new Intent(this, EnterNameActivity.class)));

        findViewById(R.id.tvAlreadyHaveAccount).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing here lets LoginActivity's register link reopen this screen without
            // stacking copies.
            finish();
        });
    }
}
