/*
 * Shared base for the screen tests. It runs them under Robolectric, reads and seeds the default
 * shared preferences, and advances the main looper clock. It chains screens by launching each one
 * from the intent the screen before queued, so a test moves through the app by clicks and typed
 * text.
 */
package com.fast.dateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.fast.dateme.Activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Starts screens as the app joins them: each one from the intent that the screen before started. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /** splash_url and task_url of stubs/database.json, the database the tests read. */
    static final String SPLASH = "http://localhost:8080/splash";
    static final String TASK = "http://localhost:8080/task";

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() runs create, start and resume; idle(0) then runs work those steps posted, such
        // as a database answer.
        idle(0);
        return activity;
    }

    /** MainActivity with the agreement already accepted. */
    static MainActivity acceptedMain() {
        // Saved before launching, so MainActivity's onCreate already reads it.
        prefs().edit().putBoolean("is_accepted", true).apply();
        return launch(MainActivity.class, null);
    }

    static WebView webView(MainActivity main) {
        return main.findViewById(R.id.webView);
    }

    static ShadowWebView web(MainActivity main) {
        return shadowOf(webView(main));
    }

    /** Starts the activity that the intent names. */
    static Activity launch(Intent intent) {
        try {
            // A null intent, when the screen started nothing, fails here with a
            // NullPointerException; a class that cannot be found becomes an AssertionError.
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is launched
        // once and later calls see only newer starts.
        return launch(shadowOf(from).getNextStartedActivity());
    }

    static Activity click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return next(screen);
    }

    /** Types the text into the field and presses the button; returns the field. */
    static EditText type(Activity screen, int field, String text, int button) {
        EditText editText = screen.findViewById(field);
        // setText comes before the click, so the button's handler reads the new text.
        editText.setText(text);
        screen.findViewById(button).performClick();
        return editText;
    }

    /** Back once shows the toast; pressed again after 2 s it only shows it again, within 2 s it closes. */
    static void assertSecondBackWithinTwoSecondsCloses(Activity screen) {
        // Trace: the first press at time t shows the toast, and the press at t + 2000 ms counts as
        // too late and only shows it again. The press right after that, 0 ms later, closes the
        // screen.
        screen.onBackPressed();
        assertEquals(string(R.string.msg_press_back), ShadowToast.getTextOfLatestToast());
        idle(2000);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
