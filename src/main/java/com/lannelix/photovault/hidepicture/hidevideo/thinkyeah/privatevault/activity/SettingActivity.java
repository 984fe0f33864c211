package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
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

import b.b.c.h_2;
import b.b.c.i_2;
import b.b.c.k;

import app.vault.adapter.LanguageAdapter;
import app.vault.gallery.photo.hide.media.lock.check.NullChecks;
import app.vault.gallery.photo.hide.media.lock.listener.LanguageCancelListener;
import app.vault.gallery.photo.hide.media.lock.listener.LanguageSetListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;
import c.e.b.b.a.d_2;
import c.e.b.b.a.e_2;
import c.e.b.b.a.s;
import c.e.b.b.g.a.b6;
import c.e.b.b.g.a.e3;
import c.e.b.b.g.a.e6;
import c.e.b.b.g.a.g6;
import c.e.b.b.g.a.g8;
import c.e.b.b.g.a.k2;
import c.e.b.b.g.a.la;
import c.e.b.b.g.a.o8;
import c.e.b.b.g.a.oa;
import c.e.b.b.g.a.q0;
import c.e.b.b.g.a.q7;
import c.e.b.b.g.a.s8;
import c.e.b.b.g.a.t5;
import c.e.b.b.g.a.t7;
import c.e.b.b.g.a.u7;
import c.e.b.b.g.a.z5;
import c.e.b.b.g.a.z8;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

/**
 * Settings screen. Each row either opens another activity or toggles a stored pref. The
 * intruder-selfie and app-disguise rows stay locked until x() stores their reward pref.
 */
public class SettingActivity extends i_2 implements View.OnClickListener, c.e.b.b.a.z.b_2 {

    public Toolbar toolbar;
    public TextView fingerPrintTitle, recoveryTitle, unlockSettingTitle, intruderSelfieTitle, appDisguiseTitle, shakeCloseTitle, languageTitle, darkModeTitle;
    public RelativeLayout recoveryQues;
    public RelativeLayout unlockSetting;
    public RelativeLayout intruderSelfie, appDisguise, fingerPrint, language, uninstallProtection;
    public ImageView intruderSelfieLock, appDisguiseLock;
    public TextView languageText;
    public Switch fingerPrintSwitch, shakeCloseSwitch, darkModeSwitch;
    public FingerprintManager fingerprintManager;
    public FrameLayout nativeAdContainer;
    public c.e.b.b.a.z.a_2 rewardedVideoAd;
    // Feature that gets unlocked once the rewarded ad has been watched
    public String rewardTarget;
    public String[] languageNames;
    public LanguageAdapter languageAdapter;
    public RecyclerView languageRecycler;
    /**
     * Each code here also needs a case in the onResume switch. That switch has no default, so an
     * unmatched code leaves languageText with its previous text.
     */
    public String[] languageCodes = {"en", "hi", "zh", "es", "de", "ru", "pt", "ja", "tr", "no", "in", "it", "fr", "nl", "ko", "ar"};

    /**
     * Sends a new request for the rewarded_adid unit while holding c_4. When the delegate a is
     * null, no request is made and nothing is reported.
     */
    public final void loadRewardedVideoAd() {
        c.e.b.b.a.z.a_2 rewardedAd = rewardedVideoAd;
        String string = getResources().getString(R.string.rewarded_adid);
        e_2 adRequest = new e_2.a_2().b();
        g6 rewardedAdImpl = (g6) rewardedAd;
        la requestParcel = adRequest.a;
        synchronized (rewardedAdImpl.c_4) {
            t5 delegate = rewardedAdImpl.a;
            if (delegate != null) {
                try {
                    t7 request = u7.a(rewardedAdImpl.b, requestParcel);
                    delegate.Q1(new e6(request, string));
                } catch (RemoteException e) {
                    c.e.b.b.c.a_2.F0("#007 Could not call remote method.", e);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        final Dialog dialog;
        switch (view.getId()) {
            case R.id.appDisguise:
                // The pref defaults to false, so the feature stays behind the watch-ads dialog
                // until x() stores true.
                if (PreferenceUtils.getBoolean(getApplicationContext(), "appDisguiseAdsLock", false)) {
                    intent = new Intent(getApplicationContext(), AppDisguiseActivity.class);
                    startActivity(intent);
                } else {
                    dialog = new Dialog(this, R.style.CustomDialog);
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_watch_ads, null);
                    inflate.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(inflate);
                    inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Without a connection, only a toast is shown; rewardTarget is left
                            // unchanged and no ad is requested.
                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                // Set before b() is called, because x() reads rewardTarget to
                                // decide which feature to unlock.
                                rewardTarget = "appDisguise";
                                if (((g6) rewardedVideoAd).a())
                                    ((g6) rewardedVideoAd).b();
                                else
                                {
                                    Dialog dialog1 = new Dialog(SettingActivity.this, R.style.CustomDialog);
                                    View inflate = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                                    inflate.setBackgroundDrawable(new BitmapDrawable());
                                    dialog1.setContentView(inflate);
                                    dialog1.show();

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            // Checked once, 5000 ms after the tap. dialog1 is
                                            // dismissed only in the branch where the ad is shown.
                                            if (((g6) rewardedVideoAd).a()) {
                                                ((g6) rewardedVideoAd).b();
                                                dialog1.dismiss();
                                            }
                                        }
                                    }, 5000);
                                }



                            } else {
                                Toast.makeText(SettingActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                            }
                            // Dismissed on every path, including the one where the progress dialog
                            // stays up waiting for the ad.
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
            case R.id.intruderSelfie:
                // Same gating as appDisguise, using the "intruderAdsLock" pref.
                if (PreferenceUtils.getBoolean(getApplicationContext(), "intruderAdsLock", false)) {
                    intent = new Intent(getApplicationContext(), IntruderSettingActivity.class);
                    startActivity(intent);
                } else {
                    dialog = new Dialog(this, R.style.CustomDialog);
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_watch_ads, null);
                    inflate.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(inflate);
                    inflate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            if (AppUtils.isNetworkConnected(getApplicationContext())) {
                                // Set before b() for the same reason as in the appDisguise case:
                                // x() reads it to pick the pref.
                                rewardTarget = "intruderSelfie";
                                if (((g6) rewardedVideoAd).a())
                                    ((g6) rewardedVideoAd).b();
                                else
                                {
                                    Dialog dialog1 = new Dialog(SettingActivity.this, R.style.CustomDialog);
                                    View inflate = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                                    inflate.setBackgroundDrawable(new BitmapDrawable());
                                    dialog1.setContentView(inflate);
                                    dialog1.show();

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            if (((g6) rewardedVideoAd).a()) {
                                                ((g6) rewardedVideoAd).b();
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
                h_2.a_2 builder = new h_2.a_2(this, R.style.CustomDialog);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.dailog_langauge, viewGroup, false);
                languageRecycler = dialogView.findViewById(R.id.recycler);
                languageRecycler.setLayoutManager(new LinearLayoutManager(1, false));

                languageNames = getResources().getStringArray(R.array.language_list);
                languageAdapter = new LanguageAdapter(this, languageCodes, languageNames);
                languageRecycler.setAdapter(languageAdapter);


                builder.a.m = dialogView;
                final h_2 alertDialog = builder.a();
                // Not cancelable, so only the cancel and set buttons close it.
                alertDialog.setCancelable(false);

                dialogView.findViewById(R.id.cancel).setOnClickListener(new LanguageCancelListener(this, alertDialog));
                // The set button gets languageAdapter, which was created from languageCodes and
                // the language_list names.
                dialogView.findViewById(R.id.set).setOnClickListener(new LanguageSetListener(this, languageAdapter, alertDialog));
                alertDialog.show();
                break;
            case R.id.recovery_ques:
                intent = new Intent(getApplicationContext(), RecoveryQuesActivity.class);
                startActivity(intent);
                break;
            case R.id.uninstall_protection:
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
        // Runs before super.onCreate, with 2 when dark mode is on and 1 otherwise. The same choice
        // is repeated at the end of onResume.
        if (InitApplication.isDarkMode) {
            k.z(2);
        }
        else
        {
            k.z(1);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppUtils.registerActivity("SettingActivity", this);
        // Applies the saved language (default "en") after setContentView. onResume applies it
        // again before it reloads the titles.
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

        recoveryQues.setOnClickListener(this);
        unlockSetting.setOnClickListener(this);
        intruderSelfie.setOnClickListener(this);
        appDisguise.setOnClickListener(this);
        language.setOnClickListener(this);
        uninstallProtection.setOnClickListener(this);


        // Load the native ad into the container
        FrameLayout adContainer = nativeAdContainer;
        Context context = getApplicationContext();
        String string = getString(R.string.native_adid);
        // Checked before any loader is built from this context.
        NullChecks.checkNotNull(context, "context cannot be null");
        g8 adClient = s8.i.b;
        z8 loaderBuilder = (z8) new o8(adClient, context, string, new e3()).b(context, false);

        NativeAdListener adLoadedListener = new NativeAdListener(this, adContainer);

        try {
            // Each setup step catches its own RemoteException and only logs it, so a failure in
            // one step does not stop the later ones.
            loaderBuilder.r0(new k2(adLoadedListener));
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.D0("Failed to add google native ad listener", e);
        }
        s videoOptions = new s.a_2().a();
        c.e.b.b.a.u.c_2.a_2 optionsBuilder = new c.e.b.b.a.u.c_2.a_2();
        optionsBuilder.d = videoOptions;


        c.e.b.b.a.u.c_2 nativeAdOptions = optionsBuilder.a();
        try {
            loaderBuilder.V0(new q0(nativeAdOptions));
        } catch (RemoteException e2) {
            c.e.b.b.c.a_2.D0("Failed to specify native ad options", e2);
        }

        NativeAdLogger adListener = new NativeAdLogger(this);

        try {
            loaderBuilder.p0(new q7(adListener));
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.D0("Failed to set AdListener.", e);
        }
        d_2 adLoader = null;
        try {
            // P0() is called only after the listeners and options have been attached to
            // loaderBuilder.
            adLoader = new d_2(context, loaderBuilder.P0());
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.B0("Failed to build AdLoader.", e);
        }
        e_2 adRequest = new e_2.a_2().b();

        adLoader.a(adRequest);


        E(toolbar);
        s().n(false);
        s().m(true);
        s().p(R.drawable.ic_back);

        // Shows the lock icon until the reward pref for intruderSelfie is stored as true.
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
        // onDestroy all cast it to g6 and lock on its c_4.
        this.rewardedVideoAd = oa.f().b(this);
        // Register this activity as the rewarded ad listener
        g6 rewardedAd = (g6) rewardedVideoAd;
        // Stores this activity in listenerWrapper.a while holding c_4, so callbacks such as x(),
        // y() and v(int) reach this class. onDestroy clears the same field under the same lock.
        synchronized (rewardedAd.c_4) {
            b6 listenerWrapper = rewardedAd.d;
            listenerWrapper.a = this;
            t5 delegate = rewardedAd.a;
            if (delegate != null) {
                try {
                    delegate.s(listenerWrapper);
                } catch (RemoteException e) {
                    c.e.b.b.c.a_2.F0("#007 Could not call remote method.", e);
                }
            }
        }
        loadRewardedVideoAd();
        // The fingerprint row is hidden below API 23 or when the service is absent;
        // fingerprintManager is assigned only in the else branch.
        if ((Build.VERSION.SDK_INT < 23) || (getSystemService(FINGERPRINT_SERVICE) == null)) {
            fingerPrint.setVisibility(RelativeLayout.GONE);
        } else {
            fingerPrint.setVisibility(View.VISIBLE);
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();

                } else if (fingerprintManager.hasEnrolledFingerprints() == false) {

                    // With no enrolled fingerprints, a stored true is cleared, so the switch and
                    // pref both read false until a fingerprint is enrolled.
                    fingerPrintSwitch.setChecked(false);
                    PreferenceUtils.putBoolean(this, "fingerPrint_flag", false);

                } else {
                    fingerPrintSwitch.setChecked(PreferenceUtils.getBoolean(this, "fingerPrint_flag", false));
                }
            }
        }

        // Attached after the initial setChecked calls above, so restoring the saved state does not
        // run this listener.
        fingerPrintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On API levels below 23 this listener does nothing.
                if ((Build.VERSION.SDK_INT >= 23)) {
                    if (!fingerprintManager.isHardwareDetected()) {
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {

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
                        fingerPrintSwitch.setChecked(false);
                    } else {

                        // The pref is written only when hardware is detected and fingerprints are
                        // enrolled; the other branches leave "fingerPrint_flag" unchanged.
                        PreferenceUtils.putBoolean(SettingActivity.this, "fingerPrint_flag", isChecked);

                    }
                }

            }
        });

        // The saved "shakeClose_flag" (default false) is applied before the listener is attached,
        // so restoring it writes nothing back.
        shakeCloseSwitch.setChecked(PreferenceUtils.getBoolean(this, "shakeClose_flag", false));
        shakeCloseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                PreferenceUtils.putBoolean(SettingActivity.this, "shakeClose_flag", isChecked);
            }
        });


        darkModeSwitch.setChecked(PreferenceUtils.getBoolean(this, "DARK_MODE", false));
        // Overrides the "DARK_MODE" pref just read, so the switch shows
        // InitApplication.isDarkMode. The listener is attached only afterwards, so these
        // setChecked calls write no pref and show no toast.
        if (InitApplication.isDarkMode) {
            darkModeSwitch.setChecked(true);
        } else {
            darkModeSwitch.setChecked(false);
        }
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    if (InitApplication.instance == null) {
                        InitApplication.instance = new InitApplication();
                    }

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
                // language text and the k.z call at its end run again with the new isDarkMode
                // value.
                SettingActivity.this.onResume();

            }
        });


        ShakeDetector.init(this);
    }


    @Override
    public void onDestroy() {
        g6 rewardedAd = (g6) rewardedVideoAd;
        synchronized (rewardedAd.c_4) {
            // Cleared before super.onDestroy so that no later callback reaches this activity.
            rewardedAd.d.a = null;
            t5 delegate = rewardedAd.a;
            if (delegate != null) {
                try {
                    delegate.y2(new c.e.b.b.e.b_2<>(this));
                } catch (RemoteException e) {
                    c.e.b.b.c.a_2.F0("#007 Could not call remote method.", e);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        g6 rewardedAd = (g6) rewardedVideoAd;
        synchronized (rewardedAd.c_4) {
            t5 delegate = rewardedAd.a;
            if (delegate != null) {
                try {
                    delegate.Y0(new c.e.b.b.e.b_2<>(this));
                } catch (RemoteException e) {
                    c.e.b.b.c.a_2.F0("#007 Could not call remote method.", e);
                }
            }
        }
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so the shake listener is active only while
        // this screen is in the foreground. ShakeDetector.init runs once, at the end of onCreate.
        ShakeDetector.register();
        g6 rewardedAd = (g6) rewardedVideoAd;
        synchronized (rewardedAd.c_4) {
            t5 delegate = rewardedAd.a;
            if (delegate != null) {
                try {
                    delegate.l0(new c.e.b.b.e.b_2<>(this));
                } catch (RemoteException e) {
                    c.e.b.b.c.a_2.F0("#007 Could not call remote method.", e);
                }
            }
        }
        super.onResume();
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
        // Runs before the titles below are re-read from resources, so they use the language chosen
        // in the dialog.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        fingerPrintTitle.setText(getResources().getString(R.string.setting_finger_print));
        recoveryTitle.setText(getResources().getString(R.string.setting_pass_recovery));
        unlockSettingTitle.setText(getResources().getString(R.string.unlock_setting));
        intruderSelfieTitle.setText(getResources().getString(R.string.setting_intruder_setting));
        appDisguiseTitle.setText(getResources().getString(R.string.setting_app_disguise));
        shakeCloseTitle.setText(getResources().getString(R.string.setting_shake_close));
        languageTitle.setText(getResources().getString(R.string.setting_language));
        darkModeTitle.setText(getResources().getString(R.string.setting_dark_mode));
        this.toolbar.setTitle(getResources().getString(R.string.setting));

        if (InitApplication.isDarkMode) {
            k.z(2);
        }
        else
        {
            k.z(1);
        }
    }

    @Override
    public void C(z5 z2) {
    }

    @Override
    public void A() {
    }

    @Override
    public void B() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, but true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void z() {
    }

    @Override
    public void v(int error) {
        // Shows the same toast for every error code.
        Toast.makeText(SettingActivity.this, getResources().getString(R.string.failed_ads), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void w() {
    }

    @Override
    public void x() {
        // Called with rewardTarget holding the value set just before the ad was shown, which picks
        // the pref to flip. Once "intruderAdsLock" or "appDisguiseAdsLock" is true, the matching
        // row opens its activity directly on later taps, and its lock icon stays hidden here and
        // in onCreate.
        if (rewardTarget.equals("intruderSelfie")) {
            PreferenceUtils.putBoolean(getApplicationContext(), "intruderAdsLock", true);
            if (PreferenceUtils.getBoolean(getApplicationContext(), "intruderAdsLock", false)) {
                intruderSelfieLock.setVisibility(View.GONE);
            } else {
                intruderSelfieLock.setVisibility(View.VISIBLE);
            }
        } else if (rewardTarget.equals("appDisguise")) {
            PreferenceUtils.putBoolean(getApplicationContext(), "appDisguiseAdsLock", true);
            if (PreferenceUtils.getBoolean(getApplicationContext(), "appDisguiseAdsLock", false)) {
                appDisguiseLock.setVisibility(View.GONE);
            } else {
                appDisguiseLock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void y() {
        // Starts a new load each time y() is called, so another ad can be requested for the next
        // tap.
        loadRewardedVideoAd();
    }
}
