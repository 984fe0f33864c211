/*
 * Locks the vault behind a drawn pattern and, when enabled, a fingerprint. onCreate reads settings
 * and intent extras, wires the pattern listener, starts fingerprint listening and shows a one-time
 * hint on the forgot button. Each finished drawing updates the shared PatternState in
 * onPatternProgress, and onPatternStart reads that state. So after a correct pattern, the next
 * touch calls openHome (except when opened from settings), which forwards any media extras to
 * HomeActivity and finishes this screen. Wrong drawings count toward the lock after four failures
 * and toward an optional intruder selfie.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.shared.common.CommonUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.fingerprint.FingerprintAuthCallback;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.intruder.IntruderSelfie;
import app.ui.listeners.PatternLockFingerprintCallback;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.pattern.PatternLockerView;
import app.pattern.PatternListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.patternlock.PatternManager;
import app.pattern.PatternState;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

import com.ui.guide.view.GuideView;
import app.touch.scope.ClickScope;
import com.ui.guide.view.config.ScopeMode;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PatternLockActivity extends AppCompatActivity {

    public PatternLockerView patternLocker;
    /**
     * True when the last judged drawing did not match; together with patternState.locked it
     * decides whether a new touch opens home, shows a failure toast or is ignored.
     */
    public boolean verificationFailed;
    public TextView messageText;
    public ImageView forgotButton;
    public boolean vibrateEnabled;
    public Vibrator vibrator;
    /**
     * Static, so one value is shared by every instance; each onCreate reloads it from the
     * "patternVisible_flag" preference.
     */
    public static boolean patternVisible = true;
    public boolean fromSettings;
    /**
     * Counts wrong drawings only for the intruder selfie; the lock uses
     * patternState.failedAttempts, which rises under the same conditions.
     */
    public int failedAttempts = 0;
    public PatternState patternState;
    public boolean fromMedia;
    /**
     * These start empty, but onCreate replaces them with the intent extras, which are null when
     * the caller did not supply them.
     */
    public ArrayList<String> selectedMedia = new ArrayList<>(), docList = new ArrayList<>();

    // Fingerprint Code
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public FingerprintManager.CryptoObject cryptoObject;
    public Cipher cipher;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    /**
     * Kept as a field so onDestroy can cancel the fingerprint listening started in onCreate.
     */
    public CancellationSignal cancellationSignal;

    /**
     * Wrong-drawing count at which the selfie is taken; it stays 0 unless the selfie preference is
     * on, and 0 never matches because failedAttempts is already at least 1 when compared.
     */
    public int selfieThreshold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The light status bar flag makes the status icons dark so they stay visible on the
            // white background set below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE); // set status background white
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);


        // An "isPause" extra closes the screen at once; because finish() runs inside onCreate,
        // Android skips onResume and onPause, so the shake detector is never set up for that
        // instance.
        if (getIntent().getBooleanExtra("isPause", false)) {
            finish();
            return;
        }
        AppUtils.registerActivity("PatternLockActivity", PatternLockActivity.this);
        AppUtils.setLocale(PatternLockActivity.this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrateEnabled = PreferenceUtils.getBoolean(PatternLockActivity.this, "pattern_vibrate_flag", true);
        fromMedia = getIntent().getBooleanExtra("getMedia", false);
        // getStringArrayListExtra returns null when the extra is absent, so both lists may be null
        // from here on; openHome checks selectedMedia but passes docList as it is.
        selectedMedia = getIntent().getStringArrayListExtra("selectedMedia");
        docList = getIntent().getStringArrayListExtra("docList");
        patternVisible = PreferenceUtils.getBoolean(PatternLockActivity.this, "patternVisible_flag", true);
        fromSettings = getIntent().getBooleanExtra("isSettings", false);
        patternLocker = (PatternLockerView) findViewById(R.id.pattern_lock_view);
        messageText = (TextView) findViewById(R.id.text_msg);
        forgotButton = (ImageView) findViewById(R.id.forgot_pattern);


        // The listener reads patternState, which is assigned only further down in onCreate, so it
        // must not fire before that assignment.
        patternLocker.setOnPatternChangedListener(new PatternListener() {
            @Override
            public void onPatternStart(PatternLockerView view) {
                // locked is set both by a correct pattern and by the fourth failure, and
                // verificationFailed tells them apart: after success a new touch opens home (or is
                // ignored when opened from settings), while after lock-out it only shows a toast.
                if (patternState.locked) {
                    if (fromSettings && !verificationFailed) {
                        return;
                    }
                    if (!verificationFailed)
                        openHome();
                    else {
                        Toast.makeText(PatternLockActivity.this, getResources().getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
                    }

                } else {
                    // While not locked, every new drawing rereads the threshold, so a changed
                    // setting applies from the next attempt.
                    boolean intruderSelfie = PreferenceUtils.getBoolean(PatternLockActivity.this, "intruderSelfie_flag", false);
                    if (intruderSelfie) {
                        if (!PreferenceUtils.getString(PatternLockActivity.this, "incorrectCodeEnteredTime", "1").equals("")) {
                            // The stored text "1" to "10" becomes the same number; for example "3"
                            // makes the third wrong drawing take the selfie, and any other value
                            // leaves the previous threshold unchanged.
                            switch (PreferenceUtils.getString(PatternLockActivity.this, "incorrectCodeEnteredTime", "1")) {
                                case "1":
                                    selfieThreshold = 1;
                                    break;
                                case "2":
                                    selfieThreshold = 2;
                                    break;
                                case "3":
                                    selfieThreshold = 3;
                                    break;
                                case "4":
                                    selfieThreshold = 4;
                                    break;
                                case "5":
                                    selfieThreshold = 5;
                                    break;
                                case "6":
                                    selfieThreshold = 6;
                                    break;
                                case "7":
                                    selfieThreshold = 7;
                                    break;
                                case "8":
                                    selfieThreshold = 8;
                                    break;
                                case "9":
                                    selfieThreshold = 9;
                                    break;
                                case "10":
                                    selfieThreshold = 10;
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onPatternDetected(PatternLockerView view, List<Integer> pattern) {
                // A 50 ms buzz each time the view reports a detected pattern, if the vibrate
                // setting is on.
                if (vibrateEnabled)
                    vibrator.vibrate(50);
            }

            @Override
            public void onPatternCleared(PatternLockerView view) {
            }

            @Override
            public void onPatternProgress(PatternLockerView view, List<Integer> pattern) {
                // Every finished drawing is judged until the fourth failure locks the screen.
                if (patternState.locked && verificationFailed) {
                    return;
                }
                // Reset first so that every failure path leaves verified false, even when the
                // previous drawing succeeded.
                patternState.verified = false;

                // Login Process
                if (pattern != null && pattern.size() >= 4) {
                    String savedPattern = PatternManager.getInstance().getSavedPattern();
                    patternState.savedPattern = savedPattern;

                    // The stored pattern is compared with pattern.toString(), so it must be kept
                    // in the List.toString form, for example "[0, 1, 2, 5]". An empty stored
                    // pattern never matches.
                    if (!TextUtils.isEmpty(savedPattern) && patternState.savedPattern.equals(pattern.toString())) {
                        patternState.message = CommonUtils.getString(R.string.successfully_unlocked);
                        patternState.verified = true;
                        patternState.locked = true;
                    } else {
                        patternState.failedAttempts++;
                        // Failures one to three leave locked false; the fourth sets it true, after
                        // which onPatternProgress returns early.
                        patternState.locked = patternState.failedAttempts >= 4;
                        patternState.message = patternState.getErrorMessage();
                    }
                } else {
                    patternState.failedAttempts++;
                    patternState.locked = patternState.failedAttempts >= 4;
                    patternState.message = patternState.getErrorMessage();
                }

                verificationFailed = !patternState.verified;
                // A wrong pattern counts toward the intruder selfie, which is taken once, on the
                // wrong pattern where failedAttempts reaches the threshold read in onPatternStart.
                if (verificationFailed) {
                    failedAttempts++;
                    if (selfieThreshold == failedAttempts) {
                        IntruderSelfie intruderSelfie = new IntruderSelfie(getApplicationContext());
                        intruderSelfie.capture();
                    }
                }
                // Marks the view as showing an error or not and asks for a redraw; postInvalidate
                // may be called from any thread.
                view.error = verificationFailed;
                view.postInvalidate();

                messageText.setText(patternState.message);
            }
        });
        patternState = new PatternState();
        // Fingerprint is offered only when a pattern is saved under "gesture_pwd_key", on API 23
        // or later where FingerprintManager exists, with hardware present and the fingerprint
        // setting on.
        if (!PreferenceUtils.getString(getApplicationContext(), "gesture_pwd_key", "").equalsIgnoreCase("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintService = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (fingerprintService != null && fingerprintService.isHardwareDetected() && PreferenceUtils.getBoolean(PatternLockActivity.this, "fingerPrint_flag", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                keyguardManager = (android.app.KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

                if (fingerprintManager != null) {
                    if (!fingerprintManager.isHardwareDetected()) {
                        Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                    } else {
                        if (fingerprintManager.hasEnrolledFingerprints()) {
                            // A keystore key that requires user authentication cannot be created
                            // without a secure lock screen, so only a toast is shown.
                            if (!keyguardManager.isKeyguardSecure()) {
                                Toast.makeText(this, getResources().getString(R.string.enable_lockscreen_security), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // If key setup fails, the rest of the fingerprint setup is
                                    // skipped and the pattern alone unlocks.
                                    initKeyStore();
                                    try {
                                        // The transformation must match the block mode and padding
                                        // the key was generated with in initKeyStore, or
                                        // cipher.init rejects the key.
                                        cipher = Cipher.getInstance(
                                                KeyProperties.KEY_ALGORITHM_AES + "/"
                                                        + KeyProperties.BLOCK_MODE_CBC + "/"
                                                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                                        throw new RuntimeException("Failed to get Cipher", e);
                                    }

                                    // Failures here are rethrown unchecked; the catch below
                                    // handles only CipherSetupException.
                                    try {
                                        keyStore.load(null);
                                        // Reads back the key that initKeyStore just generated
                                        // under the same alias; it requires user authentication,
                                        // so the fingerprint check is what authorizes this cipher.
                                        SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);
                                        cipher.init(Cipher.ENCRYPT_MODE, key);
                                    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                                        throw new RuntimeException("Failed to init Cipher", e);
                                    }

                                    cancellationSignal = new CancellationSignal();
                                    // Wrapping the cipher in a CryptoObject binds the fingerprint
                                    // result to the keystore key set up above.
                                    cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                    FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback(this);
                                    PatternLockFingerprintCallback fingerprintCallback = new PatternLockFingerprintCallback(PatternLockActivity.this);
                                    fingerprintAuthCallback.startAuthentication(fingerprintManager, cryptoObject, fingerprintCallback, cancellationSignal);
                                } catch (CipherSetupException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                }
            }
        }
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery needs a saved security question under "saveQues"; with one,
                // ForgotActivity opens with setPass=false and this screen finishes, otherwise only
                // a toast is shown.
                if (!PreferenceUtils.getString(getApplicationContext(), "saveQues", "").equals("")) {
                    startActivity(new Intent(getApplicationContext(), ForgotActivity.class).putExtra("setPass", false));
                    finish();
                } else {
                    Toast.makeText(PatternLockActivity.this, getResources().getString(R.string.not_set_any_question), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Initialized here, registered in onResume and unregistered in onPause; onResume always
        // follows onCreate, so init runs before the first register.
        ShakeDetector.init(PatternLockActivity.this);

        // forgot password hint
        if (PreferenceUtils.getBoolean(getApplicationContext(), "forgotPass_hint", true)) {
            GuideView guideView = new GuideView(this, forgotButton, null);
            guideView.scopeMode = ScopeMode.auto;
            guideView.clickScope = ClickScope.outside;
            Resources resources = getResources();
            float density = resources.getDisplayMetrics().density;
            guideView.setTitle("");
            guideView.setContentText("Click to Reset your Password");
            guideView.setTitleTextSize(1);
            guideView.setContentTextSize(12);
            // Margin and spacing are 5 dp converted to pixels; for example, density 2.0 gives 10
            // px.
            guideView.marginPx = (density * 5.0f);
            guideView.spacingPx = (5.0f * density);
            guideView.show();

            PreferenceUtils.putBoolean(getApplicationContext(), "forgotPass_hint", false);
        }
    }

    /**
     * Generates an AES key under the alias "yourKey" in the Android keystore, for encrypt and
     * decrypt with CBC and PKCS7 padding, usable only after user authentication. Keystore and
     * provider errors are logged and wrapped in CipherSetupException, so onCreate can skip
     * fingerprint setup with one catch.
     */
    public final void initKeyStore() throws CipherSetupException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // load(null) initializes the AndroidKeyStore instance before use; no stream or
            // password applies to it.
            keyStore.load(null);

            // onCreate reaches this only on API 23 or later, so the spec is always applied there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyGenParameterSpec keyGenParameterSpec;

                keyGenParameterSpec = new KeyGenParameterSpec.Builder("yourKey",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();

                keyGenerator.init(keyGenParameterSpec);
            }
            keyGenerator.generateKey();

        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            throw new CipherSetupException(exc);
        }

    }

    /**
     * Checked wrapper that lets onCreate catch every key-setup failure in one clause.
     */
    public static class CipherSetupException extends Exception {
        public CipherSetupException(Exception ex) {
            super(ex);
        }
    }

    /**
     * Starts HomeActivity and finishes, so Back from home does not return to the lock screen.
     */
    public void openHome() {
        Intent intent;
        if (fromMedia) {

            // When opened for media, selected media are sent if there are any, otherwise the
            // document list; for example, an empty selectedMedia sends docList even if it is null.
            if (selectedMedia != null && selectedMedia.size() > 0) {
                intent = new Intent(getApplicationContext(), HomeActivity.class).putExtra("getMedia", true).putExtra("selectedMedia", selectedMedia);
            } else {

                intent = new Intent(getApplicationContext(), HomeActivity.class).putExtra("getMedia", true).putExtra("docList", docList);
            }
        } else {
            intent = new Intent(getApplicationContext(), HomeActivity.class);
        }
        startActivity(intent);

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so shakes are detected only while this screen is
        // in the foreground.
        ShakeDetector.unregister();

    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        // The locale is reapplied on every resume, so a language chosen elsewhere shows when
        // returning here.
        AppUtils.setLocale(PatternLockActivity.this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fingerprint listener still waiting when the screen goes is stopped with it.
        if (cancellationSignal != null)
            cancellationSignal.cancel();
    }
}
