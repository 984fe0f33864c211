/*
 * Sets up process-wide state when the app starts: it initializes CoreUtils with this application,
 * keeps a static reference to it, and caches the saved dark-mode choice that activities read
 * before they create their views.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault;

import android.app.Application;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.pattern.CoreUtils;

public class InitApplication extends Application {
    /**
     * Color Schemes
     */
    public static boolean isDarkMode;
    public static InitApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        CoreUtils.init(this);
        instance = this;
        isDarkMode = PreferenceUtils.getBoolean(getApplicationContext(), "DARK_MODE", false);
    }
}
