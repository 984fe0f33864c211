package app.ui.listeners;

import android.content.Intent;
import android.util.Log;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackupService;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AppUtils;

/**
 * Handles the finished Drive sign-in task. On success it starts restore and, if enabled, backup.
 */
public class DriveTaskCompleteListener implements c.e.b.b.k.d_2<c.e.c.b.a.c.b_2> {

    private final HomeActivity activity;

    public DriveTaskCompleteListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.e.b.b.k.i_2<c.e.c.b.a.c.b_2> task) {
        Log.d("MyMessage","ON GDRIVE TASK COMPLETE LISTENER");
        try {
            // If this call throws, restore and backup are skipped and the catch branch handles the
            // failure.
            c.e.c.b.a.c.b_2 signInAccount = task.j();
            Log.d("MyMessage","ON GDRIVE TASK COMPLETE LISTENER");
            Intent intent = new Intent(activity, RestoreBackupService.class);
            intent.setAction("com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackUp");
            activity.startService(intent);
            // Backup starts only when it is enabled in preferences and BackupService is not already
            // running.
            if (PreferenceUtils.isAutoBackupEnabled(activity) && !AppUtils.isServiceRunning(BackupService.class, activity)) {
                BackupService.startBackup(activity);
            }
        } catch (Exception e) {
            // For this exception type, its intent is launched with request code 15. The activity's
            // result handling must use the same code.
            if (task.i() instanceof c.e.c.a.a.b.a.a.a.d_2) {
                c.e.c.a.a.b.a.a.a.d_2 apiException = (c.e.c.a.a.b.a.a.a.d_2) task.i();
                activity.startActivityForResult(apiException.c(), 15);
            }
            Log.e("TAG", e.getMessage());
        }
    }
}
