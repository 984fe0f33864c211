/*
 * Runs a calculator whose vault icon, when long-pressed, opens PassLockActivity and passes on any
 * media or document lists the calculator was started with. Key presses build the visible display
 * text and the expression that '=' evaluates. For each operator, operatorPositions records the
 * index just before it, and '=' walks those positions to read the operands and apply the operators
 * strictly left to right. The operator, point and square-root keys work only while a non-empty
 * vault password is stored. When the appVault_flag preference is set, onCreate starts the lock
 * screen and finishes.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.shared.common.CommonUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import app.ads.AppUtils;

import app.touch.scope.ClickScope;
import com.ui.guide.view.config.ScopeMode;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.receiver.ScreenReceiver;

import com.ui.guide.view.GuideView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles every calculator key itself through onClick, which onCreate registers on each button.
 */
public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Shows what the user typed; the root key, the operator checks and the point check all read
     * their input from this text rather than from expression.
     */
    public TextView display;
    /**
     * Text that '=' evaluates; delete, the root key and '=' each overwrite it, with the shortened
     * display, the root or the formatted result.
     */
    public String expression = "";
    /**
     * For each operator typed, the index of the character just before it in the display, so the
     * operator sits at position + 1 and the next operand starts at position + 2; for "12+3" the
     * list holds 1.
     */
    public ArrayList<Integer> operatorPositions = new ArrayList<>();
    /**
     * True when the starting intent asked for media; decides which extras the long press passes on
     * to PassLockActivity.
     */
    public boolean getMedia;
    /**
     * Replaced in onCreate by the intent's extra, which is null when that extra is absent, so the
     * long press checks for null before reading its size.
     */
    public ArrayList<String> selectedMedia = new ArrayList<>();
    /**
     * Replaced in onCreate like selectedMedia and passed on only when getMedia is set and
     * selectedMedia is null or empty.
     */
    public ArrayList<String> docList = new ArrayList<>();
    /**
     * Static, so one value is shared by all instances; each onCreate sets it to true.
     */
    public static boolean isRunning = true;
    public ImageView appVaultIcon;
    /**
     * Cleared when onCreate forwards to the lock screen, so the one-time guide is not shown on an
     * activity that is finishing.
     */
    public boolean showHint = true;
    /**
     * Kept so onDestroy unregisters the same receiver instance that onCreate registered.
     */
    public ScreenReceiver mReceiver;

    /**
     * Sets the window style, the screen receiver and the lock-screen redirect before
     * super.onCreate, then wires every key, reads the intent extras and shows the guide once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Draws a white status bar with dark icons; the window flag lets the activity colour the
        // bar itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
        // The receiver is registered on every create, unregistered in onDestroy, and receives both
        // screen on and screen off events.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver(this);
        registerReceiver(mReceiver, screenFilter);
        isRunning = true;
        // The flag defaults to true when never stored, so a first launch goes to the lock screen.
        // finish() does not end this method, so the rest of onCreate still runs, and showHint is
        // cleared to keep the guide from appearing.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "appVault_flag", true)) {
            startActivity(new Intent(getApplicationContext(), PassLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            showHint = false;
            finish();
        }
        // Chosen before super.onCreate so the activity is created in the matching night mode.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        display = findViewById(R.id.textView1);
        appVaultIcon = findViewById(R.id.app_vault);
        // Every key shares this activity as its listener, so onClick tells them apart by view id.
        findViewById(R.id.buttonClearText).setOnClickListener(this);
        findViewById(R.id.buttonDelete).setOnClickListener(this);
        findViewById(R.id.buttonPercentage).setOnClickListener(this);
        findViewById(R.id.buttonDivide).setOnClickListener(this);
        findViewById(R.id.buttonAdd).setOnClickListener(this);
        findViewById(R.id.buttonSubtraction).setOnClickListener(this);
        findViewById(R.id.buttonMultiply).setOnClickListener(this);
        findViewById(R.id.buttonEqual).setOnClickListener(this);
        findViewById(R.id.buttonSquare).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button6).setOnClickListener(this);
        findViewById(R.id.button7).setOnClickListener(this);
        findViewById(R.id.button8).setOnClickListener(this);
        findViewById(R.id.button9).setOnClickListener(this);
        findViewById(R.id.buttonPoint).setOnClickListener(this);
        findViewById(R.id.buttonZero).setOnClickListener(this);

        AppUtils.registerActivity("CalculatorActivity", this);


        // An EXIT extra closes the calculator as soon as it opens; as with the earlier finish(),
        // the method still runs to its end.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        // Absent extras give false and null; these values replace the empty lists set at
        // declaration.
        getMedia = getIntent().getBooleanExtra("getMedia", false);
        selectedMedia = getIntent().getStringArrayListExtra("selectedMedia");
        docList = getIntent().getStringArrayListExtra("docList");

        // A long press on the vault icon leaves the calculator and opens the lock screen
        appVaultIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Three cases: if media was requested and selectedMedia is non-empty, that list is
                // passed; if media was requested otherwise, docList is passed and may be null;
                // with no media request the lock screen opens with no extras.
                CalculatorActivity.this.startActivity(
                        getMedia ? (selectedMedia != null && selectedMedia.size() > 0)
                                ? new Intent(getApplicationContext(), PassLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("getMedia", true).putExtra("selectedMedia", selectedMedia) :
                                new Intent(getApplicationContext(), PassLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("getMedia", true).putExtra("docList", docList)
                                : new Intent(getApplicationContext(), PassLockActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return true;
            }
        });
        // Needs both showHint and a preference that defaults to true, so the guide appears only
        // until the preference is set to false below.
        if (showHint && PreferenceUtils.getBoolean(getApplicationContext(), "open_lanneLix_hint", true)) {
            GuideView guideView = new GuideView(this, appVaultIcon, null);
            guideView.scopeMode = ScopeMode.auto;
            guideView.clickScope = ClickScope.outside;
            float density = getResources().getDisplayMetrics().density;
            guideView.setTitle("");
            guideView.setContentText("Click Long press to open Photo Vault");
            // The title is empty, and size 1 keeps that empty line as small as possible beside the
            // content text.
            guideView.setTitleTextSize(1);
            guideView.setContentTextSize(12);
            // Five density-independent pixels converted to pixels; at density 2.0 both become 10
            // px.
            guideView.marginPx = 5.0F * density;
            guideView.spacingPx = 5.0F * density;
            guideView.show();
            // Written only after show(), so a launch that forwards to the lock screen leaves the
            // hint pending for a later launch.
            PreferenceUtils.putBoolean(getApplicationContext(), "open_lanneLix_hint", false);
        }
    }


    /**
     * Routes each key by view id; digits always append, while the operator, point and root keys
     * first need a stored vault password and then check the current display before changing state.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Resets the display, the expression and the operator positions together so the three
            // stay in step.
            case R.id.buttonClearText:
                expression = "";
                display.setText("");
                operatorPositions.clear();
                break;

            // Digit keys have no checks: any digit may follow anything, including a result or an
            // operator.
            case R.id.button1:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "1");
                display.setText(display.getText() + "1");
                break;

            // Takes the square root of the whole display when it holds a single number; any
            // operator character, including a leading '-', shows Invalid instead, so Math.sqrt
            // never receives a negative value from here.
            case R.id.buttonSquare:
                // Only a non-empty stored vaultPassword unlocks this key; otherwise the
                // cal_character_error message is shown and nothing changes.
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String text = display.getText().toString();
                        if (text.contains("*") || text.contains("/") || text.contains("-") || text.contains("+") || text.contains("%")) {
                            Toast.makeText(CalculatorActivity.this, "Invalid", Toast.LENGTH_SHORT).show();
                        } else {
                            // For "16" this gives "4.0", and that point means a later point press
                            // is refused for this operand.
                            double root = Math.sqrt(Double.parseDouble(text));
                            display.setText(Double.toString(root));
                            expression = Double.toString(root);
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button2:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "2");
                display.setText(display.getText() + "2");
                break;

            // Adds '%' only when the display is non-empty and its last character is not an
            // operator or a point.
            case R.id.buttonPercentage:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*'
                                && lastChar != '/' && lastChar != '.')) {
                            // The recorded index is that of the last character before the
                            // operator; for "50" it is 1, and '%' lands at index 2.
                            int indexString = strDisplayText.length() - 1;
                            operatorPositions.add(indexString);
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "%");
                            display.setText(display.getText() + "%");
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button3:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "3");
                display.setText(display.getText() + "3");
                break;

            // Same checks as '%', adding '/'; a division by zero is caught only later, by '='.
            case R.id.buttonDivide:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*'
                                && lastChar != '/' && lastChar != '.')) {
                            int indexString = strDisplayText.length() - 1;
                            operatorPositions.add(indexString);
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "/");
                            display.setText(display.getText() + "/");
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button4:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "4");
                display.setText(display.getText() + "4");
                break;

            // Same checks as '%'; for "12" the list gains 1 and the display becomes "12+".
            case R.id.buttonAdd:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*'
                                && lastChar != '/' && lastChar != '.')) {
                            int indexString = strDisplayText.length() - 1;
                            operatorPositions.add(indexString);
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "+");
                            display.setText(display.getText() + "+");
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button5:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "5");
                display.setText(display.getText() + "5");
                break;

            // Same checks as '%', so '-' cannot start an empty display, and no negative number can
            // be typed directly.
            case R.id.buttonSubtraction:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*'
                                && lastChar != '/' && lastChar != '.')) {
                            int indexString = strDisplayText.length() - 1;
                            operatorPositions.add(indexString);
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "-");
                            display.setText(display.getText() + "-");
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button6:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "6");
                display.setText(display.getText() + "6");
                break;

            case R.id.button7:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "7");
                display.setText(display.getText() + "7");
                break;

            // Same checks as '%'; '*' gets no precedence, since '=' applies operators in the order
            // they were typed.
            case R.id.buttonMultiply:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        if ((lastChar != '+' && lastChar != '-' && lastChar != '%' && lastChar != '*'
                                && lastChar != '/' && lastChar != '.')) {
                            int indexString = strDisplayText.length() - 1;
                            operatorPositions.add(indexString);
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "*");
                            display.setText(display.getText() + "*");
                        }
                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.button8:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "8");
                display.setText(display.getText() + "8");
                break;

            case R.id.button9:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "9");
                display.setText(display.getText() + "9");
                break;

            // Adds a point only with a stored password and a non-empty display, so a number cannot
            // start with a bare point.
            case R.id.buttonPoint:
                if (!PreferenceUtils.getString(getApplicationContext(), "vaultPassword", "")
                        .equalsIgnoreCase("")) {
                    if (!display.getText().toString().isEmpty()) {
                        String strDisplayText = display.getText().toString();
                        char lastChar = strDisplayText.charAt(strDisplayText.length() - 1);
                        // A point is refused if the number being typed, after the last recorded
                        // operator, already holds one, so each operand has at most one decimal
                        // point. It is also refused directly after an operator or point.
                        if (!(strDisplayText.substring(operatorPositions.isEmpty() ? 0 : operatorPositions.get(operatorPositions.size() - 1) + 1).contains(".") || lastChar == '+' || lastChar == '-'
                                || lastChar == '%' || lastChar == '*' || lastChar == '/'
                                || lastChar == '.')) {
                            // For "1.5+2" the last position is 2, so the checked text starts at
                            // index 3 and is "+2". It has no point, so the display becomes
                            // "1.5+2.".
                            expression = CommonUtils.appendToExpression(new StringBuilder(), expression, ".");
                            display.setText(display.getText() + ".");
                        }

                    }
                } else {
                    Toast.makeText(CalculatorActivity.this,
                            getResources().getString(R.string.cal_character_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            // Zero is appended like any digit, so leading zeros such as "007" are kept and later
            // parse as 7.
            case R.id.buttonZero:
                expression = CommonUtils.appendToExpression(new StringBuilder(), expression, "0");
                display.setText(display.getText() + "0");
                break;

            // Removes the last character of the display and then sets expression from the
            // shortened display, which brings the two back into step.
            case R.id.buttonDelete:
                if (!display.getText().toString().isEmpty()) {
                    String text = display.getText().toString();
                    String shortened = "";
                    // Copies every character but the last, so "12+" yields "12" and the removal
                    // below takes out the value 1, the position recorded for that '+'. For "12+3"
                    // it looks for 2, which is not listed, and remove(Object) leaves the list as
                    // it was.
                    for (int i = 0; i < text.length() - 1; i++) {
                        shortened = CommonUtils.newBuilder(shortened).append(text.charAt(i)).toString();
                    }
                    // A deleted operator gives up its place, so = does not split at it.
                    operatorPositions.remove(Integer.valueOf(shortened.length() - 1));
                    expression = shortened;
                    display.setText(shortened);
                }
                break;

            // Works only when the display is non-empty; the last-character check then reads
            // expression.
            case R.id.buttonEqual:
                if (!display.getText().toString().isEmpty()) {
                    String strExpression = expression;
                    // A trailing operator or point has no right operand, so it is refused with
                    // Invalid and no state changes.
                    char lastChar = strExpression.charAt(strExpression.length() - 1);
                    if ((lastChar == '+' || lastChar == '-' || lastChar == '%' || lastChar == '*'
                            || lastChar == '/' || lastChar == '.')) {
                        Toast.makeText(getApplicationContext(), "Invalid", Toast.LENGTH_SHORT).show();
                    } else {
                        String firstOperand = "0";
                        // Adds the last character's index as a closing position so the final
                        // operand has an end bound; for "12+3*4" the list becomes [1, 3, 5].
                        int indexString = strExpression.length() - 1;
                        operatorPositions.add(indexString);
                        // The appended '=' keeps the substring bounds inside the string even when
                        // no operator was typed: "7" gives positions [0] and the first operand
                        // "7".
                        strExpression = strExpression + "=";
                        // The first operand runs from index 0 up to and including the first
                        // recorded position, which is the text before the first operator; for
                        // "12+3*4" it is "12".
                        firstOperand = strExpression.length() > operatorPositions.get(0) + 1 ? strExpression.substring(0, operatorPositions.get(0) + 1) : "0";
                        if (firstOperand.contains("=")) {
                            firstOperand = firstOperand.replace("=", "");
                        }
                        // Evaluates strictly left to right, using the recorded operator positions
                        double returnedVal = Double.parseDouble(firstOperand);
                        // Each pair of neighbouring positions brackets one operator and its right
                        // operand, so n typed operators give n steps.
                        for (int i = 0; i < operatorPositions.size() - 1; i++) {
                            // The right operand runs from position + 2 up to and including the
                            // next position, and an empty span gives 0. In "12+3*4=" step 0 reads
                            // "3" and step 1 reads "4", so 12 + 3 = 15 and then 15 * 4 = 60, not
                            // 24.
                            double secondValue = operatorPositions.get(i) + 2 < operatorPositions.get(i + 1) + 1 ? Double.parseDouble(strExpression.substring(operatorPositions.get(i) + 2, operatorPositions.get(i + 1) + 1)) : 0;
                            // The operator itself sits one place after the recorded position.
                            if (strExpression.charAt(operatorPositions.get(i) + 1) == '+') {
                                returnedVal += secondValue;
                            } else if (strExpression
                                    .charAt(operatorPositions.get(i) + 1) == '-') {
                                returnedVal -= secondValue;
                            } else if (strExpression
                                    .charAt(operatorPositions.get(i) + 1) == '/'
                                    || strExpression
                                    .charAt(operatorPositions.get(i) + 1) == '%') {
                                // '%' multiplies by the right operand and then divides by 100,
                                // so "50%20" gives 50 * 20 / 100 = 10.
                                if (strExpression.charAt(operatorPositions.get(i) + 1) == '%') {
                                    returnedVal *= secondValue;
                                    secondValue = 100.0;
                                }
                                // Plain '/' divides by the right operand; a right operand of 0
                                // gives Infinity or NaN, which is caught after the loop.
                                returnedVal /= secondValue;
                            } else if (strExpression.charAt(operatorPositions.get(i) + 1) == '*') {
                                returnedVal *= secondValue;
                            }
                        }
                        // A division by zero has no number to show or to go on from; it is refused
                        // like a trailing operator, and the position added above is taken back.
                        if (Double.isInfinite(returnedVal) || Double.isNaN(returnedVal)) {
                            operatorPositions.remove(operatorPositions.size() - 1);
                            Toast.makeText(getApplicationContext(), "Invalid", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // The "0.##########" pattern keeps up to ten decimal digits, so 0.25 shows
                        // as "0.25" and 15.0 shows as "15". The point is always '.', whatever the
                        // locale, since the result is parsed again as the next first operand.
                        String resultText = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(returnedVal);
                        // Positions are cleared because the result is a single number with no
                        // recorded operators; a negative result keeps its leading '-' unrecorded,
                        // so that sign is read as part of the next first operand.
                        operatorPositions.clear();
                        // A zero result clears the display and the expression instead of showing
                        // "0", so the next digit starts a fresh number.
                        resultText = resultText.equals("0") ? "" : resultText;
                        // Rounding at the tenth decimal uses DecimalFormat's default half-even
                        // mode, so 1/3 shows as "0.3333333333".
                        display.setText(resultText);
                        expression = resultText;
                    }
                }
                break;

        }
    }

    /**
     * Unregisters the receiver from onCreate before the activity is torn down, since each instance
     * registers its own.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

}
