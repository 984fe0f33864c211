/*
 * Has the user draw an unlock pattern twice. When both drawings match, it stores the pattern
 * AES-encrypted as an upper-case hex string under "gesture_pwd_key". The progress state is held in
 * one PatternState: firstPattern keeps the first drawing as the list's toString text, verified
 * decides the view's drawPath flag, locked marks a completed save, and message is the prompt
 * written to the title. Each progress event clears the flags and then takes exactly one branch.
 * Starting a new drawing after a completed save posts SetPatternFinishRunnable with a 100 ms
 * delay.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.shared.common.CommonUtils;
import app.pattern.PatternListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.patternlock.PatternManager;
import app.pattern.PatternState;
import app.pattern.CoreUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ui.listeners.SetPatternFinishRunnable;
import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.pattern.PatternLockerView;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SetPatternActivity extends AppCompatActivity {

    public PatternState patternState;
    public PatternLockerView patternView;
    public TextView titleText;
    public boolean forgotPass;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(InitApplication.isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_set);

        AppUtils.registerActivity("SetPatternActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        // Defaults to false when the extra is absent.
        this.forgotPass = getIntent().getBooleanExtra("forgotPass", false);
        this.patternView = findViewById(R.id.pattern_lock_view);
        this.titleText = findViewById(R.id.patternTitleText);
        this.patternState = new PatternState();
        this.patternView.setOnPatternChangedListener(new PatternListener() {
            @Override
            public void onPatternStart(PatternLockerView patternLockerView) {
                // locked is set only after a successful save, so touching the grid again at that
                // point schedules SetPatternFinishRunnable for this activity after 100 ms.
                if (SetPatternActivity.this.patternState.locked) {
                    new Handler().postDelayed(new SetPatternFinishRunnable(SetPatternActivity.this), 100);
                }
            }

            @Override
            public void onPatternProgress(PatternLockerView patternLockerView, List<Integer> pattern) {
                // Both flags are cleared on every event, so only the branch taken below can set
                // them again.
                SetPatternActivity.this.patternState.locked = false;
                SetPatternActivity.this.patternState.verified = false;
                // A null drawing or one with fewer than four points discards any first drawing, so
                // the user starts over. The minimum, 4, is formatted into the error message.
                if (pattern == null || pattern.size() < 4) {
                    SetPatternActivity.this.patternState.firstPattern = null;
                    SetPatternActivity.this.patternState.message = String.format(CommonUtils.getString(R.string.pattern_size_error), 4);
                } else if (TextUtils.isEmpty(SetPatternActivity.this.patternState.firstPattern)) {
                    // The first valid drawing is kept as list text, for example "[0, 1, 2, 5]".
                    // verified is set so drawPath becomes false for it.
                    SetPatternActivity.this.patternState.firstPattern = pattern.toString();
                    SetPatternActivity.this.patternState.message = CommonUtils.getString(R.string.re_draw_msg);
                    SetPatternActivity.this.patternState.verified = true;
                } else if (SetPatternActivity.this.patternState.firstPattern.equals(pattern.toString())) {
                    SetPatternActivity.this.patternState.message = CommonUtils.getString(R.string.pattern_success_msg);
                    // The confirmed pattern is stored AES-encrypted as upper-case hex.
                    String firstPattern = SetPatternActivity.this.patternState.firstPattern;
                    byte[] plainBytes;
                    try {
                        // If encoding fails, plainBytes is null, and the doFinal call below then
                        // throws and is caught.
                        plainBytes = firstPattern.getBytes("UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        plainBytes = null;
                    }
                    byte[] encrypted = null;
                    try {
                        SecretKeySpec keySpec = PatternManager.secretKey("YOUR_PATTERN_KEY");
                        // ECB with PKCS5 padding always rounds up to a 16-byte block. The 12-byte
                        // text "[0, 1, 2, 5]" becomes 16 bytes, which is 32 hex characters.
                        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                        encrypted = cipher.doFinal(plainBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any failure above leaves encrypted null, so the loop runs over an empty
                    // array and an empty string is stored.
                    if (encrypted == null) {
                        encrypted = new byte[0];
                    }
                    StringBuilder hexBuilder = new StringBuilder(encrypted.length * 2);
                    for (int i = 0; i < encrypted.length; i++) {
                        // Masking with 0xff turns a signed byte into the range 0 to 255, for
                        // example -1 becomes 255, which is "ff". Single-digit results get a
                        // leading zero, so 10 becomes "0a".
                        String hex = Integer.toHexString(encrypted[i] & 0xff);
                        if (hex.length() == 1) {
                            hexBuilder.append("0");
                        }
                        hexBuilder.append(hex);
                    }
                    // Upper-casing gives, for example, "0A" instead of "0a".
                    String encryptedPattern = hexBuilder.toString().toUpperCase();
                    PreferenceUtils.putString(CoreUtils.getAppContext(), "gesture_pwd_key", encryptedPattern);
                    SetPatternActivity.this.patternState.verified = true;
                    // locked makes the next touch on the grid finish this screen through the
                    // runnable.
                    SetPatternActivity.this.patternState.locked = true;
                } else {
                    // A different second drawing clears firstPattern, so the next valid drawing is
                    // treated as a new first drawing.
                    SetPatternActivity.this.patternState.firstPattern = null;
                    SetPatternActivity.this.patternState.message = CommonUtils.getString(R.string.pattern_diff_error_msg);
                }
                // drawPath is the opposite of verified: it is false after a valid first drawing or
                // a successful match, and true after any error.
                patternLockerView.drawPath = !SetPatternActivity.this.patternState.verified;
                patternLockerView.postInvalidate();
                SetPatternActivity.this.titleText.setText(SetPatternActivity.this.patternState.message);
            }

            @Override
            public void onPatternDetected(PatternLockerView patternLockerView, List<Integer> pattern) {


            }

            @Override
            public void onPatternCleared(PatternLockerView patternLockerView) {

            }
        });

        // Initialised once. Listening is switched on and off in onResume and onPause.
        ShakeDetector.init(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }
}
