/*
 * Shows the agreement message with the terms-of-use and privacy-policy phrases turned into blue
 * tappable links, and returns RESULT_OK to its caller when the accept button is pressed. The two
 * phrases are formatted into the message string and then found again with indexOf, so spans can be
 * laid over them. Tapping a link opens ReadAgrtActivity with a type code. Leaving by back takes
 * two presses within MyConstants.BACK_DELAY milliseconds, and the second press closes the whole
 * task through finishAffinity.
 */
package com.fast.dateme.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.MyConstants;
import com.fast.dateme.R;

public class AcceptAgrtActivity extends AppCompatActivity {

    TextView tvAgrtText;
    Button btnStartApp;
    /**
     * Set by the first back press and cleared by a delayed callback; while it is true, the next
     * back press closes the app.
     */
    boolean backPressedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreem);

        tvAgrtText = findViewById(R.id.tvAgreemText);
        btnStartApp = findViewById(R.id.btnAgreemAccept);

        final String termsOfUse = getString(R.string.terms_of_use);
        final String privacyPolicy = getString(R.string.privacy_policy);

        final String fullText = getString(R.string.msg_accept_agreements, termsOfUse, privacyPolicy);

        // ClickableSpan only receives taps when the link movement method is set; without it the
        // spans are just drawn.
        tvAgrtText.setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type makes getText return a Spannable, which is why the cast on the
        // next line works.
        tvAgrtText.setText(fullText, TextView.BufferType.SPANNABLE);

        Spannable spans = (Spannable) tvAgrtText.getText();

        // Span bounds come from the first occurrence of each phrase in the formatted text. For
        // example, a phrase starting at offset 30 with 12 characters gets a span from 30 to 42.
        final int indexTermsOfUse = fullText.indexOf(termsOfUse);
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                readAgreementByTypeCode(MyConstants.AGT_TYPE_TERMS);
            }
        }, indexTermsOfUse, indexTermsOfUse + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spans.setSpan(new ForegroundColorSpan(Color.BLUE), indexTermsOfUse, indexTermsOfUse + termsOfUse.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        final int indexPrivacyPolicy = fullText.indexOf(privacyPolicy);
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                readAgreementByTypeCode(MyConstants.AGT_TYPE_PRIVACY);
            }
        }, indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spans.setSpan(new ForegroundColorSpan(Color.BLUE), indexPrivacyPolicy, indexPrivacyPolicy + privacyPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        btnStartApp.setOnClickListener((v) -> {

            // RESULT_OK tells the activity that started this one for a result that the agreements
            // were accepted.
            setResult(RESULT_OK);
            finish();
        });
    }


    /**
     * Opens ReadAgrtActivity and passes the type code under MyConstants.AGT_TYPE, so that screen
     * knows which agreement to show.
     */
    private void readAgreementByTypeCode(int agreementTypeCode) {

        Intent intent = new Intent(getApplicationContext(), ReadAgrtActivity.class);

        intent.putExtra(MyConstants.AGT_TYPE, agreementTypeCode);

        startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        if (backPressedOnce) {

            finishAffinity();
            return;
        }

        backPressedOnce = true;

        Toast.makeText(this, getString(R.string.msg_press_back), Toast.LENGTH_SHORT).show();

        // Clears the flag after BACK_DELAY (2000 ms), so two presses more than two seconds apart
        // only show the toast again.
        new Handler().postDelayed(() -> backPressedOnce = false, MyConstants.BACK_DELAY);
    }
}
