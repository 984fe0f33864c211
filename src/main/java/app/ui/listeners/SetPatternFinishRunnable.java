/*
 * Runnable that finishes the pattern-setting screen and, when forgotPass is set, launches the home
 * activity first.
 */
package app.ui.listeners;

import android.content.Intent;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.SetPatternActivity;

public class SetPatternFinishRunnable implements Runnable {

    private final SetPatternActivity activity;

    public SetPatternFinishRunnable(SetPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without forgotPass the screen only finishes, returning to whatever is below it in the
        // back stack.
        if (activity.forgotPass)
            activity.startActivity(new Intent(activity.getApplicationContext(), HomeActivity.class));
        activity.finish();
    }
}
