/*
 * Drives the unlock settings screen. Picking pattern or password must open that kind's set screen,
 * and clicking three switches must store a false flag for each. The pause/resume cycles stand for
 * coming back from a set screen. The tests check what the screen does on that return, depending on
 * whether a gesture key was saved in the meantime.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class UnlockSettingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void unlockChoiceOpensItsSetScreenAndSwitchesStoreTheirPreferences() {
        ActivityController<UnlockSettingActivity> controller = Robolectric.buildActivity(UnlockSettingActivity.class).setup();
        UnlockSettingActivity activity = controller.get();
        ((RadioButton) activity.findViewById(R.id.pattern_check)).performClick();
        // Only the class name of the started intent is compared; its extras are not checked.
        assertEquals(SetPatternActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving a gesture key before resuming stands for a finished pattern setup; after it, the
        // password choice must open SetPassActivity.
        PreferenceUtils.putString(app, "gesture_pwd_key", "saved");
        controller.pause().resume();
        ((RadioButton) activity.findViewById(R.id.password_check)).performClick();
        assertEquals(SetPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((Switch) activity.findViewById(R.id.switch_pattern_visible)).performClick();
        ((Switch) activity.findViewById(R.id.switch_pass_vibrate)).performClick();
        ((Switch) activity.findViewById(R.id.switch_pattern_vibrate)).performClick();
        // Each flag is read with default true, so these pass only if the clicks wrote false rather
        // than leaving the keys unset.
        assertFalse(PreferenceUtils.getBoolean(app, "patternVisible_flag", true));
        assertFalse(PreferenceUtils.getBoolean(app, "pass_vibrate_flag", true));
        assertFalse(PreferenceUtils.getBoolean(app, "pattern_vibrate_flag", true));
    }

    @Test
    public void cancellingTheOtherSetScreenOpensNoSetScreenOnReturn() {
        ActivityController<UnlockSettingActivity> controller = Robolectric.buildActivity(UnlockSettingActivity.class).setup();
        ((RadioButton) controller.get().findViewById(R.id.pattern_check)).performClick();
        // The pattern screen's intent is taken off the queue without saving any key, which is how
        // a cancelled set screen looks when the user comes back.
        shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().resume();
        // On return nothing new is started, and the password choice is checked again.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(((RadioButton) controller.get().findViewById(R.id.password_check)).isChecked());
    }
}
