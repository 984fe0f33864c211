/*
 * Checks setting a pattern and unlocking with it by sending touch events to the pattern view. The
 * view is a 3x3 grid numbered 0 to 8 row by row. draw turns a dot list into a down, moves and an
 * up, and setPattern draws one pattern twice to save it. The tests read the title or message text
 * and the stored preferences, and classOf from PinLockTest turns a started intent into its
 * activity class.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PinLockTest.classOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.pattern.PatternLockerView;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.patternlock.PatternManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Setting a pattern and unlocking with it. */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Touches down on the first dot, moves over the others and lifts on the last. */
    static void draw(Activity activity, int... dots) {
        PatternLockerView view = activity.findViewById(R.id.pattern_lock_view);
        // The loop runs one step past the last dot so that step lifts the finger on the last dot.
        // A single dot gives a down and then an up at the same point.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            // Dot centres sit at odd sixths of the view. Dot 5 is column 2, row 1, so x is 5/6 of
            // the width and y is 3/6 of the height.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    view.getWidth() * (dot % 3 * 2 + 1) / 6f, view.getHeight() * (dot / 3 * 2 + 1) / 6f, 0));
        }
    }

    static String message(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setPattern(int... dots) {
        SetPatternActivity activity = Robolectric.setupActivity(SetPatternActivity.class);
        // The same pattern is drawn twice: once to set it and once to confirm it.
        draw(activity, dots);
        draw(activity, dots);
    }

    @Test
    public void patternIsDrawnTwiceStoredEncryptedAndThenGuardsTheVault() {
        // A PIN is stored first; the last check expects PassLockActivity to send the user on to
        // the pattern lock.
        PreferenceUtils.putString(app, "vaultPassword", "1234");
        SetPatternActivity activity = Robolectric.setupActivity(SetPatternActivity.class);
        // Two dots are too few, and the title shows the size error formatted with 4.
        draw(activity, 0, 1);
        assertEquals(app.getString(R.string.pattern_size_error, 4), message(activity, R.id.patternTitleText));
        draw(activity, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.re_draw_msg), message(activity, R.id.patternTitleText));
        // A differing second drawing is rejected and nothing is stored, so the next two drawings
        // start over as draw and confirm.
        draw(activity, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.pattern_diff_error_msg), message(activity, R.id.patternTitleText));
        assertEquals("", PreferenceUtils.getString(app, "gesture_pwd_key", ""));
        draw(activity, 0, 1, 2, 5);
        draw(activity, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.pattern_success_msg), message(activity, R.id.patternTitleText));

        String stored = PreferenceUtils.getString(app, "gesture_pwd_key", "");
        // The stored key is 32 uppercase hex characters rather than the dot list, while
        // PatternManager still returns the list as text.
        assertTrue(stored.matches("[0-9A-F]{32}"));
        assertEquals("[0, 1, 2, 5]", PatternManager.getInstance().getSavedPattern());
        // The next touch closes the screen.
        draw(activity, 4);
        // Idling 100 ms lets the delayed close run, and no new screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PassLockActivity lock = Robolectric.setupActivity(PassLockActivity.class);
        assertEquals(PatternLockActivity.class, classOf(shadowOf(lock).getNextStartedActivity()));
    }

    @Test
    public void rightPatternUnlocksOnTheNextTouch() {
        setPattern(0, 3, 6, 7);
        PatternLockActivity activity = Robolectric.setupActivity(PatternLockActivity.class);
        draw(activity, 0, 1, 2, 5);
        assertEquals("Wrong pattern, 3 attempts left", message(activity, R.id.text_msg));
        draw(activity, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.successfully_unlocked), message(activity, R.id.text_msg));
        // Success only shows a message, and home opens on the next touch.
        assertNull(shadowOf(activity).getNextStartedActivity());
        draw(activity, 4);
        assertEquals(HomeActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fourWrongPatternsLockTheScreen() {
        setPattern(0, 3, 6, 7);
        PatternLockActivity activity = Robolectric.setupActivity(PatternLockActivity.class);
        // The too-short drawing also counts as a miss: four misses take the count from 3 down to
        // 0.
        draw(activity, 0, 1);
        draw(activity, 0, 1, 2, 5);
        draw(activity, 8, 7, 6, 3);
        assertEquals("Wrong pattern, 1 attempts left", message(activity, R.id.text_msg));
        draw(activity, 4, 5, 8, 7);
        assertEquals("Wrong pattern, 0 attempts left", message(activity, R.id.text_msg));
        // At 0 attempts even the right pattern is refused, and the next touch gives a
        // verification-failed toast instead of opening home.
        draw(activity, 0, 3, 6, 7);
        assertEquals("Wrong pattern, 0 attempts left", message(activity, R.id.text_msg));
        draw(activity, 4);
        assertEquals(app.getString(R.string.verification_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
