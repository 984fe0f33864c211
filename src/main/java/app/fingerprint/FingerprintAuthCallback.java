/*
 * Runs one fingerprint authentication and passes a successful result to a listener the caller
 * supplies. startAuthentication stores the listener and the cancellation signal, then asks
 * FingerprintManager to authenticate with this object as the callback, so the system reports back
 * through the overrides below. A rejected finger shows a toast, while errors and help messages
 * produce nothing.
 */
package app.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public CancellationSignal cancellationSignal;
    public AuthResultListener callback;
    public Context context;

    public FingerprintAuthCallback(Context context) {
        this.context = context;
    }

    public interface AuthResultListener {
        void onResult(FingerprintManager.AuthenticationResult result);
    }

    public void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject,
                                    AuthResultListener callback, CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
        this.callback = callback;

        // Without the USE_FINGERPRINT permission, the method returns without starting a scan, so
        // none of the callbacks fire. The listener and signal are still stored.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Calling cancel on the stored signal stops this scan. The flags argument is 0, and no
        // handler is given.
        manager.authenticate(cryptoObject, this.cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onResult(result);
    }

    @Override
    public void onAuthenticationFailed() {
        // Tell the user the fingerprint was not accepted.
        Toast.makeText(context,
                context.getString(R.string.authentication_failed),
                Toast.LENGTH_LONG)
                .show();
    }

}
