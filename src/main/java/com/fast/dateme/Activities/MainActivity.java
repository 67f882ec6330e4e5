/*
 * Hosts a full-screen WebView whose starting page comes either from preferences or from a Firebase
 * lookup, after the user has accepted the agreement shown by AcceptAgrtActivity. onCreate calls
 * initAllViews first, because that assigns sharedPreferences, the views and firebase that every
 * later step reads. checkAndLoadUrl then loads the saved start page, or reads SPLASH and TASK from
 * the database root into checkUrl and targetUrl and opens checkUrl. While the override preference
 * is on, MyWebViewClient routes navigation by URL markers: one marker leads to IntroActivity, and
 * the other clears the flag and loads targetUrl. Image uploads from the page go through an
 * activity result and the pending upCallback.
 */
package com.fast.dateme.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.dateme.InetAccess;
import com.fast.dateme.MyConstants;
import com.fast.dateme.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yandex.metrica.YandexMetrica;

public class MainActivity extends AppCompatActivity {
    /* data */
    SharedPreferences sharedPreferences;
    /**
     * Set by the first back press at the start of WebView history, and reset after BACK_DELAY; a
     * second press inside that window exits.
     */
    boolean isBackPressed;
    /* webView */
    WebView webViewContent;
    ProgressBar progressBar;
    TextView tvError;
    Button btnRefresh;
    /**
     * Pending WebView file-chooser callback; onActivityResult answers it once and then clears it.
     */
    public ValueCallback<Uri[]> upCallback;
    /* Firebase */
    FirebaseDatabase firebase;
    /* url stuff */
    String checkUrl;
    /**
     * Both stay null until the Firebase read in checkAndLoadUrl completes; targetUrl is loaded
     * only when navigation hits URL_ALLOWED.
     */
    String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and inflation so the layout picks it up.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must precede the preference check below, since sharedPreferences is assigned here.
        initAllViews();

        /* Show disclaimer activity, if not already accepted */
        if(sharedPreferences.getBoolean(MyConstants.AGT_IS_ACCEPTED, false))
            checkAndLoadUrl();
        else
            startActivityForResult(new Intent(MainActivity.this, AcceptAgrtActivity.class), MyConstants.AGT_CODE);
    }

    private void initAllViews() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        /* init webView */
        initMainWebView();
        /* init views */
        progressBar = findViewById(R.id.progressBar);
        tvError = findViewById(R.id.tvErrorMessage);
        btnRefresh = findViewById(R.id.btnRefresh);
        // Retries the whole sequence: connectivity check first, then the URL choice.
        btnRefresh.setOnClickListener(view -> {
            checkAndLoadUrl();
        });
        /* init Firebase */
        firebase = FirebaseDatabase.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the reporter session; onPause pauses it, so the two calls stay paired with the
        // activity lifecycle.
        YandexMetrica.getReporter(this, "YOUR_APPMETRICA_API_KEY").resumeSession();
    }

    @Override
    protected void onPause() {
        YandexMetrica.getReporter(this, "YOUR_APPMETRICA_API_KEY").pauseSession();
        super.onPause();
    }

    private void initMainWebView() {
        webViewContent = findViewById(R.id.webView);
        WebSettings settings = webViewContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // Page start, finish, error and navigation events are handled by MyWebViewClient below.
        webViewContent.setWebViewClient(new MyWebViewClient());
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.setAcceptThirdPartyCookies(webViewContent, true);
        webViewContent.setWebChromeClient(new WebChromeClient() {
            // Legacy chooser hook: it opens the same image picker but does not store uploadMsg, so
            // nothing answers it.
            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Pick an image"), MyConstants.REQUEST_PICK);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // WebView expects each chooser callback to be answered, so an older pending one is
                // given null before it is replaced.
                if (upCallback != null) {
                    upCallback.onReceiveValue(null);
                    upCallback = null;
                }
                upCallback = filePathCallback;
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Pick an image"), MyConstants.REQUEST_PICK);
                } catch (ActivityNotFoundException e) {
                    upCallback = null;
                    Toast.makeText(getApplicationContext(), R.string.msg_uploading_failed, Toast.LENGTH_LONG).show();
                    return false;
                }
                // True promises that the result will arrive later through upCallback in
                // onActivityResult.
                return true;
            }
        });
    }

    /* causeCode: 0 - no internet, 1 - page loading failed */
    private void showError(int causeCode){
        // Hides the page and shows the refresh button; a cause code matching neither case leaves
        // the previous message text.
        webViewContent.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.VISIBLE);
        switch (causeCode){
            case MyConstants.ERROR_CONNECTION:
                tvError.setText(R.string.msg_no_internet);
                break;
            case MyConstants.ERROR_LOADING:
                tvError.setText(R.string.msg_loading_failed);
                break;
        }
        if(progressBar.getVisibility() != View.GONE)
            progressBar.setVisibility(View.GONE);
        // Portrait is locked while the error is shown; onPageStarted restores sensor orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * On false the error screen is already shown, so callers only need to stop.
     */
    private boolean checkConnection(){
        if(InetAccess.check(this))
            return true;
        else{
            showError(MyConstants.ERROR_CONNECTION);
            return false;
        }
    }
    /**
     * Does nothing beyond showing the connection error when offline.
     */
    private void checkAndLoadUrl(){
        if(checkConnection()) {
            String startPage = sharedPreferences.getString(MyConstants.PREFERENCES_START_PAGE, "");

            // A start page saved by onPageFinished is reused directly only while the override flag
            // is off; otherwise the URLs are fetched again from Firebase.
            if(!sharedPreferences.getBoolean(MyConstants.PREFERENCES_SHOULD_OVERRIDE, MyConstants.PREFERENCES_SHOULD_OVERRIDE_DEFAULT) && startPage != ""){
                /* Load startPage, if not overriding */
                webViewContent.loadUrl(startPage);
            }else {
                /* Loading url from Firebase */
                firebase.getReference().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A single read of the database root; absent children give null.
                        checkUrl = dataSnapshot.child(MyConstants.SPLASH).getValue(String.class);
                        targetUrl = dataSnapshot.child(MyConstants.TASK).getValue(String.class);

                        // If SPLASH is missing, nothing is loaded and the progress bar stays
                        // visible.
                        if (checkUrl != null)
                            webViewContent.loadUrl(checkUrl);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed or cancelled database read shows the loading error with the
                        // refresh button.
                        showError(MyConstants.ERROR_LOADING);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        /* If back pressed once -> just show toast. If twice during 2 sec -> finish activity */
        if(webViewContent.canGoBack())
            webViewContent.goBack();
        else {
            if (isBackPressed)
                super.onBackPressed();
            else {
                isBackPressed = true;
                Toast.makeText(MainActivity.this, getString(R.string.msg_press_back), Toast.LENGTH_SHORT).show();
                // The handler is created on the main thread, so the reset runs there after
                // BACK_DELAY milliseconds.
                new Handler().postDelayed(() -> isBackPressed = false, MyConstants.BACK_DELAY);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepting stores the flag so later launches skip the agreement; any other result closes
        // the app screen.
        if (requestCode == MyConstants.AGT_CODE) {
            if (resultCode == RESULT_OK) {
                sharedPreferences.edit().putBoolean(MyConstants.AGT_IS_ACCEPTED, true).apply();
                checkAndLoadUrl();
            } else
                finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only REQUEST_PICK results with a pending callback are delivered; parseResult
                // yields null on cancel, which tells the page nothing was picked.
                if (requestCode != MyConstants.REQUEST_PICK || upCallback == null)
                    return;
                upCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                upCallback = null;
            } else
                Toast.makeText(this, R.string.msg_uploading_failed, Toast.LENGTH_LONG).show();
        }
    }

    class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //save current url for the future use
            sharedPreferences.edit().putString(MyConstants.PREFERENCES_START_PAGE, url).apply();
            if(progressBar.getVisibility() != View.GONE)
                progressBar.setVisibility(View.GONE);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors on subresources such as images or scripts are ignored; only a failed main
            // page replaces the content.
            if (!request.isForMainFrame())
                return;
            showError(MyConstants.ERROR_LOADING);
            if(progressBar.getVisibility() != View.GONE)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load hides the refresh button and shows the WebView again in case showError
            // hid it.
            btnRefresh.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Offline: showError runs and returning true cancels the navigation.
            if(checkConnection()) {
                // Markers are checked only while the override flag is on; once URL_ALLOWED has
                // been seen the flag stays off, and every later URL loads normally.
                if(sharedPreferences.getBoolean(MyConstants.PREFERENCES_SHOULD_OVERRIDE, MyConstants.PREFERENCES_SHOULD_OVERRIDE_DEFAULT)) {
                    // A URL containing URL_DISALLOWED replaces this screen with IntroActivity;
                    // URL_ALLOWED clears the flag and swaps in targetUrl, so the marker URL itself
                    // is never loaded.
                    if (url.contains(MyConstants.URL_DISALLOWED)) {
                        startActivity(new Intent(getApplicationContext(), IntroActivity.class));
                        MainActivity.this.finish();
                        return true;
                    } else if (url.contains(MyConstants.URL_ALLOWED)) {
                        sharedPreferences.edit().putBoolean(MyConstants.PREFERENCES_SHOULD_OVERRIDE, false).apply();
                        if (targetUrl != null)
                            view.loadUrl(targetUrl);
                        return true;
                    }
                }
                // False lets the WebView load the URL itself.
                return false;
            }

            return true;
        }
    }
}
