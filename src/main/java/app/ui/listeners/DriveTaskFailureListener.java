package app.ui.listeners;

import android.util.Log;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class DriveTaskFailureListener implements c.e.b.b.k.e_2 {

    public DriveTaskFailureListener(HomeActivity activity) {
        // activity is not used
    }

    @Override
    public void e(Exception e) {
        // Only logs. Nothing is retried and the user gets no feedback here.
        Log.d("MyMessage","ON GDRIVE TASK FAILED LISTENER");
    }
}
