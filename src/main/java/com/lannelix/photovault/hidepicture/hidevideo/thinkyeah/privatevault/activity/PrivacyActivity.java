/*
 * Shows the privacy policy read from the bundled asset policy.txt in a text view under a toolbar
 * with a back arrow. The app-wide night mode is set from InitApplication.isDarkMode before the
 * activity is created.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.ads.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends AppCompatActivity {

    public TextView privacyText;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setDefaultNightMode applies to the whole app and is called before super.onCreate, so
        // this activity is built with the chosen theme.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        AppUtils.registerActivity("PrivacyActivity", PrivacyActivity.this);

        privacyText = (TextView) findViewById(R.id.privacy_text);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.privacy));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }

        String policyFile = "policy.txt";
        String policyText = "";
        try {
            InputStream inputStream = getAssets().open(policyFile);
            // The whole asset is read in one call into a buffer sized by available(); on
            // IOException the text stays empty.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // new String(buffer) decodes with the platform default charset, which is UTF-8 on
            // Android.
            policyText = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        privacyText.setText(policyText);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow acts as Back, and every item is reported as handled by returning
        // true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
