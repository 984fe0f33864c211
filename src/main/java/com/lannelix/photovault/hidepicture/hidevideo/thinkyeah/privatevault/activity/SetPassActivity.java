/*
 * Collects a four-digit PIN twice on a custom keypad. When both entries match, it stores the PIN
 * under "vaultPassword" and writes an empty "gesture_pwd_key". Every key is routed to onClick:
 * digit keys extend password through CommonUtils helpers that also take the digits list, and the
 * remove key trims both password and digits, so the two are expected to stay one entry per typed
 * digit. refreshIndicators mirrors the current length on four toggle buttons. The done key first
 * captures the entry as firstPassword and asks for confirmation, then compares the second entry
 * against it and either saves or shows a mismatch message.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.shared.common.CommonUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import java.util.ArrayList;

public class SetPassActivity extends AppCompatActivity implements View.OnClickListener {

    public ToggleButton firstIndicator;
    public ToggleButton secondIndicator;
    public ToggleButton thirdIndicator;
    public ToggleButton fourthIndicator;
    public TextView buttonZero;
    public TextView buttonOne;
    public TextView buttonTwo;
    public TextView buttonThree;
    public TextView buttonFour;
    public TextView buttonFive;
    public TextView buttonSix;
    public TextView buttonSeven;
    public TextView buttonEight;
    public TextView buttonNine;
    public ImageView doneButton;
    public ImageView removeButton;
    /**
     * Digits of the entry in progress, at most four long. Every digit handler refuses input once
     * it reaches four.
     */
    public String password = "";
    /**
     * One element per typed digit. The remove key and the done key check its size and emptiness
     * instead of password.
     */
    public ArrayList<String> digits = new ArrayList<>();
    /**
     * Empty until a first four-digit entry is confirmed with done, then the value the second entry
     * must equal. Nothing in this class resets it, so after a mismatch only the confirmation entry
     * is retyped.
     */
    public String firstPassword = "";
    public TextView titleText;
    /**
     * From the "forgotPass" extra. When true, a successful save also opens HomeActivity.
     */
    public boolean forgotPass;

    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(InitApplication.isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_set);

        AppUtils.registerActivity("SetPassActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        this.firstIndicator = findViewById(R.id.toggle1);
        this.secondIndicator = findViewById(R.id.toggle2);
        this.thirdIndicator = findViewById(R.id.toggle3);
        this.fourthIndicator = findViewById(R.id.toggle4);
        this.buttonZero = findViewById(R.id.buttonZero);
        this.buttonOne = findViewById(R.id.button1);
        this.buttonTwo = findViewById(R.id.button2);
        this.buttonThree = findViewById(R.id.button3);
        this.buttonFour = findViewById(R.id.button4);
        this.buttonFive = findViewById(R.id.button5);
        this.buttonSix = findViewById(R.id.button6);
        this.buttonSeven = findViewById(R.id.button7);
        this.buttonEight = findViewById(R.id.button8);
        this.buttonNine = findViewById(R.id.button9);
        this.doneButton = findViewById(R.id.done_point);
        this.removeButton = findViewById(R.id.remove_point);
        this.titleText = findViewById(R.id.lockTitleText);
        // All ten digit keys plus done and remove share this activity as their listener. onClick
        // tells them apart by view id.
        this.buttonZero.setOnClickListener(this);
        this.buttonOne.setOnClickListener(this);
        this.buttonTwo.setOnClickListener(this);
        this.buttonThree.setOnClickListener(this);
        this.buttonFour.setOnClickListener(this);
        this.buttonFive.setOnClickListener(this);
        this.buttonSix.setOnClickListener(this);
        this.buttonSeven.setOnClickListener(this);
        this.buttonEight.setOnClickListener(this);
        this.buttonNine.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);
        Intent intent = getIntent();

        // Defaults to false when the extra is missing.
        this.forgotPass = intent.getBooleanExtra("forgotPass", false);

        ShakeDetector.init(this);

    }

    /**
     * The outer switch handles zero, done and remove. Any other id goes through default into an
     * inner switch for one to nine, and ids matched by neither switch do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonZero:
                // The four-digit cap is checked on password, so a fifth press is ignored and the
                // indicators stay as they are.
                if (this.password.length() < 4) {
                    this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "0"), this.password, "0");
                    refreshIndicators();
                    break;
                }
                break;
            case R.id.done_point:
                // Done does nothing until exactly four digits have been typed.
                if (this.password.length() == 4) {
                    // The first complete entry becomes firstPassword and the title asks for
                    // confirmation. Execution then reaches the clearing code below, so the keypad
                    // starts empty for the second entry.
                    if (this.firstPassword.equals("")) {
                        this.firstPassword = this.password;
                        this.titleText.setText("Confirm Password");
                        if (this.digits.isEmpty()) {
                            return;
                        }
                    } else {
                        if (this.firstPassword.equals(this.password)) {
                            PreferenceUtils.putString(getApplicationContext(), "vaultPassword", this.firstPassword);
                            // A PIN save writes an empty value over any stored pattern key.
                            PreferenceUtils.putString(getApplicationContext(), "gesture_pwd_key", "");

                            // "FirstTime" defaults to true. The first successful save flips it and
                            // opens MainQuesActivity, and later saves skip this.
                            if (PreferenceUtils.getBoolean(getApplicationContext(), "FirstTime", true)) {
                                PreferenceUtils.putBoolean(getApplicationContext(), "FirstTime", false);
                                startActivity(new Intent(getApplicationContext(), MainQuesActivity.class));
                            }


                            // If first-run and forgotPass both apply, both activities are started,
                            // HomeActivity second, before this screen finishes.
                            if (this.forgotPass) {
                                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                            }

                            finish();
                            return;
                        }
                        // On a mismatch, execution continues to the clearing code below: the
                        // current entry is wiped but firstPassword is kept, so the user retypes
                        // only the confirmation.
                        Toast.makeText(this, getResources().getString(R.string.not_match_firstPass), Toast.LENGTH_SHORT).show();

                        if (this.digits.isEmpty()) {
                            return;
                        }
                    }
                    // Resets the entry after either the first capture or a mismatch, and unchecks
                    // all four indicators.
                    this.digits.clear();
                    this.password = "";
                    refreshIndicators();
                    return;
                }
                return;
            case R.id.remove_point:
                if (!this.digits.isEmpty()) {
                    // A single remaining digit clears the entry; otherwise only the last digit is removed.
                    while (true) {
                        if (this.digits.size() == 1) {
                            this.digits.clear();
                            this.password = "";
                            refreshIndicators();
                            return;
                        }
                        // ".$" matches only the final character, so one digit is trimmed, for
                        // example "1234" becomes "123".
                        this.password = this.password.replaceFirst(".$", "");
                        this.digits.remove(this.digits.size() - 1);
                        refreshIndicators();
                        // The list held at least two entries before this removal, so it is still
                        // non-empty here and the loop always ends after one pass.
                        if (!this.digits.isEmpty()) {
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                // Keys one to nine follow the same pattern as zero: append while fewer than four
                // digits, then refresh the indicators.
                switch (view.getId()) {
                    case R.id.button1:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "1"), this.password, "1");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button2:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "2"), this.password, "2");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button3:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "3"), this.password, "3");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button4:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "4"), this.password, "4");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button5:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "5"), this.password, "5");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button6:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "6"), this.password, "6");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button7:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "7"), this.password, "7");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button8:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "8"), this.password, "8");
                            refreshIndicators();
                            break;
                        }
                        break;
                    case R.id.button9:
                        if (this.password.length() < 4) {
                            this.password = CommonUtils.appendToExpression(CommonUtils.createDigitBuilder(this.digits, "9"), this.password, "9");
                            refreshIndicators();
                            break;
                        }
                        break;
                }
        }
    }

    /**
     * Checks the first n toggles, where n is the password length, and unchecks the rest. For
     * example, length 2 checks the first and second and clears the third and fourth. Lengths above
     * four leave the toggles untouched.
     */
    public void refreshIndicators() {
        int length = this.password.length();
        if (length == 0) {
            this.firstIndicator.setChecked(false);
            this.secondIndicator.setChecked(false);
            this.thirdIndicator.setChecked(false);
            this.fourthIndicator.setChecked(false);
        } else if (length == 1) {
            this.firstIndicator.setChecked(true);
            this.secondIndicator.setChecked(false);
            this.thirdIndicator.setChecked(false);
            this.fourthIndicator.setChecked(false);
        } else if (length == 2) {
            this.firstIndicator.setChecked(true);
            this.secondIndicator.setChecked(true);
            this.thirdIndicator.setChecked(false);
            this.fourthIndicator.setChecked(false);
        } else if (length == 3) {
            this.firstIndicator.setChecked(true);
            this.secondIndicator.setChecked(true);
            this.thirdIndicator.setChecked(true);
            this.fourthIndicator.setChecked(false);
        } else if (length == 4) {
            this.firstIndicator.setChecked(true);
            this.secondIndicator.setChecked(true);
            this.thirdIndicator.setChecked(true);
            this.fourthIndicator.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume so shake detection runs only while this screen is
        // visible.
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }
}
