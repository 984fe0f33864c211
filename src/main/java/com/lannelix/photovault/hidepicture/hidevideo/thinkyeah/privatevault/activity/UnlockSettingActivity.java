/*
 * Settings screen for how the vault is unlocked. A pair of radio buttons picks password or pattern
 * mode, and three switches store the pattern-visible and vibrate flags through PreferenceUtils.
 * onCreate loads a native ad into native_add, binds the views, and wires the switches and the two
 * "change" rows. Each onResume rebuilds the selected mode from the stored "gesture_pwd_key".
 * Choosing a mode opens SetPassActivity or SetPatternActivity. ShakeDetector is initialised once
 * in onCreate, then registered in onResume and unregistered in onPause.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class UnlockSettingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Radio pair for the unlock mode. Their checked states are set in onResume, and their
     * listeners are attached only after that.
     */
    public RadioButton patternCheck, passwordCheck;
    /**
     * Containers for the password-only and pattern-only options. Exactly one is shown, matching
     * the checked radio button.
     */
    public LinearLayout passContainer, patternContainer;
    public RelativeLayout changePassLayout, changePatternLayout;
    public Switch patternVisibleSwitch, passVibrateSwitch, patternVibrateSwitch;

    public FrameLayout nativeAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the activity inflates with the chosen theme.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_setting);

        //native ad
        nativeAdContainer = findViewById(R.id.native_add);
        // The loader is built with the application context, while both listeners get the activity.
        // NativeAdListener receives the loaded unified native ad together with nativeAdContainer,
        // and the request is sent at the end of this block.
        Context applicationContext = getApplicationContext();
        String adUnitId = getString(R.string.native_adid);
        NativeAdListener nativeAdListener = new NativeAdListener(this, nativeAdContainer);
        // Default video options, with no setting changed, are wrapped into the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        NativeAdLogger adListener = new NativeAdLogger(this);
        AdLoader adLoader = new AdLoader.Builder(applicationContext, adUnitId).forUnifiedNativeAd(nativeAdListener)
                .withNativeAdOptions(adOptions).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());


        AppUtils.registerActivity("UnlockSettingActivity", this);

        // The locale comes from the "language" preference, falling back to "en" when none is
        // stored.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        toolbar = findViewById(R.id.toolbar);
        patternCheck = findViewById(R.id.pattern_check);
        passwordCheck = findViewById(R.id.password_check);
        passContainer = findViewById(R.id.vault_pass_container);
        patternContainer = findViewById(R.id.vault_pattern_container);
        changePassLayout = findViewById(R.id.change_vault_pass);
        changePatternLayout = findViewById(R.id.change_vault_pattern);
        patternVisibleSwitch = findViewById(R.id.switch_pattern_visible);
        passVibrateSwitch = findViewById(R.id.switch_pass_vibrate);
        patternVibrateSwitch = findViewById(R.id.switch_pattern_vibrate);

        setSupportActionBar(toolbar);
        // The title text is hidden on the action bar. The back arrow uses ic_back and is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        toolbar.setTitle(getResources().getString(R.string.unlock_setting));

        // Opens the password setup screen without changing which mode is selected.
        changePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SetPassActivity.class));
            }
        });

        changePatternLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternLockActivity.patternVisible = true;
                startActivity(new Intent(getApplicationContext(), SetPatternActivity.class));
            }
        });

        // Each switch starts from its stored flag, or true when the key is absent. Every toggle
        // writes the new value back under the same key, so the preference follows the switch.
        patternVisibleSwitch.setChecked(PreferenceUtils.getBoolean(this, "patternVisible_flag", true));
        patternVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.putBoolean(UnlockSettingActivity.this, "patternVisible_flag", isChecked);
            }
        });

        passVibrateSwitch.setChecked(PreferenceUtils.getBoolean(this, "pass_vibrate_flag", true));
        passVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.putBoolean(UnlockSettingActivity.this, "pass_vibrate_flag", isChecked);
            }
        });

        patternVibrateSwitch.setChecked(PreferenceUtils.getBoolean(this, "pattern_vibrate_flag", true));
        patternVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.putBoolean(UnlockSettingActivity.this, "pattern_vibrate_flag", isChecked);
            }
        });


        // Only initialisation happens here. Registration is paired with onResume and onPause, so
        // it follows the screen's foreground lifecycle.
        ShakeDetector.init(this);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The superclass result is ignored and true is returned for every item. Only the home
        // arrow acts, by behaving as the back button.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        // Registration happens before super.onResume, mirroring the unregister after
        // super.onPause.
        ShakeDetector.register();
        super.onResume();
        // A stored pattern key selects pattern mode, and an empty or missing key (default "")
        // selects password mode. For example, any non-empty value checks patternCheck and shows
        // patternContainer, while "" checks passwordCheck and shows passContainer.
        String patternKey = PreferenceUtils.getString(getApplicationContext(), "gesture_pwd_key", "");
        // The listeners of the previous resume are taken off first, so restoring the state below
        // launches no setup screen.
        patternCheck.setOnCheckedChangeListener(null);
        passwordCheck.setOnCheckedChangeListener(null);
        if (!patternKey.equals("")) {
            passwordCheck.setChecked(false);
            patternCheck.setChecked(true);
            passContainer.setVisibility(View.GONE);
            patternContainer.setVisibility(View.VISIBLE);
        } else {
            passwordCheck.setChecked(true);
            patternCheck.setChecked(false);
            passContainer.setVisibility(View.VISIBLE);
            patternContainer.setVisibility(View.GONE);
        }

        // These listeners are attached only after the state is restored, so only a user's choice
        // reaches them. Checking pattern swaps the containers and opens SetPatternActivity; an
        // uncheck event does nothing.
        patternCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passContainer.setVisibility(View.GONE);
                    patternContainer.setVisibility(View.VISIBLE);
                    PatternLockActivity.patternVisible = true;

                    startActivity(new Intent(getApplicationContext(), SetPatternActivity.class));
                }
            }
        });

        // Checking password swaps the containers and opens SetPassActivity. Nothing here changes
        // the stored key, so the next onResume selects pattern again if a pattern key is still
        // stored.
        passwordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passContainer.setVisibility(View.VISIBLE);
                    patternContainer.setVisibility(View.GONE);

                    startActivity(new Intent(getApplicationContext(), SetPassActivity.class));
                }
            }
        });

    }

}
