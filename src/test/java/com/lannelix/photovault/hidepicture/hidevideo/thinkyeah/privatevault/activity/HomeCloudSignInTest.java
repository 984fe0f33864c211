/*
 * Robolectric tests drive HomeActivity's Google Drive sign-in: the first-launch cloud sync offer,
 * skipping it, and the drive button. The DriveStandIn rule is set up around every test. signIn
 * answers the sign-in started for request code 5 with DriveStandIn.signInResult(), then polls
 * until a service start is queued. Assertions cover the drawer header, the Drive client's root URL
 * and which backup services start, in order.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.DriveStandIn;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackupService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeCloudSignInTest {
    @Rule
    public DriveStandIn drive = new DriveStandIn();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen is built.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Answers the sign-in the screen started, then waits for the Drive check to start the services. */
    private void signIn(HomeActivity home) throws Exception {
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        // The sign-in is started for a result with request code 5.
        assertEquals(5, signIn.requestCode);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, DriveStandIn.signInResult());
        // Up to 50 rounds of 100 ms sleep plus a main-looper idle, about 5 s in total, let work on
        // other threads finish. The loop stops at the first queued service, and peek leaves that
        // service for the assertions.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void enablingTheFirstLaunchOfferSignsInShowsTheAccountAndStartsRestoreAndBackup() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The offer shows on first launch; enabling it closes the dialog and starts the sign-in.
        assertTrue(home.cloudSyncDialog.isShowing());
        home.cloudSyncDialog.findViewById(R.id.enableCloudSync).performClick();
        assertFalse(home.cloudSyncDialog.isShowing());
        signIn(home);

        // After sign-in the header shows the account's name and email and is made visible. The
        // Drive client's root URL comes from the drive.rootUrl system property.
        View header = home.navigationView.getHeaderView(0);
        assertEquals("Ann", ((TextView) header.findViewById(R.id.userName)).getText().toString());
        assertEquals("ann@example.com", ((TextView) header.findViewById(R.id.userEmail)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.userHeader).getVisibility());
        assertEquals(System.getProperty("drive.rootUrl"), home.driveHelper.client.getRootUrl());
        // RestoreBackupService starts first, then BackupService.
        Intent restore = shadowOf(app).getNextStartedService();
        assertEquals(RestoreBackupService.class.getName(), restore.getComponent().getClassName());
        assertEquals(BackupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void skippingTheOfferClosesItForGood() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.cloudSyncDialog.findViewById(R.id.skipForNow).performClick();
        assertFalse(home.cloudSyncDialog.isShowing());
        // Skipping starts no sign-in. A second launch has a null cloudSyncDialog, so the choice is
        // kept across launches.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        assertNull(Robolectric.buildActivity(HomeActivity.class).setup().get().cloudSyncDialog);
    }

    @Test
    public void driveButtonSignsInThenOpensCloudSettings() throws Exception {
        // With autoBackup off, signing in starts only RestoreBackupService, which the null check
        // after it confirms.
        PreferenceUtils.putBoolean(app, "autoBackup", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.cloudSyncDialog.dismiss();
        home.findViewById(R.id.drive).performClick();
        signIn(home);
        assertEquals(RestoreBackupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // Once signed in, the same button opens CloudSettingActivity instead of signing in again.
        home.findViewById(R.id.drive).performClick();
        assertEquals(CloudSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
