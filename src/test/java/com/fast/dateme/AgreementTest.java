/*
 * Checks the agreement screen that MainActivity opens on a first start. Its text carries clickable
 * links to the terms and the privacy policy. Each link opens a reader screen whose web view gets
 * the matching HTML and whose action bar carries the title. Links are tapped by calling their
 * span's onClick, and screens are reached as ScreenTest chains them.
 */
package com.fast.dateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.Activities.AcceptAgrtActivity;
import com.fast.dateme.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class AgreementTest extends ScreenTest {

    private static Activity agreement() {
        // Without "is_accepted" saved, MainActivity starts the agreement for a result, and its
        // intent launches the agreement screen.
        MainActivity main = launch(MainActivity.class, null);
        return launch(AcceptAgrtActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    /** Taps the link that covers the given words and opens the screen it starts. */
    private static AppCompatActivity tapLink(Activity agreement, String words) {
        TextView text = agreement.findViewById(R.id.tvAgreemText);
        Spanned spanned = (Spanned) text.getText();
        // Every ClickableSpan whose covered text equals the words is clicked; if none matches,
        // nothing starts and next() ends in a NullPointerException inside launch.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class))
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals(words))
                link.onClick(text);
        return (AppCompatActivity) next(agreement);
    }

    private static String html(Activity read) {
        // Returns the HTML passed in the last loadDataWithBaseURL call on the reader's web view.
        return shadowOf((WebView) read.findViewById(R.id.wvAgrt)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void linksOpenTermsAndPrivacyPolicy() {
        Activity agreement = agreement();

        // The "agt_type" extra is 15 for the terms and 20 for the privacy policy; 0 is only the
        // default for a missing extra.
        assertEquals(15, tapLink(agreement, string(R.string.terms_of_use)).getIntent().getIntExtra("agt_type", 0));
        assertEquals(20, tapLink(agreement, string(R.string.privacy_policy)).getIntent().getIntExtra("agt_type", 0));
    }

    @Test
    public void backOnceShowsToastTwiceWithinTwoSecondsCloses() {
        assertSecondBackWithinTwoSecondsCloses(agreement());
    }

    @Test
    public void termsShowTitledWithAppDetailsAndUpGoesBack() {
        AppCompatActivity terms = tapLink(agreement(), string(R.string.terms_of_use));

        assertEquals(string(R.string.terms_of_use), terms.getSupportActionBar().getTitle());
        assertTrue(html(terms).contains("DATE ME TERMS OF USE"));
        assertTrue(html(terms).contains("By using Date Me"));
        assertTrue(html(terms).contains("07.12.2019"));
        // No "APP_" text may remain in the page.
        assertFalse(html(terms).contains("APP_"));

        // The home (up) item is handled, returning true, and finishes the reader.
        assertTrue(terms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsOwnText() {
        AppCompatActivity privacy = tapLink(agreement(), string(R.string.privacy_policy));

        assertEquals(string(R.string.privacy_policy), privacy.getSupportActionBar().getTitle());
        assertTrue(html(privacy).contains("DATE ME PRIVACY POLICY"));
    }
}
