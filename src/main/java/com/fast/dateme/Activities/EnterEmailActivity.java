/*
 * Takes an email address and saves it to the default shared preferences under PREFERENCES_EMAIL.
 * It then shows a non-cancelable progress dialog for 3650 ms before opening
 * RegisterCompletedActivity. LoginActivity later compares its input against this saved value.
 */
package com.fast.dateme.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.MyConstants;
import com.fast.dateme.R;

public class EnterEmailActivity extends AppCompatActivity {
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_email);

        findViewById(R.id.btnRegister).setOnClickListener((v) -> {

            EditText etEmail = findViewById(R.id.etEmail);
            String userEmailString = etEmail.getText().toString();

            // Empty input is rejected at once, and any other input must match the whole
            // Patterns.EMAIL_ADDRESS pattern.
            if (userEmailString.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmailString).matches()) {

                etEmail.setError(getString(R.string.msg_invalid_email));
                return;
            }

            etEmail.setError(null);

            // apply writes in the background. This stored value is what a later login is checked
            // against.
            PreferenceManager.getDefaultSharedPreferences(EnterEmailActivity.this).edit().putString(MyConstants.PREFERENCES_EMAIL, userEmailString).apply();

            progressDialog = new ProgressDialog(EnterEmailActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.msg_signing_up));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // After 3650 ms the dialog is dismissed first and only then is the next screen
            // started.
            new Handler().postDelayed(() -> {
                progressDialog.dismiss();
                startActivity(new Intent(this, RegisterCompletedActivity.class));
            }, 3650);
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
