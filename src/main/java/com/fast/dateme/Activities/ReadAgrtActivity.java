/*
 * Shows either the terms of use or the privacy policy, chosen by an int extra, in a WebView under
 * a toolbar with an Up arrow. The raw HTML resource is read into a string, then its placeholders
 * for the app name, the upper-case app name and the date are replaced. The app name is always
 * taken from the English resources.
 */
package com.fast.dateme.Activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fast.dateme.MyConstants;
import com.fast.dateme.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class ReadAgrtActivity extends AppCompatActivity {
    Toolbar toolBarAgrt;
    WebView webViewAgrtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_agreem);

        /* init Toolbar */
        toolBarAgrt = findViewById(R.id.tbAgrt);
        setSupportActionBar(toolBarAgrt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webViewAgrtText = findViewById(R.id.wvAgrt);
        Context context = getApplicationContext();
        /* 15 - terms of use, 20 - privacy policy */
        int agrtCode = getIntent().getIntExtra(MyConstants.AGT_TYPE, MyConstants.AGT_TYPE_TERMS);

        /* Set corresponding title and load open rawResource */
        InputStream inputStream = null;
        if(agrtCode == MyConstants.AGT_TYPE_TERMS) {
            getSupportActionBar().setTitle(R.string.terms_of_use);
            inputStream = context.getResources().openRawResource(R.raw.terms_of_use);
        } else if(agrtCode == MyConstants.AGT_TYPE_PRIVACY){
            getSupportActionBar().setTitle(R.string.privacy_policy);
            inputStream = context.getResources().openRawResource(R.raw.privacy_policy);
        }

        /* Convert inputStream to String */
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try{
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            reader.close();
        } catch (Exception e){}

        /* Set locale to fetch app name from resources */
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        context = context.createConfigurationContext(configuration);
        String appName = context.getResources().getString(R.string.app_name);

        /* Replace 'APP_NAME' strings & 'APP_DATE' in agreement text */
        String appNameUpper = appName.toUpperCase();
        String result = sb.toString();
        // replaceAll treats each placeholder as a regular expression; the upper-case placeholder
        // is replaced first, before the plain name.
        result = result.replaceAll(MyConstants.AGT_APP_NAME_UPPERCASE_DEFAULT, appNameUpper)
                .replaceAll(MyConstants.AGT_APP_NAME_DEFAULT, appName)
                .replaceAll(MyConstants.AGT_DATE_DEFAULT, MyConstants.AGT_DATE);

        /* Load String into WebView with 'UTF-8' charset */
        webViewAgrtText.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar Up arrow behaves exactly like the back key.
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
