/*
 * Saves the switch as "enableWiFiSync" in the private "MY_PREFS" file. That file is separate from
 * the default preferences that PreferenceUtils uses, so PreferenceUtils does not see this value.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners;

import android.content.Context;
import android.widget.CompoundButton;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CloudSettingActivity;

/**
 * Stores whether backups wait for Wi-Fi, under the "MY_PREFS" key that BackupService reads.
 */
public final class WifiSyncChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CloudSettingActivity activity;

    public WifiSyncChangeListener(CloudSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Private mode keeps the file to this app, and apply writes it in the background.
        activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("enableWiFiSync", isChecked).apply();
    }
}
