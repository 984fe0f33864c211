/*
 * Closes the app's screens when the display turns off. On ACTION_SCREEN_OFF it asks
 * AppUtils.finishActivities to finish a fixed list of activities given by simple class name.
 * ACTION_SCREEN_ON is matched but does nothing, and the receiver holds no state.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.AppUtils;

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * The activity argument is ignored; nothing is stored.
     */
    public ScreenReceiver(Activity activity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Detect screen off
        System.out.println("Entered Broadcaste Reciever");
        // Only screen-off does work; other actions fall through with no effect.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // Each name is passed in its own call, one after another in this fixed order, and no
            // result is checked.
            AppUtils.finishActivities("AlbumActivity");
            AppUtils.finishActivities("AppDisguiseActivity");
            AppUtils.finishActivities("AudioActivity");
            AppUtils.finishActivities("CalculatorActivity");
            AppUtils.finishActivities("FilesActivity");
            AppUtils.finishActivities("ForgotActivity");
            AppUtils.finishActivities("GalleryActivity");
            AppUtils.finishActivities("HideItemActivity");
            AppUtils.finishActivities("HomeActivity");
            AppUtils.finishActivities("IntruderSelfieActivity");
            AppUtils.finishActivities("IntruderSettingActivity");
            AppUtils.finishActivities("MainQuesActivity");
            AppUtils.finishActivities("NoteActivity");
            AppUtils.finishActivities("PassLockActivity");
            AppUtils.finishActivities("PatternLockActivity");
            AppUtils.finishActivities("PrivacyActivity");
            AppUtils.finishActivities("RecoveryQuesActivity");
            AppUtils.finishActivities("SetPassActivity");
            AppUtils.finishActivities("SetPatternActivity");
            AppUtils.finishActivities("SettingActivity");
            AppUtils.finishActivities("UnlockSettingActivity");
            AppUtils.finishActivities("ViewImageActivity");
            AppUtils.finishActivities("MoreAppActivity");
            AppUtils.finishActivities("CloudSettingActivity");
            AppUtils.finishActivities("UninstallProtectionActivity");

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

        }
    }
}
