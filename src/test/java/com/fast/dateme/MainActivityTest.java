/*
 * Pins MainActivity's start-up and web view behaviour. It covers whether the screen asks for the
 * agreement and which url it loads: the splash url, or a saved start page once overriding is off.
 * It also covers how the WebViewClient and WebChromeClient react to urls, errors and file pickers,
 * and how back and the analytics session follow the lifecycle. Web view callbacks are called
 * directly on the shadow's clients, and the main looper is idled so posted work runs before the
 * checks.
 */
package com.fast.dateme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fast.dateme.Activities.AcceptAgrtActivity;
import com.fast.dateme.Activities.IntroActivity;
import com.fast.dateme.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class MainActivityTest extends ScreenTest {

    @Test
    public void firstStartAcceptedSavesItAndLoadsSplashUrl() {
        MainActivity main = launch(MainActivity.class, null);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The agreement is started for a result under request code 10, which receiveResult below
        // hands back.
        assertEquals(10, request.requestCode);

        Activity agreement = launch(AcceptAgrtActivity.class, request.intent);
        agreement.findViewById(R.id.btnAgreemAccept).performClick();
        assertTrue(agreement.isFinishing());
        // receiveResult delivers the agreement's own result code to main; idle(0) then runs the
        // posted database answer that carries the splash url.
        shadowOf(main).receiveResult(request.intent, shadowOf(agreement).getResultCode(), null);
        idle(0);

        assertTrue(prefs().getBoolean("is_accepted", false));
        assertEquals(SPLASH, web(main).getLastLoadedUrl());
    }

    @Test
    public void firstStartNotAcceptedFinishes() {
        MainActivity main = launch(MainActivity.class, null);
        // A cancelled agreement finishes main before any url is loaded.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertTrue(main.isFinishing());
        assertNull(web(main).getLastLoadedUrl());
    }

    @Test
    public void acceptedStartLoadsSplashUrl() {
        MainActivity main = acceptedMain();

        // With "is_accepted" saved, nothing is started and the splash url loads straight away.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(SPLASH, web(main).getLastLoadedUrl());
    }

    @Test
    public void savedStartPageLoadsOnceOverridingIsOff() {
        // With overriding off, the saved start page wins over the splash url.
        prefs().edit().putBoolean("preferences_should_override", false)
                .putString("preferences_start_page", "http://localhost:8080/saved").apply();

        assertEquals("http://localhost:8080/saved", web(acceptedMain()).getLastLoadedUrl());
    }

    @Test
    public void noConnectionShowsErrorAndRefreshTriesAgain() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network removes the connection; the original NetworkInfo is kept so the
        // refresh can run with it restored.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = acceptedMain();

        assertEquals(string(R.string.msg_no_internet), ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRefresh).getVisibility());
        assertEquals(View.GONE, webView(main).getVisibility());
        assertNull(web(main).getLastLoadedUrl());

        shadowOf(manager).setActiveNetworkInfo(network);
        main.findViewById(R.id.btnRefresh).performClick();
        // idle(0) lets the refresh's posted load run before the url is checked.
        idle(0);
        assertEquals(SPLASH, web(main).getLastLoadedUrl());
    }

    /** A request for which the web view reports a failure: the page itself or a part of it. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns the flag, so isForMainFrame() reports it; the error
        // passed along with it is null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void failedPageShowsErrorWithRefreshButAFailedImageDoesNot() {
        MainActivity main = acceptedMain();
        // A failed part of the page changes nothing on screen: the web view stays visible and the
        // error text stays empty.
        web(main).getWebViewClient().onReceivedError(webView(main), request(false), null);
        assertEquals(View.VISIBLE, webView(main).getVisibility());
        assertEquals("", ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());

        web(main).getWebViewClient().onReceivedError(webView(main), request(true), null);
        assertEquals(string(R.string.msg_loading_failed), ((TextView) main.findViewById(R.id.tvErrorMessage)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRefresh).getVisibility());
        assertEquals(View.GONE, webView(main).getVisibility());
    }

    @Test
    public void mainUrlOpensIntroAndFinishes() {
        MainActivity main = acceptedMain();

        // true means main handles the url itself: it starts IntroActivity and finishes instead of
        // letting the web view load it.
        assertTrue(web(main).getWebViewClient().shouldOverrideUrlLoading(webView(main), "http://localhost:8080/main"));
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void moneyUrlTurnsOverridingOffAndLoadsTaskUrl() {
        MainActivity main = acceptedMain();
        WebViewClient client = web(main).getWebViewClient();

        // The "money" url saves "preferences_should_override" as false and loads the task url;
        // afterwards the same client lets a "main" url through (returns false) and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView(main), "http://localhost:8080/money"));
        assertFalse(prefs().getBoolean("preferences_should_override", true));
        assertEquals(TASK, web(main).getLastLoadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(webView(main), "http://localhost:8080/main"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void finishedPageIsSavedAsStartPage() {
        MainActivity main = acceptedMain();
        // The finished url becomes "preferences_start_page", which a later start loads once
        // overriding is off, as savedStartPageLoadsOnceOverridingIsOff shows.
        web(main).getWebViewClient().onPageFinished(webView(main), TASK);

        assertEquals(TASK, prefs().getString("preferences_start_page", ""));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    /** The phone's WebView provider parses a picker's result; Robolectric has none. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * RESULT_OK with a non-null intent gives a one-element array holding the intent's data
         * Uri; any other result code, or a null intent, gives null.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserPicksImageForThePage() {
        MainActivity main = acceptedMain();
        // A one-slot array lets the lambda store the result, since a lambda cannot assign a local
        // variable.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;

        assertTrue(web(main).getWebChromeClient().onShowFileChooser(webView(main), callback, null));
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The started intent carries the actual pick request in EXTRA_INTENT, which asks for
        // ACTION_PICK of any image type.
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://media/external/images/media/1");
        // The result goes through the shadowed parseResult to the page's callback, which receives
        // exactly the picked Uri.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }

    @Test
    public void fileChooserWithoutPickerShowsError() {
        MainActivity main = acceptedMain();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, so the picker cannot start.
        shadowOf(main.getApplication()).checkActivities(true);

        // On that failure onShowFileChooser returns false and shows the uploading-failed toast.
        assertFalse(web(main).getWebChromeClient().onShowFileChooser(webView(main), uris -> { }, null));
        assertEquals(string(R.string.msg_uploading_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInHistoryThenExitsOnSecondPressWithinTwoSeconds() {
        MainActivity main = acceptedMain();
        // While the web view can go back, back steps the history once instead of starting the exit
        // toast.
        web(main).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, web(main).getGoBackInvocations());

        web(main).setCanGoBack(false);
        assertSecondBackWithinTwoSecondsCloses(main);
    }

    @Test
    public void resumeAndPauseDriveTheAnalyticsSession() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The log list is cumulative: setup's resume is entry 0, and the pause after it is entry
        // 1.
        assertEquals("resumeSession", ShadowLog.getLogsForTag("AppMetrica").get(0).msg);

        controller.pause();
        assertEquals("pauseSession", ShadowLog.getLogsForTag("AppMetrica").get(1).msg);
    }
}
