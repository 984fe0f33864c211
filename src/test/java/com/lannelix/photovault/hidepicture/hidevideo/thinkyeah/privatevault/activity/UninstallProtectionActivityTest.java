/*
 * Checks the uninstall-protection switch against Robolectric's device policy shadow. Turning the
 * switch on must start an add-device-admin request for AdminReceiver. The result fed back for that
 * request decides both the switch state and the stored "uninstall" preference. The admin component
 * and the policy manager come from the same application the activity runs in, so marking the admin
 * active here is what the activity sees.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannelix.photovault.hidepicture.hidevideo.app.core.AdminReceiver;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, AdminReceiver.class);
    private final DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);

    /**
     * Clicks the switch and returns the request it started, after checking its action and admin
     * extra, so the test can answer exactly that request.
     */
    private Intent switchOn(UninstallProtectionActivity activity) {
        ((Switch) activity.findViewById(R.id.switch_uninstall)).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        return request;
    }

    @Test
    public void switchAsksForDeviceAdminAndRemovesItWhenTurnedOff() {
        UninstallProtectionActivity activity = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get();
        Intent request = switchOn(activity);
        // The admin is made active before the OK result arrives, as a granted request would leave
        // it; the switch and the preference must then both read on.
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.uninstallSwitch.isChecked());
        assertTrue(PreferenceUtils.getBoolean(app, "uninstall", false));

        // A second click with the admin active is the off path. The admin must be removed and the
        // flag must be stored false: read with default true, it can only come back false if false
        // was written.
        activity.uninstallSwitch.performClick();
        assertFalse(policy.isAdminActive(admin));
        assertFalse(PreferenceUtils.getBoolean(app, "uninstall", true));
    }

    @Test
    public void refusedRequestTurnsTheSwitchBackOff() {
        UninstallProtectionActivity activity = Robolectric.buildActivity(UninstallProtectionActivity.class).setup().get();
        Intent request = switchOn(activity);
        // No admin is made active here. The cancelled result must turn the switch off and store
        // the flag as false, not just leave it absent, since the default passed is true.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(activity.uninstallSwitch.isChecked());
        assertFalse(PreferenceUtils.getBoolean(app, "uninstall", true));
    }
}
