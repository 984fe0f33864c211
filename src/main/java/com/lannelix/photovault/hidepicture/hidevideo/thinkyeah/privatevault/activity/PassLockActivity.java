/*
 * Four-digit PIN unlock screen that guards the vault and, once the PIN matches, forwards any media
 * or document lists it was started with to the home screen. onCreate first routes away when
 * needed: a saved pattern sends the user to the pattern screen, a missing PIN sends them to PIN
 * setup, and a pause launch just closes. Otherwise it builds the keypad, loads an interstitial ad
 * and, when enabled, starts fingerprint authentication backed by an AES key generated in the
 * Android keystore. Each keypad press goes through onClick, which appends to password and
 * enteredDigits together, redraws the four dots with updateDots and calls checkPassword.
 * checkPassword opens HomeActivity on a match; on a miss it clears the entry, counts the miss and
 * may take an intruder selfie. The shake detector is registered in onResume and unregistered in
 * onPause, and onDestroy cancels any pending fingerprint listen.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.ui.listeners.PassLockFingerprintCallback;
import app.sensor.ShakeDetector;
import app.fingerprint.FingerprintAuthCallback;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.intruder.IntruderSelfie;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AdManager;
import app.ads.AppUtils;
import app.ads.InterstitialListener;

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

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Acts as the click listener for all thirteen keypad views, and the switch in onClick tells them
 * apart by view id.
 */
public class PassLockActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView buttonZeroView;
    public TextView button1;
    public TextView button2;
    public TextView button3;
    public TextView button4;
    public TextView button5;
    public TextView button6;
    public TextView button7;
    public TextView button8;
    public TextView button9;
    public TextView clearPointView;
    public ImageView removePointView;
    public ImageView forgotPinView;
    /**
     * Holds the PIN typed so far, at most four characters. Every place that changes it also
     * changes enteredDigits, which holds the same digits one per entry, so the two must always be
     * edited as a pair.
     */
    public String password = "";
    public ArrayList<String> enteredDigits = new ArrayList<>();
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public Cipher cipher;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public FingerprintManager.CryptoObject cryptoObject;
    public CancellationSignal cancellationSignal;
    /**
     * Stays null when fingerprint setup is skipped, which is why onDestroy checks it before
     * cancelling.
     */
    public boolean getMediaFlag;
    /**
     * Media paths and document paths passed in by the launching screen. Both can be null when the
     * extra is absent, and they are only size-checked and forwarded.
     */
    public ArrayList<String> selectedMedia = new ArrayList<>();
    public ArrayList<String> docList = new ArrayList<>();
    public ToggleButton toggle1, toggle2, toggle3, toggle4;
    public Vibrator vibrator;
    public boolean vibrateEnabled;
    /**
     * Counts misses for this activity instance only, starting at zero each time the screen is
     * created.
     */
    public int wrongAttempts = 0;
    /**
     * Filled from the incorrectCodeEnteredTime preference inside checkPassword on each miss while
     * intruder selfies are on.
     */
    public int wrongAttemptLimit;
    public static final int NONE_FLAG = 0;
    public boolean redirectedToSetPass = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }


        // getMedia marks a launch that carries media or documents to hide, and
        // getStringArrayListExtra returns null when the extra is absent.
        getMediaFlag = getIntent().getBooleanExtra("getMedia", false);
        selectedMedia = getIntent().getStringArrayListExtra("selectedMedia");
        docList = getIntent().getStringArrayListExtra("docList");
        // A pause launch only closes the screen. super.onCreate must still run before returning,
        // or Android rejects the activity.
        boolean isPause = getIntent().getBooleanExtra("isPause", false);
        if (isPause) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // A saved gesture pattern takes precedence over the PIN. The extras go to
        // PatternLockActivity the same way openHomeScreen passes them to HomeActivity:
        // selectedMedia when it is non-empty, docList otherwise.
        if (!PreferenceUtils.getString(getApplicationContext(), "gesture_pwd_key", "").equals("")) {
            Intent intent;
            if (getMediaFlag) {
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    intent = new Intent(getApplicationContext(), PatternLockActivity.class).putExtra("getMedia", true).putExtra("selectedMedia", selectedMedia);
                } else {
                    intent = new Intent(getApplicationContext(), PatternLockActivity.class).putExtra("getMedia", true).putExtra("docList", docList);
                }
            } else {
                intent = new Intent(getApplicationContext(), PatternLockActivity.class);
            }
            startActivity(intent);

            // finish() only marks the activity to close, so onCreate keeps running below and the
            // layout and ads are still set up.
            finish();
        } else {
            // No saved PIN means first use, so the user is sent to set one. redirectedToSetPass
            // later keeps the forgot-PIN hint from showing on a screen that is closing.
            if (PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "").equalsIgnoreCase("")) {
                startActivity(new Intent(getApplicationContext(), SetPassActivity.class));
                redirectedToSetPass = true;
                finish();
            }
        }
        // Apply the night mode setting
        if (InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Night mode is set before super.onCreate so the delegate uses it when the activity is
        // first created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_lock);
        // Each creation replaces the shared interstitial held in AdManager's static fields and
        // starts loading a fresh ad for it.
        AdManager adManager = AdManager.getInstance();
        AdManager.adId = getResources().getString(R.string.interstitial_adid);
        AdManager.interstitialAd = new InterstitialAd(this);
        AdManager.interstitialAd.setAdUnitId(AdManager.adId);
        AdManager.interstitialAd.loadAd(new AdRequest.Builder().build());
        AdManager.interstitialAd.setAdListener(new InterstitialListener(adManager));
        AppUtils.registerActivity("PassLockActivity", this);
        // The language preference defaults to en, and onResume applies it again.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));


        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Key-press vibration defaults to on when the preference was never saved.
        vibrateEnabled = PreferenceUtils.getBoolean(this, "pass_vibrate_flag", true);

        toggle1 = (ToggleButton) findViewById(R.id.toggle1);
        toggle2 = (ToggleButton) findViewById(R.id.toggle2);
        toggle3 = (ToggleButton) findViewById(R.id.toggle3);
        toggle4 = (ToggleButton) findViewById(R.id.toggle4);
        buttonZeroView = (TextView) findViewById(R.id.buttonZero);
        button1 = (TextView) findViewById(R.id.button1);
        button2 = (TextView) findViewById(R.id.button2);
        button3 = (TextView) findViewById(R.id.button3);
        button4 = (TextView) findViewById(R.id.button4);
        button5 = (TextView) findViewById(R.id.button5);
        button6 = (TextView) findViewById(R.id.button6);
        button7 = (TextView) findViewById(R.id.button7);
        button8 = (TextView) findViewById(R.id.button8);
        button9 = (TextView) findViewById(R.id.button9);
        clearPointView = (TextView) findViewById(R.id.clear_point);
        removePointView = (ImageView) findViewById(R.id.remove_point);
        forgotPinView = (ImageView) findViewById(R.id.forgot_pin);

        buttonZeroView.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        clearPointView.setOnClickListener(this);
        removePointView.setOnClickListener(this);
        forgotPinView.setOnClickListener(this);

        // Fingerprint unlock is offered only when a PIN exists, the device runs Android 6.0 or
        // later, a sensor is detected and the user turned on fingerprint_flag.
        if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "").equalsIgnoreCase("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintService = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintService != null && fingerprintService.isHardwareDetected() && PreferenceUtils.getBoolean(this, "fingerPrint_flag", false)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                        fingerprintManager =
                                (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);


                        if (fingerprintManager != null) {
                            //Check whether the device has a fingerprint sensor//
                            if (!fingerprintManager.isHardwareDetected()) {
                                Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                            }
                            // With no enrolled fingerprints, or with an unsecured lock screen, no
                            // listening starts and only the keypad remains.
                            if (fingerprintManager.hasEnrolledFingerprints()) {
                                // Check whether lock screen security is enabled or not//
                                if (!keyguardManager.isKeyguardSecure()) {
                                    Toast.makeText(this, getResources().getString(R.string.enable_lockscreen_security), Toast.LENGTH_SHORT).show();
                                } else {

                                    try {
                                        // A new AES key is generated under the alias yourKey each
                                        // time this branch runs, and the cipher below is
                                        // initialised with that key.
                                        initKeyStore();
                                        //Initialize the cipher using the key from initKeyStore//
                                        try {
                                            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                                                    KeyProperties.BLOCK_MODE_CBC + "/" +
                                                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                        } catch (NoSuchAlgorithmException |
                                                NoSuchPaddingException e) {
                                            // These RuntimeExceptions are not caught by the
                                            // SetupException handler below, so a cipher failure
                                            // ends onCreate with an exception.
                                            throw new RuntimeException("Failed to get Cipher", e);
                                        }
                                        try {
                                            // load(null) readies the Android keystore, which takes
                                            // no input stream. The key is then fetched by the same
                                            // alias that initKeyStore generated it under.
                                            keyStore.load(null);
                                            SecretKey key = (SecretKey) keyStore.getKey("yourKey",
                                                    null);
                                            cipher.init(Cipher.ENCRYPT_MODE, key);
                                        } catch (KeyStoreException | CertificateException
                                                | UnrecoverableKeyException | IOException
                                                | NoSuchAlgorithmException | InvalidKeyException e) {
                                            throw new RuntimeException("Failed to init Cipher", e);
                                        }

                                        cancellationSignal = new CancellationSignal();
                                        // The cipher is wrapped in a CryptoObject so that a
                                        // successful sensor match is what authorises use of the
                                        // key, which requires user authentication. Results are
                                        // delivered to a PassLockFingerprintCallback built on this
                                        // activity.
                                        cryptoObject = new FingerprintManager.CryptoObject(cipher);

                                        //checking the validity of the fingerprint//

                                        FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback(PassLockActivity.this);
                                        fingerprintAuthCallback.startAuthentication(fingerprintManager, cryptoObject, new PassLockFingerprintCallback(PassLockActivity.this), cancellationSignal);
                                    } catch (SetupException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        }
                    }

                }
            }
        }
        // ShakeDetector is initialised once here, then registered in onResume and unregistered in
        // onPause.
        ShakeDetector.init(this);

        if (!redirectedToSetPass) {
            // The hint is skipped whenever the screen is already redirecting to PIN setup. The
            // preference defaults to true, so a first launch shows it.
            if (PreferenceUtils.getBoolean(getApplicationContext(), "forgotPass_hint", true)) {
                // One-time hint pointing at the forgot PIN button
                GuideView guideView = new GuideView(this, forgotPinView, null);
                guideView.scopeMode = ScopeMode.auto;
                guideView.clickScope = ClickScope.outside;
                // Density converts the 5 dp margin and spacing to pixels; at density 3.0 each
                // becomes 15 px.
                float density = getResources().getDisplayMetrics().density;
                guideView.setTitle("");
                guideView.setContentText("Click to Reset your Password");
                guideView.setTitleTextSize(1);
                guideView.setContentTextSize(12);
                guideView.marginPx = 5.0F * density;
                guideView.spacingPx = 5.0F * density;
                guideView.show();
                // Saving false makes the hint appear only once across launches.
                PreferenceUtils.putBoolean(getApplicationContext(), "forgotPass_hint", false);
            }
        }
    }

    //Generating the key in the Android keystore//
    public final void initKeyStore() throws SetupException {
        // Both the keystore and the generator use the AndroidKeyStore provider, so the key is
        // created inside the platform keystore. On versions below 6.0 the generator is not
        // initialised before generateKey, but onCreate only calls this method on 6.0 or later.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            keyStore.load(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Block mode and padding must match the AES/CBC/PKCS7Padding transformation that
                // onCreate requests, or cipher.init rejects the key. setUserAuthenticationRequired
                // ties each use of the key to a successful user authentication.
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder("yourKey",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }
            keyGenerator.generateKey();
        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            // Every checked failure is wrapped in SetupException. onCreate catches it, skips
            // fingerprint unlock and keeps the keypad.
            throw new SetupException(exc);
        }
    }

    /**
     * Checked wrapper that lets initKeyStore report all of its keystore errors through one type.
     */
    public static class SetupException extends Exception {
        public SetupException(Exception ex) {
            super(ex);
        }
    }

    // Checks one toggle per entered digit
    public void updateDots() {
        // Cases 0 to 3 fall through to the toggle4 reset after the switch, while case 4 returns
        // early to keep toggle4 checked. For length 2, toggles 1 and 2 end checked and toggles 3
        // and 4 unchecked. Lengths above 4 leave the dots unchanged, and onClick's four-digit cap
        // keeps that from happening.
        switch (password.length()) {
            case 0:
                toggle1.setChecked(false);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                break;
            case 1:
                toggle1.setChecked(true);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                break;
            case 2:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(false);
                break;
            case 3:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                break;
            case 4:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                toggle4.setChecked(true);
                return;
            default:
                return;
        }
        toggle4.setChecked(false);
    }

    // Opens the vault on the right PIN; a wrong one may trigger an intruder selfie
    public void checkPassword() {
        // Nothing is checked until all four digits are in, so shorter entries from onClick pass
        // through untouched.
        if (this.password.length() == 4) {
            if (PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "").equals(this.password)) {
                openHomeScreen();
            } else if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "").equals(this.password)) {
                if (this.password.length() == 4) {
                    // On a miss the entry is cleared before the toast, so the next press starts a
                    // new PIN from the first dot.
                    if (!this.enteredDigits.isEmpty()) {
                        this.enteredDigits.clear();
                        this.password = "";
                        updateDots();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_wrong_password), Toast.LENGTH_SHORT).show();
                    // Misses are counted toward a selfie only while intruderSelfie_flag is on. An
                    // unset incorrectCodeEnteredTime reads as 1, so the first miss triggers the
                    // capture.
                    if (PreferenceUtils.getBoolean(this, "intruderSelfie_flag", false)) {
                        if (!PreferenceUtils.getString(this, "incorrectCodeEnteredTime", "1").equals("")) {
                            // The stored string is mapped to a number; for example, "3" gives a
                            // limit of 3. A value outside 1 to 10 leaves wrongAttemptLimit at its
                            // earlier value, which is 0 on first use and never equals a count that
                            // is already at least 1.
                            switch (PreferenceUtils.getString(this, "incorrectCodeEnteredTime", "1")) {
                                case "1":
                                    wrongAttemptLimit = 1;
                                    break;
                                case "2":
                                    wrongAttemptLimit = 2;
                                    break;
                                case "3":
                                    wrongAttemptLimit = 3;
                                    break;
                                case "4":
                                    wrongAttemptLimit = 4;
                                    break;
                                case "5":
                                    wrongAttemptLimit = 5;
                                    break;
                                case "6":
                                    wrongAttemptLimit = 6;
                                    break;
                                case "7":
                                    wrongAttemptLimit = 7;
                                    break;
                                case "8":
                                    wrongAttemptLimit = 8;
                                    break;
                                case "9":
                                    wrongAttemptLimit = 9;
                                    break;
                                case "10":
                                    wrongAttemptLimit = 10;
                                    break;
                            }
                        }

                        // wrongAttempts keeps rising past the limit. With a limit of 3, the selfie
                        // is taken on the third miss and not on later misses in this instance.
                        wrongAttempts++;

                        if (wrongAttemptLimit == wrongAttempts) {
                            IntruderSelfie intruderSelfie = new IntruderSelfie(getApplicationContext());
                            intruderSelfie.capture();
                        }
                    }
                }
            }
        }
    }

    public void openHomeScreen() {
        Intent intent;
        // Same routing as the pattern redirect in onCreate: selectedMedia goes along when it has
        // items, docList goes otherwise, and a plain launch carries no extras. finish() removes
        // the lock screen so Back does not return to it.
        if (getMediaFlag) {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonZero:
                // Each digit key vibrates for 50 ms when enabled and appends only while fewer than
                // four digits are in. It then calls checkPassword, which acts once the fourth
                // digit arrives.
                if (vibrateEnabled)
                    vibrator.vibrate(50);

                if (password.length() < 4) {
                    enteredDigits.add("0");
                    password = password.concat("0");
                    updateDots();
                }

                checkPassword();
                return;
            case R.id.button1:
                if (vibrateEnabled)
                    vibrator.vibrate(50);

                if (password.length() < 4) {
                    enteredDigits.add("1");
                    password = password.concat("1");
                    updateDots();
                }

                checkPassword();
                return;
            case R.id.button2:
                if (vibrateEnabled)
                    vibrator.vibrate(50);

                if (password.length() < 4) {
                    enteredDigits.add("2");
                    password = password.concat("2");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button3:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("3");
                    password = password.concat("3");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button4:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("4");
                    password = password.concat("4");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button5:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("5");
                    password = password.concat("5");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button6:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("6");
                    password = password.concat("6");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button7:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("7");
                    password = password.concat("7");

                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button8:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("8");
                    password = password.concat("8");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.button9:
                if (vibrateEnabled)
                    vibrator.vibrate(50);
                if (password.length() < 4) {
                    enteredDigits.add("9");
                    password = password.concat("9");
                    updateDots();
                }
                checkPassword();
                return;
            case R.id.clear_point:
                // Clears both the digit list and the PIN string together, then empties every dot.
                if (!this.enteredDigits.isEmpty()) {
                    this.enteredDigits.clear();
                    this.password = "";
                    updateDots();
                }
                return;
            case R.id.forgot_pin:
                // Reset is offered only when a security question was saved; otherwise a toast
                // explains that none is set.
                if (!PreferenceUtils.getString(getApplicationContext(), "saveQues", "").equals("")) {
                    startActivity(new Intent(getApplicationContext(), ForgotActivity.class).putExtra("setPass", true));
                    finish();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_set_any_question), Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.remove_point:
                // Removes the last entered digit
                if (!this.enteredDigits.isEmpty()) {
                    // With one digit left, both are simply emptied. Otherwise the regex .$ drops
                    // the last character of password and the matching list entry is removed, so
                    // 472 becomes 47.
                    if (this.enteredDigits.size() == 1) {
                        this.enteredDigits.clear();
                        this.password = "";
                    } else {
                        this.password = this.password.replaceFirst(".$", "");
                        this.enteredDigits.remove((this.enteredDigits.size() - 1));
                    }
                    updateDots();
                }
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops shake handling while the screen is hidden, and onResume
        // registers it again.
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        ShakeDetector.register();
        // The locale is reapplied on each resume so a language change made on another screen shows
        // here.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fingerprint listener still waiting when the screen goes is stopped with it.
        if (cancellationSignal != null)
            cancellationSignal.cancel();
    }
}
