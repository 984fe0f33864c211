/*
 * Expects, under Robolectric, that a screen-off broadcast finishes the calculator, settings and
 * privacy activities, while a screen-on broadcast leaves them running. The preference flag is
 * cleared first. The three activities are then created through their full lifecycle. Each
 * broadcast is delivered by idling the main looper, and isFinishing() on every activity is checked
 * afterwards.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.CalculatorActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PrivacyActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.SettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverTest {

    @Test
    public void screenOffClosesEveryRegisteredScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activities are created, so any read of this flag during their setup sees
        // false.
        PreferenceUtils.putBoolean(app, "appVault_flag", false);
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // sendBroadcast only queues delivery on the main looper, and idle() runs it so the
        // assertion below sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        // A screen-on event must not close any of them, so only screen-off triggers the closing
        // checked below.
        assertFalse(calculator.isFinishing() || settings.isFinishing() || privacy.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calculator.isFinishing() && settings.isFinishing() && privacy.isFinishing());
    }
}
