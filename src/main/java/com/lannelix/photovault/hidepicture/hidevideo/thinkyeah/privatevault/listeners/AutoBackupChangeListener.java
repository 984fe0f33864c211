/*
 * Writes the switch state to the "autoBackup" preference on every change, so isAutoBackupEnabled
 * returns it from then on; until the switch is first changed that method returns its default of
 * true.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners;

import android.widget.CompoundButton;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CloudSettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

/**
 * Stores the auto-backup switch under the key that PreferenceUtils.isAutoBackupEnabled reads.
 */
public final class AutoBackupChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CloudSettingActivity activity;

    public AutoBackupChangeListener(CloudSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The activity serves as the Context for the preferences.
        PreferenceUtils.putBoolean(activity, "autoBackup", isChecked);
    }
}
