/*
 * Thin wrappers over the default SharedPreferences of the given context: getters return the stored
 * value or the caller's default, and setters write a single key.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class PreferenceUtils {

    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getString right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Automatic backup to Drive is on unless the user turned it off.
     */
    public static boolean isAutoBackupEnabled(Context context) {
        return getBoolean(context, "autoBackup", true);
    }
}
