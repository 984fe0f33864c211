/*
 * Lets the user pick which of two launcher components the app exposes, a gallery option or a
 * calculator option. Each tap marks its own icon as selected and saves the choice under
 * "appVault_flag", where true means gallery and is the default. It then calls switchLauncherAlias
 * to disable one component and enable the other, so after any tap exactly one of the pair is
 * enabled. The saved flag sets the initial selection when the screen opens. A native ad is loaded
 * into the native_add frame, and night mode, locale and shake detection are handled as in
 * AlbumActivity.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ads.AppUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class AppDisguiseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageView galleryIcon, calcIcon, galleryIconSelected, calcIconSelected;
    public FrameLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the saved theme applies when this activity is created.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_disguise);
        nativeAdLayout = (FrameLayout) findViewById(R.id.native_add);

        // Build the native ad loader and request an ad into nativeAdLayout
        Context applicationContext = getApplicationContext();
        String adUnitId = getString(R.string.native_adid);
        // NativeAdListener receives this activity and the frame that shows the ad; NativeAdLogger
        // is attached separately as the loader's ad listener.
        NativeAdListener nativeAdHolder = new NativeAdListener(this, nativeAdLayout);
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        NativeAdLogger adListener = new NativeAdLogger(this);
        AdLoader adLoader = new AdLoader.Builder(applicationContext, adUnitId).forUnifiedNativeAd(nativeAdHolder)
                .withNativeAdOptions(nativeAdOptions).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        AppUtils.registerActivity("AppDisguiseActivity", this);
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        galleryIcon = (ImageView) findViewById(R.id.gallery);
        calcIcon = (ImageView) findViewById(R.id.calc);
        galleryIconSelected = (ImageView) findViewById(R.id.gallery_select);
        calcIconSelected = (ImageView) findViewById(R.id.calc_select);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.setting_app_disguise));

        // With no saved value the gallery option appears selected.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "appVault_flag", true)) {
            galleryIconSelected.setVisibility(View.VISIBLE);
            calcIconSelected.setVisibility(View.GONE);
        } else {
            galleryIconSelected.setVisibility(View.GONE);
            calcIconSelected.setVisibility(View.VISIBLE);
        }

        galleryIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                galleryIconSelected.setVisibility(View.VISIBLE);
                calcIconSelected.setVisibility(View.GONE);
                PreferenceUtils.putBoolean(getApplicationContext(), "appVault_flag", true);
                // For the gallery choice, the component named ...CalcActivityAlias is disabled and
                // ...activity.CalculatorActivity is enabled; the calculator choice below does the
                // exact reverse.
                switchLauncherAlias(
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.CalcActivityAlias",
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CalculatorActivity");
            }
        });

        calcIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryIconSelected.setVisibility(View.GONE);
                calcIconSelected.setVisibility(View.VISIBLE);
                PreferenceUtils.putBoolean(getApplicationContext(), "appVault_flag", false);
                switchLauncherAlias(
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CalculatorActivity",
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.CalcActivityAlias");
            }
        });
        ShakeDetector.init(this);
    }

    // Disables the first launcher component and enables the second
    public void switchLauncherAlias(String disabledName, String enabledName) {
        // DONT_KILL_APP keeps the app's process running while each change is applied.
        // PackageManager keeps these enabled states until they are changed again, so the choice
        // persists after this screen closes.
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, disabledName);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, enabledName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Unlike AlbumActivity, this calls super first; up then goes through onBackPressed, and
        // every item is reported as handled.
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shake listening is active only between onResume and onPause.
        ShakeDetector.unregister();
    }


    @Override
    public void onResume() {
        super.onResume();
        ShakeDetector.register();
        // The stored language, default "en", is applied again on each resume so the screen follows
        // the current preference.
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));
    }
}
