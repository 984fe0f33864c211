/*
 * Handles the result of a Drive file-list task for the home activity. On success it starts the
 * restore service with its restore action and, when auto backup is enabled and not already
 * running, the backup service. On failure it either launches the screen that resolves a
 * recoverable Drive authorization problem or only logs the error.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.FileList;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackupService;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AppUtils;

public class DriveTaskCompleteListener implements OnCompleteListener<FileList> {

    private final HomeActivity activity;

    public DriveTaskCompleteListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<FileList> task) {
        Log.d("MyMessage","ON GDRIVE TASK COMPLETE LISTENER");
        try {
            // getResult throws when the task failed, so a failed listing starts neither service
            // and goes straight to the catch block.
            FileList fileList = task.getResult();
            Log.d("MyMessage","ON GDRIVE TASK COMPLETE LISTENER");
            // The restore service starts on every successful listing, before any backup check.
            Intent intent = new Intent(activity, RestoreBackupService.class);
            intent.setAction("com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackUp");
            activity.startService(intent);
            // Backup starts only when it is enabled in preferences and BackupService is not already
            // running.
            if (PreferenceUtils.isAutoBackupEnabled(activity) && !AppUtils.isServiceRunning(BackupService.class, activity)) {
                BackupService.startBackup(activity);
            }
        } catch (Exception e) {
            // The caught exception wraps the task's failure, so the cause is read from
            // task.getException to detect an authorization problem the user can fix.
            if (task.getException() instanceof UserRecoverableAuthIOException) {
                UserRecoverableAuthIOException apiException = (UserRecoverableAuthIOException) task.getException();
                // Opens the consent or account screen carried by the exception; its outcome
                // returns to the home activity's onActivityResult with request code 15.
                activity.startActivityForResult(apiException.getIntent(), 15);
            }
            Log.e("TAG", e.getMessage());
        }
    }
}
