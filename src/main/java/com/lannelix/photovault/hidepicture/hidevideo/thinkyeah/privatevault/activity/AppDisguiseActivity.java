package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import b.b.c.i_2;
import b.b.c.k;

import c.e.b.b.a.d_2;
import c.e.b.b.a.e_2;
import c.e.b.b.a.s;
import c.e.b.b.g.a.e3;
import c.e.b.b.g.a.g8;
import c.e.b.b.g.a.k2;
import c.e.b.b.g.a.o8;
import c.e.b.b.g.a.q0;
import c.e.b.b.g.a.q7;
import c.e.b.b.g.a.s8;
import c.e.b.b.g.a.z8;

import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ads.AppUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.pattern.CoreUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

/**
 * Lets the user choose whether the app appears in the launcher as the gallery or as the
 * calculator. The choice is stored in "appVault_flag", where true means gallery.
 */
public class AppDisguiseActivity extends i_2 {

    public Toolbar toolbar;
    public ImageView galleryIcon, calcIcon, galleryIconSelected, calcIconSelected;
    public FrameLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle bundle) {
        if (InitApplication.isDarkMode) {
            k.z(2);
        } else {
            k.z(1);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_disguise);
        nativeAdLayout = (FrameLayout) findViewById(R.id.native_add);

        // Build the native ad loader and request an ad into nativeAdLayout
        Context applicationContext = getApplicationContext();
        String adUnitId = getString(R.string.native_adid);
        CoreUtils.checkNotNull(applicationContext, "context cannot be null");
        g8 clientFactory = s8.i.b;
        e3 adapterCreator = new e3();
        // Each ad setup step below logs a RemoteException and carries on, so the screen still
        // opens when ad setup partly fails.
        z8 adLoaderBuilder = (z8) new o8(clientFactory, applicationContext, adUnitId, adapterCreator).b(applicationContext, false);
        NativeAdListener nativeAdHolder = new NativeAdListener(this, nativeAdLayout);
        try {
            adLoaderBuilder.r0(new k2(nativeAdHolder));
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.D0("Failed to add google native ad listener", e);
        }
        s videoOptions = new s.a_2().a();
        c.e.b.b.a.u.c_2.a_2 optionsBuilder = new c.e.b.b.a.u.c_2.a_2();
        optionsBuilder.d = videoOptions;
        c.e.b.b.a.u.c_2 nativeAdOptions = optionsBuilder.a();
        try {
            adLoaderBuilder.V0(new q0(nativeAdOptions));
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.D0("Failed to specify native ad options", e);
        }
        NativeAdLogger adListener = new NativeAdLogger(this);
        try {
            adLoaderBuilder.p0(new q7(adListener));
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.D0("Failed to set AdListener.", e);
        }
        d_2 adLoader;
        try {
            adLoader = new d_2(applicationContext, adLoaderBuilder.P0());
        } catch (RemoteException e) {
            c.e.b.b.c.a_2.B0("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.a(new e_2.a_2().b());

        AppUtils.registerActivity("AppDisguiseActivity", this);
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        galleryIcon = (ImageView) findViewById(R.id.gallery);
        calcIcon = (ImageView) findViewById(R.id.calc);
        galleryIconSelected = (ImageView) findViewById(R.id.gallery_select);
        calcIconSelected = (ImageView) findViewById(R.id.calc_select);
        E(toolbar);
        s().m(true);
        s().p(R.drawable.ic_back);
        s().n(false);
        toolbar.setTitle(getResources().getString(R.string.setting_app_disguise));

        // The default of true means a fresh install shows the gallery icon as selected.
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
                // The flag is saved before the components are switched, so reopening this screen
                // marks the icon that is now enabled.
                PreferenceUtils.putBoolean(getApplicationContext(), "appVault_flag", true);
                // Disables the calculator alias and enables the calculator activity component.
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
                // The reverse of the gallery choice: the calculator activity is disabled and the
                // alias enabled.
                switchLauncherAlias(
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CalculatorActivity",
                        "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.CalcActivityAlias");
            }
        });
        ShakeDetector.init(this);
    }

    // Disables the first launcher component and enables the second
    public void switchLauncherAlias(String str, String str2) {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, str);
        packageManager.setComponentEnabledSetting(componentName, 2, 1);
        packageManager.setComponentEnabledSetting(new ComponentName(this, str2), 1, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The super call runs first, but this method returns true whatever it returns, marking
        // every item as handled.
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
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
        super.onResume();
        ShakeDetector.register();
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));
    }
}
