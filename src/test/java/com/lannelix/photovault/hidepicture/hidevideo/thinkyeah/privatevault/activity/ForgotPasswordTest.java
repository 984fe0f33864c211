/*
 * Checks resetting a forgotten PIN or pattern through the saved recovery question. Each test has a
 * PIN of 1234 with FirstTime off, and saveQuestion adds a question and the answer "mydog". Each
 * test follows the intents from the lock screen through ForgotActivity to the set screen, checking
 * toasts on missing or wrong input. It ends when the new secret is stored and HomeActivity opens.
 * Back from ForgotActivity leads to the pattern lock while a pattern is saved, and to the PIN lock
 * once it is emptied.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.classOf;
import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.click;
import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.patternlock.PatternManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Resetting a forgotten PIN or pattern with the recovery answer. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void vaultWithAPin() {
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        PreferenceUtils.putBoolean(app, "FirstTime", false);
    }

    private void saveQuestion() {
        PreferenceUtils.putString(app, "saveQues", "In which city were you born?");
        PreferenceUtils.putString(app, "saveAnswer", "mydog");
    }

    @Test
    public void rightAnswerLetsTheUserSetANewPinAndGoHome() {
        PassLockActivity lock = Robolectric.setupActivity(PassLockActivity.class);
        click(lock, R.id.forgot_pin);
        // With no question saved, the forgot button only shows a toast.
        assertEquals(app.getString(R.string.not_set_any_question), ShadowToast.getTextOfLatestToast());
        saveQuestion();
        click(lock, R.id.forgot_pin);
        Intent intent = shadowOf(lock).getNextStartedActivity();
        assertEquals(ForgotActivity.class, classOf(intent));

        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, intent).setup().get();
        EditText answer = forgot.findViewById(R.id.answer_txt);
        click(forgot, R.id.reset_pass);
        // An empty answer is refused with its own toast.
        assertEquals(app.getString(R.string.forgot_instert_answer), ShadowToast.getTextOfLatestToast());
        answer.setText("my cat");
        click(forgot, R.id.reset_pass);
        assertEquals(app.getString(R.string.not_match_answer), ShadowToast.getTextOfLatestToast());
        // A wrong answer shows a toast and opens no screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());
        answer.setText("my dog");
        // "my dog" is accepted against the stored "mydog", so the space does not count.
        click(forgot, R.id.reset_pass);
        intent = shadowOf(forgot).getNextStartedActivity();
        assertEquals(SetPassActivity.class, classOf(intent));
        assertTrue(intent.getBooleanExtra("forgotPass", false));

        SetPassActivity setPass = Robolectric.buildActivity(SetPassActivity.class, intent).setup().get();
        // The first entry and done set the PIN and the second confirms it. The stored value
        // becomes 4321 only after both.
        enter(setPass, "4321");
        click(setPass, R.id.done_point);
        enter(setPass, "4321");
        click(setPass, R.id.done_point);
        assertEquals("4321", PreferenceUtils.getString(app, "vaultPassword", ""));
        assertEquals(HomeActivity.class, classOf(shadowOf(setPass).getNextStartedActivity()));
    }

    @Test
    public void patternLockResetsThePatternAndBackReturnsToTheLockScreen() {
        saveQuestion();
        PatternLockTest.setPattern(0, 1, 2, 5);
        PatternLockActivity lock = Robolectric.setupActivity(PatternLockActivity.class);
        click(lock, R.id.forgot_pattern);
        Intent intent = shadowOf(lock).getNextStartedActivity();
        // Because the default passed is true, false here shows the extra was sent as false.
        assertFalse(intent.getBooleanExtra("setPass", true));

        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, intent).setup().get();
        // Back leads to the pattern lock because a pattern is saved.
        forgot.onBackPressed();
        intent = shadowOf(forgot).getNextStartedActivity();
        assertEquals(PatternLockActivity.class, classOf(intent));
        // The lock screen clears the task, so back from it reaches no earlier screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        ((EditText) forgot.findViewById(R.id.answer_txt)).setText("mydog");
        click(forgot, R.id.reset_pass);
        intent = shadowOf(forgot).getNextStartedActivity();
        assertEquals(SetPatternActivity.class, classOf(intent));

        SetPatternActivity setPattern = Robolectric.buildActivity(SetPatternActivity.class, intent).setup().get();
        // The new pattern is drawn to set it, drawn again to confirm, and then a one-cell draw
        // follows. Idling 100 ms lets the delayed steps run before the checks.
        PatternLockTest.draw(setPattern, 6, 7, 8, 5);
        PatternLockTest.draw(setPattern, 6, 7, 8, 5);
        PatternLockTest.draw(setPattern, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pattern is stored as list text of the cell indices.
        assertEquals("[6, 7, 8, 5]", PatternManager.getInstance().getSavedPattern());
        assertEquals(HomeActivity.class, classOf(shadowOf(setPattern).getNextStartedActivity()));

        // With the stored pattern emptied, back from a fresh ForgotActivity leads to the PIN lock
        // instead.
        PreferenceUtils.putString(app, "gesture_pwd_key", "");
        forgot = Robolectric.setupActivity(ForgotActivity.class);
        forgot.onBackPressed();
        assertEquals(PassLockActivity.class, classOf(shadowOf(forgot).getNextStartedActivity()));
    }
}
