/*
 * Failure listener for the Drive task that only writes one debug log line; the exception is
 * neither inspected nor rethrown.
 */
package app.ui.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class DriveTaskFailureListener implements OnFailureListener {

    public DriveTaskFailureListener(HomeActivity activity) {
        // activity is not used
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("MyMessage","ON GDRIVE TASK FAILED LISTENER");
    }
}
