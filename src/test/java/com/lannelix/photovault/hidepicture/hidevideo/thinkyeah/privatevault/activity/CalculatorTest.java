/*
 * Drives the calculator screen that is shown while appVault_flag is off, by clicking its buttons
 * from a key string and reading the display. The tests cover several things: left-to-right
 * arithmetic, refused keys, deletes and clears, the invalid toasts, and the German locale. They
 * also show that operators are refused until a PIN exists and that a long press on the vault icon
 * hands off to the PIN screen. Preferences are written before each activity is set up because the
 * screen reads them when it starts.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.classOf;
import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.guides;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The calculator that hides the vault when appVault_flag is off. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void calculatorDisguise() {
        // Turns the disguise on for every test, before any activity is built.
        PreferenceUtils.putBoolean(app, "appVault_flag", false);
    }

    /** Presses the keys: digits, + - * / % . and r (square root), d (delete), c (clear), =. */
    static String press(Activity activity, String keys) {
        // names and ids are parallel: a key's index in names picks its button, so '=' at index 19
        // clicks buttonEqual. A character missing from names gives -1 and an array index
        // exception.
        String names = "0123456789+-*/%.rdc=";
        int[] ids = {R.id.buttonZero, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.buttonAdd, R.id.buttonSubtraction,
                R.id.buttonMultiply, R.id.buttonDivide, R.id.buttonPercentage, R.id.buttonPoint, R.id.buttonSquare,
                R.id.buttonDelete, R.id.buttonClearText, R.id.buttonEqual};
        for (char key : keys.toCharArray()) activity.findViewById(ids[names.indexOf(key)]).performClick();
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void keysComputeLeftToRight() {
        // A PIN is stored because without one operators are refused (see operatorsNeedAPinFirst).
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        Activity calc = Robolectric.setupActivity(CalculatorActivity.class);
        // No precedence: 12+3 gives 15 and then *2 gives 30, not 18.
        assertEquals("30", press(calc, "12+3*2="));
        // The result stays on the display and takes more keys: 30+2 is 32.
        assertEquals("32", press(calc, "+2="));
        assertEquals("10", press(calc, "c50%20="));
        assertEquals("3.5", press(calc, "c7/2="));
        assertEquals("2.5", press(calc, "c1.5+1="));
        // A zero result leaves the display empty rather than showing 0.
        assertEquals("", press(calc, "c2-2="));
        // A second operator or point is refused; a trailing operator is invalid.
        assertEquals("9-", press(calc, "c9--"));
        assertEquals("1.5+2.5", press(calc, "c1.5+2.5."));
        // Each d drops one character from the end: 1.5+2.5 loses 5, the point and 2.
        assertEquals("1.5+", press(calc, "ddd"));
        press(calc, "=");
        assertEquals("Invalid", ShadowToast.getTextOfLatestToast());
        // A deleted operator no longer splits the expression.
        assertEquals("36", press(calc, "c12+d*3="));
        // r takes the square root of the display and shows 4.0 with its decimal part. Adding 1
        // then gives 5 in the usual form.
        assertEquals("4.0", press(calc, "c16r"));
        assertEquals("5", press(calc, "+1="));
        // A division by zero is refused and leaves the keys as they were.
        assertEquals("5/0", press(calc, "c5/0="));
        assertEquals("Invalid", ShadowToast.getTextOfLatestToast());
        // Two deletes strip "/0" back to 5, which still works: 5+1 is 6.
        assertEquals("6", press(calc, "dd+1="));
    }

    @Test
    @Config(qualifiers = "de")
    public void aResultGoesOnWithAPointInALocaleWithADecimalComma() {
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        // 7/2 gives 3.5, and under the German locale the following +1 still reads it. The result
        // is written with a point, not a comma, so it stays usable.
        assertEquals("4.5", press(Robolectric.setupActivity(CalculatorActivity.class), "7/2=+1="));
    }

    @Test
    public void operatorsNeedAPinFirst() {
        Activity calc = Robolectric.setupActivity(CalculatorActivity.class);
        for (String key : new String[]{"+", "-", "*", "/", "%", ".", "r"}) {
            // Clearing toasts for each key stops an earlier key's toast from passing the check.
            ShadowToast.reset();
            // The display stays 7 because the key was dropped.
            assertEquals("7", press(calc, "c7" + key));
            assertEquals(app.getString(R.string.cal_character_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void longPressOnTheVaultIconOpensThePinScreenAndTheHintShowsOnce() {
        Activity calc = Robolectric.setupActivity(CalculatorActivity.class);
        // guides counts hint views: one on the first launch and none on the later launch at the
        // end.
        assertEquals(1, guides(calc.getWindow().getDecorView()));
        calc.findViewById(R.id.app_vault).performLongClick();
        assertEquals(PassLockActivity.class, classOf(shadowOf(calc).getNextStartedActivity()));
        // The calculator finishes as it hands off, so back does not return to it.
        assertTrue(calc.isFinishing());
        assertEquals(0, guides(Robolectric.setupActivity(CalculatorActivity.class).getWindow().getDecorView()));
    }
}
