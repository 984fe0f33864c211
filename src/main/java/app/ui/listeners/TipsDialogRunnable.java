/*
 * Runs against the home activity: it closes the progress dialog and, on first use, shows a
 * non-cancelable tip about the forgotten password. The "ifFirstTimeShowTips" preference defaults
 * to true and is set to false only when the user taps the dialog's button.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

public class TipsDialogRunnable implements Runnable {

    private final HomeActivity activity;
    public TipsDialogRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Dismisses the dialog only when it is showing, so an already closed dialog is left
        // alone.
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // With a default of true, a fresh install with no stored value shows the tip.
        boolean ifFirstTimeShowTips = PreferenceUtils.getBoolean(activity.getApplicationContext(), "ifFirstTimeShowTips", true);
        if (ifFirstTimeShowTips) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

            // Dialog parameters: message, title, not cancelable
            builder.setMessage(activity.getResources().getString(R.string.forgotPass_tips));
            builder.setTitle(activity.getResources().getString(R.string.forgotPass_tips_title));
            builder.setCancelable(false);

            // Only this button clears the flag. Because the dialog cannot be cancelled, the tip
            // appears on each run until the user taps it.
            DialogInterface.OnClickListener onGotIt = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    PreferenceUtils.putBoolean(activity.getApplicationContext(), "ifFirstTimeShowTips", false);
                }
            };

            // Positive button text and listener
            builder.setPositiveButton("GOT IT", onGotIt);

            builder.create().show();
        }
    }
}
