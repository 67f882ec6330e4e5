/*
 * Confirmation screen that shows the email address saved in preferences. Both the Finish button
 * and the back key return to LoginActivity.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.MyConstants;
import com.fast.dateme.R;

public class RegisterCompletedActivity extends AppCompatActivity {
    TextView tvConfirmEmail;
    Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        tvConfirmEmail = findViewById(R.id.tvConfirmEmail);
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(view -> {
            finishRegister();
        });
        /* Loading email from shared preferences */
        String userEmail = PreferenceManager.getDefaultSharedPreferences(this).getString(MyConstants.PREFERENCES_EMAIL, MyConstants.PREFERENCES_DEFAULT_VALUE);
        tvConfirmEmail.setText(getString(R.string.msg_mail_sent, userEmail));
    }

    private void finishRegister() {
        // CLEAR_TOP removes the activities stacked above an existing LoginActivity, so the user
        // does not land back in the registration screens.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBackPressed() {
        // Back leads to login like the Finish button, never to the previous screen.
        finishRegister();
    }
}
