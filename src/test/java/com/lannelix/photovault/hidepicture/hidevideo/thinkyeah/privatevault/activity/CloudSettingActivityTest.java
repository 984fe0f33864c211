/*
 * Checks the cloud backup settings screen while an account is signed in. setUp signs an account in
 * through GoogleSignIn and tearDown signs it out, so each test starts with the account present and
 * nothing carries over. The tests check the account and last-sync labels, switches that write
 * through to preferences, the backup-now service start, and a sign-out that runs only after its
 * dialog is confirmed.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.DriveStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudSettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Signs in the account from DriveStandIn.signInResult(), so the screen has an account to
        // show and getLastSignedInAccount is non-null.
        GoogleSignIn.getSignedInAccountFromIntent(DriveStandIn.signInResult());
    }

    @After
    public void tearDown() {
        // Signs the account out after each test, so the signed-in account never leaks into the
        // next one.
        GoogleSignIn.getClient(null, null).signOut();
    }

    @Test
    public void showsTheAccountAndLastSyncStoresTheSwitchesAndBacksUpNow() {
        SharedPreferences prefs = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // lastUpdateTime is stored as a string of milliseconds set to now, so the label starts
        // with "Today ". WiFi sync is stored as false so its switch starts off.
        prefs.edit().putString("lastUpdateTime", String.valueOf(System.currentTimeMillis()))
                .putBoolean("enableWiFiSync", false).apply();
        PreferenceUtils.putBoolean(app, "autoBackup", false);
        CloudSettingActivity screen = Robolectric.buildActivity(CloudSettingActivity.class).setup().get();

        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.userEmail)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.lastSyncTime)).getText().toString().startsWith("Today "));
        Switch wifiOnly = screen.findViewById(R.id.syncOnWiFi);
        Switch autoBackup = screen.findViewById(R.id.autoBackupSwitch);
        assertFalse(wifiOnly.isChecked());
        assertFalse(autoBackup.isChecked());
        wifiOnly.performClick();
        autoBackup.performClick();
        // Each click turns its switch on and writes at once: WiFi sync to MY_PREFS, auto backup
        // through PreferenceUtils.
        assertTrue(prefs.getBoolean("enableWiFiSync", false));
        assertTrue(PreferenceUtils.isAutoBackupEnabled(app));

        screen.findViewById(R.id.backupNowBtn).performClick();
        // The service start is read from the application shadow, not from the activity.
        assertEquals(BackupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signOutHappensOnlyAfterItsConfirmDialog() {
        CloudSettingActivity screen = Robolectric.buildActivity(CloudSettingActivity.class).setup().get();
        // With no preferences set before launch, the backup-now button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.backupNowBtn).getVisibility());

        screen.findViewById(R.id.signOutBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.no).performClick();
        // "no" closes the dialog and leaves the account signed in.
        assertFalse(confirm.isShowing());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(app));

        screen.findViewById(R.id.signOutBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Idling delivers the sign-out result before the account is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        // After sign-out the screen finishes.
        assertTrue(screen.isFinishing());
    }
}
