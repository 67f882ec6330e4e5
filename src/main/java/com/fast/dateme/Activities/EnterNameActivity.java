/*
 * Requires a non-empty name before moving on to EnterAgeActivity; the name itself is not kept.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class EnterNameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);


        findViewById(R.id.btnAcceptName).setOnClickListener((v) -> {

            EditText etEnterName = findViewById(R.id.etEnterName);

            // Only empty text is rejected; any other text, including spaces, lets the user
            // proceed.
            if (etEnterName.getText().toString().isEmpty()) {
                etEnterName.setError(getString(R.string.msg_invalid_name));
                return;
            }

            etEnterName.setError(null);

            startActivity(new Intent(this, EnterAgeActivity.class));
        });
    }
}
