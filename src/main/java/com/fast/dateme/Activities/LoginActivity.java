/*
 * Accepts an email, checks its format, and shows a progress dialog for a fixed 2600 ms. After that
 * it either reports that the user was not found or just closes the dialog. The input is compared
 * with the email that EnterEmailActivity stored in the default shared preferences. Views are bound
 * once in initAndAddListenersToViews, and the register link swaps back to IntroActivity.
 */
package com.fast.dateme.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.MyConstants;
import com.fast.dateme.R;

public class LoginActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds used for both the matching and the non-matching outcome.
     */
    public static final int DELAY_LOGGING_MS = 2600;

    EditText etLogin;
    Button btnLogin;
    TextView tvRegister;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initAndAddListenersToViews();
    }

    private void initAndAddListenersToViews() {

        etLogin = findViewById(R.id.etLoginName);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvNoAccount);

        // Login runs only from this click; validation and the lookup both happen inside login.
        btnLogin.setOnClickListener(v -> login());

        tvRegister.setOnClickListener(v -> {

            startActivity(new Intent(this, IntroActivity.class));
            finish();
        });
    }

    private void login() {

        String emailString = etLogin.getText().toString();

        if (emailString.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {

            etLogin.setError(getString(R.string.msg_invalid_email));
            return;
        }

        etLogin.setError(null);

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_logging_in));
        progressDialog.show();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);

        if (!emailString.equals(pref.getString(MyConstants.PREFERENCES_EMAIL, MyConstants.PREFERENCES_DEFAULT_VALUE))) {

            new Handler().postDelayed(() -> {

                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, R.string.msg_user_not_found, Toast.LENGTH_SHORT).show();
            }, DELAY_LOGGING_MS);
        } else
            new Handler().postDelayed(() -> progressDialog.dismiss(), DELAY_LOGGING_MS);
    }

    @Override
    protected void onDestroy() {
        // Dismissing on destroy stops a pending dialog from staying attached to a window that is
        // going away.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
