/*
 * Accepts an entered age only if it is a whole number of at least 18 and then opens
 * GenderActivity; otherwise it sets an error on the field.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.R;

public class EnterAgeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_age);

        findViewById(R.id.btnAcceptAge).setOnClickListener((view) -> {

            EditText etEnterAge = findViewById(R.id.etEnterAge);

            String userAgeString = etEnterAge.getText().toString();

            String msgTooYoung = getString(R.string.msg_too_young);

            try {
                // Empty or non-numeric text throws NumberFormatException here, and an under-age
                // value is thrown below as an Exception carrying the too-young message, so one
                // catch handles both.
                int userAgeInt = Integer.parseInt(userAgeString);

                if (userAgeInt < 18) {
                    throw new Exception(msgTooYoung);
                }
            } catch (Exception e) {

                // The message text tells the two cases apart. For example, "16" gets the too-young
                // error and "abc" gets the invalid-age error.
                if (e.getMessage().equals(msgTooYoung)) {

                    etEnterAge.setError(msgTooYoung);

                } else {
                    etEnterAge.setError(getString(R.string.msg_invalid_age));
                }
                return;
            }

            etEnterAge.setError(null);

            startActivity(new Intent(this, GenderActivity.class));
        });
    }
}
