/*
 * Exercises sign-up and login by walking real screens. Each test reaches the intro by handing
 * MainActivity's web view client a "main" url, then types and clicks forward, taking every new
 * screen from the intent the previous one started. A rejected entry shows as an error text on its
 * field, with no screen started. The timed waits after sign-up and login are pinned by idling the
 * main looper to the exact millisecond before and after they end.
 */
package com.fast.dateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.fast.dateme.Activities.EnterEmailActivity;
import com.fast.dateme.Activities.EnterNameActivity;
import com.fast.dateme.Activities.IntroActivity;
import com.fast.dateme.Activities.LoginActivity;
import com.fast.dateme.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTest {

    /** The intro, as a "main" url in the start page opens it. */
    private static Activity intro() {
        MainActivity main = acceptedMain();
        // The test web view loads nothing by itself, so the url is passed to
        // shouldOverrideUrlLoading directly; the "main" url makes MainActivity start the intro,
        // which next() then launches.
        web(main).getWebViewClient().shouldOverrideUrlLoading(webView(main), "http://localhost:8080/main");
        return next(main);
    }

    /** The gender screen, reached from the intro with a valid name and age. */
    private static Activity gender() {
        Activity name = click(intro(), R.id.btnStart);
        // "18" is the lowest age that passes; "17" is rejected in
        // emptyNameAndAgeNotANumberOrUnder18AreRejected.
        return enter(enter(name, R.id.etEnterName, "Ann", R.id.btnAcceptName), R.id.etEnterAge, "18", R.id.btnAcceptAge);
    }

    private static Activity enter(Activity screen, int field, String text, int button) {
        type(screen, field, text, button);
        return next(screen);
    }

    private static void assertRejected(Activity screen, int field, String text, int button, int message) {
        // The error text must match the message exactly, and the screen must have started nothing,
        // which also leaves it ready for another attempt.
        assertEquals(string(message), type(screen, field, text, button).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Only the pressed button of a choice screen has the selected colour. */
    private static void assertHighlighted(Activity screen, int pressed, int... others) {
        int selected = screen.getColor(R.color.radio_button_selected);
        // Only the tint list's default colour is compared, so the colours it gives for other
        // states are not checked.
        assertEquals(selected, screen.findViewById(pressed).getBackgroundTintList().getDefaultColor());
        for (int other : others)
            assertEquals(screen.getColor(R.color.radio_button_deselected), screen.findViewById(other).getBackgroundTintList().getDefaultColor());
    }

    private static CharSequence dialogMessage() {
        // Reads the message of the most recently shown dialog, so it must follow the click that
        // opened a ProgressDialog; any other kind of latest dialog fails the cast.
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage();
    }

    @Test
    public void introStartsRegistrationOrLogin() {
        Activity intro = intro();

        // Both clicks act on the same intro object: starting a screen only queues an intent here,
        // so the first click does not stop the second.
        assertEquals(EnterNameActivity.class, click(intro, R.id.btnStart).getClass());
        assertEquals(LoginActivity.class, click(intro, R.id.tvAlreadyHaveAccount).getClass());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void registrationSavesEmailAndShowsItWhenCompleted() {
        Activity gender = gender();
        Activity activity = click(gender, R.id.btnWoman);
        // Each choice screen is checked after its click, on the screen left behind, so the colour
        // set on press is what is tested.
        assertHighlighted(gender, R.id.btnWoman, R.id.btnMan, R.id.btnDontWant);
        Activity habits = click(activity, R.id.btnWorker);
        assertHighlighted(activity, R.id.btnWorker, R.id.btnStudent, R.id.btnUnemployed, R.id.btnDoesntMatter);
        Activity email = click(habits, R.id.btnFewHabits);
        assertHighlighted(habits, R.id.btnFewHabits, R.id.btnNoHabits, R.id.btnTooHabits);

        type(email, R.id.etEmail, "ann@example.com", R.id.btnRegister);
        // The email is stored as soon as Register is pressed, before the sign-up wait ends.
        assertEquals("ann@example.com", prefs().getString("user_email", ""));
        assertEquals(string(R.string.msg_signing_up), dialogMessage());
        // Sign-up completes exactly 3650 ms after the press: at 3649 ms nothing is queued, and one
        // more millisecond queues the completed screen. peekNextStartedActivity leaves the queue
        // untouched, so next() can still take it.
        idle(3649);
        assertNull(shadowOf(email).peekNextStartedActivity());
        idle(1);
        Activity completed = next(email);
        assertEquals(completed.getString(R.string.msg_mail_sent, "ann@example.com"),
                ((TextView) completed.findViewById(R.id.tvConfirmEmail)).getText().toString());

        assertEquals(LoginActivity.class, click(completed, R.id.btnFinish).getClass());
        // Back on the completed screen also leads to login, as the Finish button does.
        completed.onBackPressed();
        assertEquals(LoginActivity.class, next(completed).getClass());
    }

    @Test
    public void emptyNameAndAgeNotANumberOrUnder18AreRejected() {
        Activity name = click(intro(), R.id.btnStart);
        assertRejected(name, R.id.etEnterName, "", R.id.btnAcceptName, R.string.msg_invalid_name);

        Activity age = enter(name, R.id.etEnterName, "Ann", R.id.btnAcceptName);
        // A rejected age starts nothing, so the same age screen takes the second and third
        // attempts.
        assertRejected(age, R.id.etEnterAge, "eighteen", R.id.btnAcceptAge, R.string.msg_invalid_age);
        assertRejected(age, R.id.etEnterAge, "17", R.id.btnAcceptAge, R.string.msg_too_young);
    }

    @Test
    public void invalidEmailIsRejectedOnSignUpAndLogin() {
        Activity gender = gender();
        Activity email = click(click(click(gender, R.id.btnMan), R.id.btnStudent), R.id.btnNoHabits);
        assertRejected(email, R.id.etEmail, "ann@", R.id.btnRegister, R.string.msg_invalid_email);

        // The login field uses the same email check and message as the sign-up field.
        assertRejected(click(intro(), R.id.tvAlreadyHaveAccount), R.id.etLoginName, "ann", R.id.btnLogin, R.string.msg_invalid_email);
    }

    @Test
    public void loginOfAnotherEmailThanTheSavedOneIsNotFound() {
        prefs().edit().putString("user_email", "ann@example.com").apply();
        Activity login = click(intro(), R.id.tvAlreadyHaveAccount);

        type(login, R.id.etLoginName, "ann@example.com", R.id.btnLogin);
        // The saved email passes: after 2600 ms no toast is shown and the waiting dialog is
        // closed.
        idle(2600);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.etLoginName, "bob@example.com", R.id.btnLogin);
        assertEquals(string(R.string.msg_logging_in), dialogMessage());
        // The not-found toast comes exactly 2600 ms after the second press: none at 2599 ms, shown
        // one millisecond later, with the dialog then closed.
        idle(2599);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals(string(R.string.msg_user_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(IntroActivity.class, click(login, R.id.tvNoAccount).getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void waitingDialogsCloseWhenTheirScreenIsRecreated() {
        // Built straight from its class, without the sign-up chain; recreate() runs while the
        // sign-up dialog is still showing and must leave it closed.
        ActivityController<EnterEmailActivity> email = Robolectric.buildActivity(EnterEmailActivity.class).setup();
        type(email.get(), R.id.etEmail, "ann@example.com", R.id.btnRegister);
        email.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.etLoginName, "ann@example.com", R.id.btnLogin);
        login.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
