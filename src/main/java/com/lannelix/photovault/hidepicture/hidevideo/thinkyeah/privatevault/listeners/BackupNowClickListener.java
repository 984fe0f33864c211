/*
 * Each click calls BackupService.startBackup with the settings activity as context; nothing here
 * checks the auto-backup or Wi-Fi settings, and repeated clicks make repeated calls.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CloudSettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;

/**
 * Starts a backup to Drive at once.
 */
public final class BackupNowClickListener implements View.OnClickListener {
    public final CloudSettingActivity activity;

    public BackupNowClickListener(CloudSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BackupService.startBackup(activity);
    }
}
