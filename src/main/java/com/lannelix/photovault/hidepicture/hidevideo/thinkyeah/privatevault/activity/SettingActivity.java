/*
 * Drives a settings screen: row taps open other screens, switches store their state through
 * PreferenceUtils, and two rows stay locked until a rewarded video finishes. onCreate binds the
 * views, starts one native ad load and one rewarded ad load, and sets the switches from stored
 * prefs before attaching their listeners. onResume reapplies the stored locale, refreshes the
 * language label and titles, and sets night mode. A watch-ads dialog in onClick sets rewardTarget
 * before showing the ad, and onRewardedVideoCompleted reads it back to pick which unlock pref to
 * store. The single rewardedVideoAd instance is paused, resumed and destroyed along with the
 * activity.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.vault.adapter.LanguageAdapter;
import app.vault.gallery.photo.hide.media.lock.listener.LanguageCancelListener;
import app.vault.gallery.photo.hide.media.lock.listener.LanguageSetListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

/**
 * Settings screen. Each row either opens another activity or toggles a stored pref. The
 * intruder-selfie and app-disguise rows stay locked until onRewardedVideoCompleted() stores their reward pref.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    public Toolbar toolbar;
    /**
     * Row titles whose text onResume reads again from resources after the stored locale is
     * applied, so they change language without recreating the screen.
     */
    public TextView fingerPrintTitle, recoveryTitle, unlockSettingTitle, intruderSelfieTitle, appDisguiseTitle, shakeCloseTitle, languageTitle, darkModeTitle;
    public RelativeLayout recoveryQues;
    public RelativeLayout unlockSetting;
    public RelativeLayout intruderSelfie, appDisguise, fingerPrint, language, uninstallProtection;
    /**
     * Each icon is visible while its reward pref ("intruderAdsLock" or "appDisguiseAdsLock") is
     * false and hidden once it is true, both in onCreate and in onRewardedVideoCompleted.
     */
    public ImageView intruderSelfieLock, appDisguiseLock;
    public TextView languageText;
    public Switch fingerPrintSwitch, shakeCloseSwitch, darkModeSwitch;
    /**
     * Assigned only in onCreate, and only when the SDK is M or later and the fingerprint service
     * exists.
     */
    public FingerprintManager fingerprintManager;
    /**
     * Passed to NativeAdListener in onCreate as the place for the loaded native ad.
     */
    public FrameLayout nativeAdContainer;
    /**
     * Obtained once in onCreate and used by the click handlers, the lifecycle methods and
     * loadRewardedVideoAd.
     */
    public RewardedVideoAd rewardedVideoAd;
    // Feature that gets unlocked once the rewarded ad has been watched
    public String rewardTarget;
    /**
     * Filled from R.array.language_list each time the language dialog opens, so the names follow
     * the current locale.
     */
    public String[] languageNames;
    public LanguageAdapter languageAdapter;
    public RecyclerView languageRecycler;
    /**
     * Passed to LanguageAdapter with languageNames. The sixteen codes are the same set that
     * onResume's switch turns into a display label.
     */
    public String[] languageCodes = {"en", "hi", "zh", "es", "de", "ru", "pt", "ja", "tr", "no", "in", "it", "fr", "nl", "ko", "ar"};

    /**
     * Sends a new request for the rewarded_adid unit.
     */
    public final void loadRewardedVideoAd() {
        // Requests the rewarded_adid unit with a default AdRequest. The result arrives through
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad. It is called once from
        // onCreate and again after every close.
        RewardedVideoAd rewardedAd = rewardedVideoAd;
        String string = getResources().getString(R.string.rewarded_adid);
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(string, adRequest);
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        final Dialog dialog;
        switch (view.getId()) {
            case R.id.appDisguise:
                // The pref defaults to false, so the feature stays behind the watch-ads dialog
                // until onRewardedVideoCompleted() stores true.
                if (PreferenceUtils.getBoolean(getApplicationContext(), "appDisguiseAdsLock", false)) {
                    // The reward has already been earned, so the feature screen opens without a
                    // dialog.
                    intent = new Intent(getApplicationContext(), AppDisguiseActivity.class);
                    startActivity(intent);
                } else {
                    dialog = new Dialog(this, R.style.CustomDialog);
                    // Replaces the inflated layout's background with an empty BitmapDrawable
                    // before making it the dialog content; the progress dialogs below do the same.
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_watch_ads, null);
                    inflate.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(inflate);
                    inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The ad is requested only when AppUtils reports a network. Offline, a
                            // toast is shown and rewardTarget is left unchanged.
                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                // Set before show() is called, because onRewardedVideoCompleted() reads rewardTarget to
                                // decide which feature to unlock.
                                rewardTarget = "appDisguise";
                                // A preloaded ad is shown at once. Otherwise a progress dialog is
                                // shown and a single check runs after 5000 ms.
                                if (rewardedVideoAd.isLoaded())
                                    rewardedVideoAd.show();
                                else
                                {
                                    Dialog dialog1 = new Dialog(SettingActivity.this, R.style.CustomDialog);
                                    View inflate = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                                    inflate.setBackgroundDrawable(new BitmapDrawable());
                                    dialog1.setContentView(inflate);
                                    dialog1.show();

                                    // The runnable checks isLoaded exactly once. Only when the ad
                                    // is ready does it show the ad and dismiss the progress
                                    // dialog; otherwise it does nothing more.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            if (rewardedVideoAd.isLoaded()) {
                                                rewardedVideoAd.show();
                                                dialog1.dismiss();
                                            }
                                        }
                                    }, 5000);
                                }



                            } else {
                                Toast.makeText(SettingActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                            // Reached in every branch, so the watch-ads dialog closes whether the
                            // ad was shown, delayed, or the device was offline.
                            dialog.dismiss();
                        }
                    });
                    inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Cancelling leaves "appDisguiseAdsLock" false, so the lock icon stays
                            // and the next tap opens this dialog again.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.intruderSelfie:
                // Same flow as the appDisguise case, using the "intruderAdsLock" pref and
                // IntruderSettingActivity.
                if (PreferenceUtils.getBoolean(getApplicationContext(), "intruderAdsLock", false)) {
                    intent = new Intent(getApplicationContext(), IntruderSettingActivity.class);
                    startActivity(intent);
                } else {
                    // Builds a new dialog on every locked tap, with the same layout and buttons as
                    // the appDisguise case.
                    dialog = new Dialog(this, R.style.CustomDialog);
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_watch_ads, null);
                    inflate.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(inflate);
                    inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                // Set before show() for the same reason as in the appDisguise case:
                                // onRewardedVideoCompleted() reads it to pick the pref.
                                rewardTarget = "intruderSelfie";
                                if (rewardedVideoAd.isLoaded())
                                    rewardedVideoAd.show();
                                else
                                {
                                    // Shown only while waiting for an ad that was not yet loaded
                                    // when OK was tapped.
                                    Dialog dialog1 = new Dialog(SettingActivity.this, R.style.CustomDialog);
                                    View inflate = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                                    inflate.setBackgroundDrawable(new BitmapDrawable());
                                    dialog1.setContentView(inflate);
                                    dialog1.show();

                                    // One delayed check after 5000 ms; if the ad is still not
                                    // ready, the runnable takes no action.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            if (rewardedVideoAd.isLoaded()) {
                                                rewardedVideoAd.show();
                                                dialog1.dismiss();
                                            }
                                        }
                                    }, 5000);
                                }
                            } else {
                                Toast.makeText(SettingActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.language:
                // A new dialog, recycler and adapter are built on every tap, so the names are read
                // again in the current locale each time.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                // Inflated against the content view so its layout params resolve, but not attached
                // (false); the AlertDialog attaches it through setView.
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_langauge, viewGroup, false);
                languageRecycler = dialogView.findViewById(R.id.recycler);
                languageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

                languageNames = getResources().getStringArray(R.array.language_list);
                languageAdapter = new LanguageAdapter(this, languageCodes, languageNames);
                languageRecycler.setAdapter(languageAdapter);


                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                // Back presses and outside taps do not dismiss the dialog. The cancel and set
                // listeners both receive alertDialog.
                alertDialog.setCancelable(false);

                dialogView.findViewById(R.id.cancel).setOnClickListener(new LanguageCancelListener(this, alertDialog));
                // LanguageSetListener receives the adapter along with the activity and the dialog.
                dialogView.findViewById(R.id.set).setOnClickListener(new LanguageSetListener(this, languageAdapter, alertDialog));
                alertDialog.show();
                break;
            case R.id.recovery_ques:
                intent = new Intent(getApplicationContext(), RecoveryQuesActivity.class);
                startActivity(intent);
                break;
            case R.id.uninstall_protection:
                // Uses the activity as the Intent's context, while the other rows pass the
                // application context.
                intent = new Intent(this, UninstallProtectionActivity.class);
                startActivity(intent);
                break;
            case R.id.unlock_setting:
                intent = new Intent(getApplicationContext(), UnlockSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, night when dark mode is on and day otherwise. The same choice
        // is repeated at the end of onResume.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registers this activity with AppUtils under the key "SettingActivity".
        AppUtils.registerActivity("SettingActivity", this);
        // Applies the stored language code, which falls back to "en" when none is stored. onResume
        // applies it again before refreshing the texts.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recoveryQues = (RelativeLayout) findViewById(R.id.recovery_ques);
        unlockSetting = (RelativeLayout) findViewById(R.id.unlock_setting);
        intruderSelfie = (RelativeLayout) findViewById(R.id.intruderSelfie);
        intruderSelfieLock = (ImageView) findViewById(R.id.intruderSelfie_lock);
        appDisguiseLock = (ImageView) findViewById(R.id.appDisguise_lock);
        fingerPrint = (RelativeLayout) findViewById(R.id.finger_print);
        language = (RelativeLayout) findViewById(R.id.language);

        uninstallProtection = (RelativeLayout) findViewById(R.id.uninstall_protection);
        appDisguise = (RelativeLayout) findViewById(R.id.appDisguise);
        languageText = (TextView) findViewById(R.id.language_txt);
        nativeAdContainer = findViewById(R.id.native_add);

        fingerPrintSwitch = (Switch) findViewById(R.id.finger_print_switch);
        shakeCloseSwitch = (Switch) findViewById(R.id.shake_close_switch);
        darkModeSwitch = (Switch) findViewById(R.id.dark_mode_switch);

        fingerPrintTitle = (TextView) findViewById(R.id.finger_print_title);
        recoveryTitle = (TextView) findViewById(R.id.recovery_title);
        unlockSettingTitle = (TextView) findViewById(R.id.unlock_setting_title);
        intruderSelfieTitle = (TextView) findViewById(R.id.intruder_selfie_title);
        appDisguiseTitle = (TextView) findViewById(R.id.app_disguise_title);
        shakeCloseTitle = (TextView) findViewById(R.id.shake_close_title);
        languageTitle = (TextView) findViewById(R.id.language_title);
        darkModeTitle = (TextView) findViewById(R.id.dark_mode_title);

        // Only these six rows route through onClick. The fingerprint row and the three switches
        // use their own listeners instead.
        recoveryQues.setOnClickListener(this);
        unlockSetting.setOnClickListener(this);
        intruderSelfie.setOnClickListener(this);
        appDisguise.setOnClickListener(this);
        language.setOnClickListener(this);
        uninstallProtection.setOnClickListener(this);


        // Load the native ad into the container
        FrameLayout adContainer = nativeAdContainer;
        Context context = getApplicationContext();
        String adUnitId = getString(R.string.native_adid);
        // NativeAdListener receives the container, and NativeAdLogger is attached as the loader's
        // ad listener.
        NativeAdListener adLoadedListener = new NativeAdListener(this, adContainer);
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        NativeAdLogger adListener = new NativeAdLogger(this);
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(adLoadedListener)
                .withNativeAdOptions(nativeAdOptions).withAdListener(adListener).build();
        AdRequest adRequest = new AdRequest.Builder().build();

        // Fires once per onCreate. onResume does not request the native ad again.
        adLoader.loadAd(adRequest);


        // Uses the toolbar as the action bar with the title hidden and ic_back as the up arrow. Up
        // taps reach onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // Both prefs default to false, so on a fresh install both lock icons are visible.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "intruderAdsLock", false)) {
            intruderSelfieLock.setVisibility(View.GONE);
        } else {
            intruderSelfieLock.setVisibility(View.VISIBLE);
        }
        if (PreferenceUtils.getBoolean(getApplicationContext(), "appDisguiseAdsLock", false)) {
            appDisguiseLock.setVisibility(View.GONE);
        } else {
            appDisguiseLock.setVisibility(View.VISIBLE);
        }

        // rewardedVideoAd must be assigned here in onCreate, because onPause, onResume and
        // onDestroy all use it.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Register this activity as the rewarded ad listener, so callbacks such as
        // onRewardedVideoCompleted(), onRewardedVideoAdClosed() and onRewardedVideoAdFailedToLoad(int)
        // reach this class. onDestroy releases it.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Runs after the listener is registered, so the load's outcome reaches this activity's
        // callbacks.
        loadRewardedVideoAd();
        // The fingerprint row is hidden below API 23 or when no fingerprint service is returned.
        // In that case fingerprintManager stays unassigned.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (getSystemService(FINGERPRINT_SERVICE) == null)) {
            fingerPrint.setVisibility(RelativeLayout.GONE);
        } else {
            fingerPrint.setVisibility(View.VISIBLE);
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    // Without hardware, only a toast is shown and the switch keeps its layout
                    // state.
                    Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();

                } else if (fingerprintManager.hasEnrolledFingerprints() == false) {

                    // With no enrolled fingerprints the switch is forced off and false is stored,
                    // which clears any earlier true value. This runs before the listener is
                    // attached, so no listener fires here.
                    fingerPrintSwitch.setChecked(false);
                    PreferenceUtils.putBoolean(this, "fingerPrint_flag", false);

                } else {
                    // Hardware is present and fingerprints are enrolled, so the stored choice is
                    // restored, defaulting to false.
                    fingerPrintSwitch.setChecked(PreferenceUtils.getBoolean(this, "fingerPrint_flag", false));
                }
            }
        }

        // Attached only after the initial state is set, so restoring the state neither writes
        // prefs nor opens the enrol dialog.
        fingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Below API 23 a toggle changes only the switch and stores nothing.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (!fingerprintManager.isHardwareDetected()) {
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                    } else if (isChecked && !fingerprintManager.hasEnrolledFingerprints()) {

                        // Turning the switch on with no fingerprints enrolled shows an explanation
                        // dialog whose OK button just dismisses it.
                        final Dialog dialog = new Dialog(SettingActivity.this, R.style.CustomDialog1);
                        View view = SettingActivity.this.getLayoutInflater().inflate(R.layout.dialog_verify_finger_print, null);
                        view.setBackgroundDrawable(new BitmapDrawable());
                        dialog.setContentView(view);
                        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        // Resetting the switch fires this listener again with isChecked false.
                        // That call reaches the else branch and stores false, so the pref ends up
                        // off.
                        fingerPrintSwitch.setChecked(false);
                    } else {

                        // The pref is written when hardware is detected and the switch is turned
                        // off or fingerprints are enrolled; the other branches leave
                        // "fingerPrint_flag" unchanged.
                        PreferenceUtils.putBoolean(SettingActivity.this, "fingerPrint_flag", isChecked);

                    }
                }

            }
        });

        // Restored before the listener is attached. From then on every toggle writes
        // "shakeClose_flag" straight away.
        shakeCloseSwitch.setChecked(PreferenceUtils.getBoolean(this, "shakeClose_flag", false));
        shakeCloseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                PreferenceUtils.putBoolean(SettingActivity.this, "shakeClose_flag", isChecked);
            }
        });


        // The second setChecked below replaces this value, so the switch ends up matching
        // InitApplication.isDarkMode whatever "DARK_MODE" holds. Both calls run before the
        // listener is attached, so no toast appears on open.
        darkModeSwitch.setChecked(PreferenceUtils.getBoolean(this, "DARK_MODE", false));
        if (InitApplication.isDarkMode) {
            darkModeSwitch.setChecked(true);
        } else {
            darkModeSwitch.setChecked(false);
        }
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // Creates InitApplication.instance if it is null before the flag changes; the
                    // off branch does the same.
                    if (InitApplication.instance == null) {
                        InitApplication.instance = new InitApplication();
                    }

                    // The static flag changes at once and "DARK_MODE" is stored. onCreate and
                    // onResume read the static flag, not the pref.
                    InitApplication.isDarkMode = true;
                    PreferenceUtils.putBoolean(getApplicationContext(), "DARK_MODE", true);
                    Toast.makeText(SettingActivity.this, "Dark Mode on", Toast.LENGTH_SHORT).show();

                } else {

                    if (InitApplication.instance == null) {
                        InitApplication.instance = new InitApplication();
                    }


                    InitApplication.isDarkMode = false;
                    PreferenceUtils.putBoolean(getApplicationContext(), "DARK_MODE", false);
                    Toast.makeText(SettingActivity.this, "Dark Mode off", Toast.LENGTH_SHORT).show();
                }
                HomeActivity.restartFlag = true;
                // Sets HomeActivity.restartFlag, then calls onResume directly so that the titles,
                // language text and the setDefaultNightMode call at its end run again with the new isDarkMode
                // value.
                SettingActivity.this.onResume();

            }
        });


        // Initialised here with this activity; onResume registers the detector and onPause
        // unregisters it.
        ShakeDetector.init(this);
    }


    @Override
    public void onDestroy() {
        // Released before super.onDestroy so that no later callback reaches this activity.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the rewarded ad before super.onPause, and unregisters the shake detector after
        // it.
        rewardedVideoAd.pause(this);
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        // Registers the shake detector and resumes the rewarded ad before super.onResume. This
        // method also runs when the dark mode switch calls it directly.
        ShakeDetector.register();
        rewardedVideoAd.resume(this);
        super.onResume();
        // The label comes from the stored code, defaulting to "en". A code matching no case leaves
        // the text as it was.
        String languageCode = PreferenceUtils.getString(getApplicationContext(), "language", "en");
        switch (languageCode) {
            case "hi":
                languageText.setText("हिन्दी");
                break;
            case "zh":
                languageText.setText("中文");
                break;
            case "en":
                languageText.setText("English");
                break;
            case "es":
                languageText.setText("Española");
                break;
            case "de":
                languageText.setText("Deutsche");
                break;
            case "ru":
                languageText.setText("русский");
                break;
            case "pt":
                languageText.setText("Portuguesa");
                break;
            case "ja":
                languageText.setText("日本人");
                break;
            case "it":
                languageText.setText("Italiana");
                break;
            case "tr":
                languageText.setText("Türk");
                break;
            case "no":
                languageText.setText("norsk");
                break;
            case "ko":
                languageText.setText("한국어");
                break;
            case "nl":
                languageText.setText("Nederlands");
                break;
            case "fr":
                languageText.setText("Française");
                break;
            case "ar":
                languageText.setText("عربى");
                break;
            case "in":
                languageText.setText("bahasa Indonesia");
                break;

        }
        // Applied after the label is set and before the titles are read, so the titles below come
        // from the chosen language's resources.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        // Every row title and the toolbar title are read again so that they follow the locale just
        // applied.
        fingerPrintTitle.setText(getResources().getString(R.string.setting_finger_print));
        recoveryTitle.setText(getResources().getString(R.string.setting_pass_recovery));
        unlockSettingTitle.setText(getResources().getString(R.string.unlock_setting));
        intruderSelfieTitle.setText(getResources().getString(R.string.setting_intruder_setting));
        appDisguiseTitle.setText(getResources().getString(R.string.setting_app_disguise));
        shakeCloseTitle.setText(getResources().getString(R.string.setting_shake_close));
        languageTitle.setText(getResources().getString(R.string.setting_language));
        darkModeTitle.setText(getResources().getString(R.string.setting_dark_mode));
        this.toolbar.setTitle(getResources().getString(R.string.setting));

        // Sets night mode as the last step, so a dark-mode toggle takes effect after the texts are
        // refreshed.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public void onRewarded(RewardItem z2) {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. The method returns true for every item, so any menu item
        // counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {
        // Shows a failed_ads toast. No new load starts here; the next one comes from
        // onRewardedVideoAdClosed or a new onCreate.
        Toast.makeText(SettingActivity.this, getResources().getString(R.string.failed_ads), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (rewardTarget.equals("intruderSelfie")) {
            PreferenceUtils.putBoolean(getApplicationContext(), "intruderAdsLock", true);
            if (PreferenceUtils.getBoolean(getApplicationContext(), "intruderAdsLock", false)) {
                intruderSelfieLock.setVisibility(View.GONE);
            } else {
                intruderSelfieLock.setVisibility(View.VISIBLE);
            }
        } else if (rewardTarget.equals("appDisguise")) {
            // Same steps for app disguise, using "appDisguiseAdsLock" and appDisguiseLock.
            PreferenceUtils.putBoolean(getApplicationContext(), "appDisguiseAdsLock", true);
            if (PreferenceUtils.getBoolean(getApplicationContext(), "appDisguiseAdsLock", false)) {
                appDisguiseLock.setVisibility(View.GONE);
            } else {
                appDisguiseLock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts a new load each time the ad is closed, so another ad can be requested for the next
        // tap.
        loadRewardedVideoAd();
    }
}
