/*
 * On a fingerprint result at the pattern lock screen, cancels the activity's outstanding
 * fingerprint request if there is one and then moves on to the home screen.
 */
package app.ui.listeners;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PatternLockActivity;

import app.fingerprint.FingerprintAuthCallback;

public class PatternLockFingerprintCallback implements FingerprintAuthCallback.AuthResultListener {

    private final PatternLockActivity activity;

    public PatternLockFingerprintCallback(PatternLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(FingerprintManager.AuthenticationResult result) {
        // The signal is handled only from API 23 up, the level that added the fingerprint API;
        // openHome runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.cancellationSignal != null) {
                activity.cancellationSignal.cancel();
                // Setting the field to null after cancel means a repeated result will not try to
                // cancel again.
                activity.cancellationSignal = null;
            }
        }
        activity.openHome();
    }
}
