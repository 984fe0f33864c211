/*
 * Runs BackupService against a local Drive server from the DriveStandIn rule. Each test starts
 * with a signed-in account and a vault holding one hidden photo (Photo/a.jpg) and an empty Video
 * folder. The tests cover the first upload and a repeat run, the Wi-Fi-only setting kept in the
 * MY_PREFS preferences, and the folder delete and rename actions. Service intents are started as
 * the app starts them and then handled in order by DriveStandIn.runStartedServices. Work handed to
 * the Drive executor is waited for with waitFor.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {
    @Rule
    public DriveStandIn drive = new DriveStandIn();
    private Application app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GoogleSignIn.getSignedInAccountFromIntent(DriveStandIn.signInResult());
        File vault = new File(app.getFilesDir(), "hideFolders");
        new File(vault, "Video").mkdirs();
        photo = new File(vault, "Photo/a.jpg");
        photo.getParentFile().mkdirs();
        Files.writeString(photo.toPath(), "photo a");
        // The row ties the vault file to an original device path and to the Photo folder.
        new DatabaseHelper(app).insertHiddenFile("/sdcard/DCIM/a.jpg", photo.getPath(), "Photo");
    }

    /**
     * Starts a backup and handles it at once, so Drive's state can be asserted right after.
     */
    private void backup() {
        BackupService.startBackup(app);
        DriveStandIn.runStartedServices();
    }

    @Test
    public void backupMakesADriveFolderPerVaultFolderAndUploadsTheNewFilesIntoIt() throws Exception {
        DriveStandIn.wifi(true);
        backup();
        // Each vault folder becomes a folder under the Drive root, including the empty Video
        // folder.
        assertNotNull(drive.find("root", "Video"));
        JsonObject uploaded = drive.find("Photo", "a.jpg");
        assertEquals("photo a", drive.content(uploaded));
        // The stored mime type must be image/jpg, not image/jpeg.
        assertEquals("image/jpg", uploaded.get("mimeType").getAsString());
        String lastUpdateTime = app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("lastUpdateTime", null);
        // lastUpdateTime is kept as a string of epoch milliseconds and must be within one minute
        // of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(lastUpdateTime)) < 60000);

        backup();
        // Three entries are the Photo and Video folders plus a.jpg, so a second run must add no
        // duplicates.
        assertEquals(3, drive.files().size());
    }

    @Test
    public void wifiOnlyBackupWaitsForWifi() throws Exception {
        // With Wi-Fi off and the preference at its default, the run uploads nothing.
        DriveStandIn.wifi(false);
        backup();
        assertTrue(drive.files().isEmpty());

        // apply changes the in-memory preferences at once, so the next run sees Wi-Fi-only sync
        // off and uploads the same three entries without Wi-Fi.
        app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putBoolean("enableWiFiSync", false).apply();
        backup();
        assertEquals(3, drive.files().size());
    }

    @Test
    public void deleteFolderAndRenameActionsActOnTheNamedFolder() throws Exception {
        DriveStandIn.wifi(true);
        backup();
        // Each action string is this package name followed by the action word.
        String actions = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.";
        app.startService(new Intent(app, BackupService.class).setAction(actions + "DeleteDrive").putExtra("driveName", "Photo"));
        app.startService(new Intent(app, BackupService.class).setAction(actions + "UpdateDrive")
                .putExtra("oldName", "Video").putExtra("newName", "Clips"));
        DriveStandIn.runStartedServices();
        // Both actions go through the Drive executor, so the test waits until only the renamed
        // folder is left. Photo and its a.jpg are gone, and Video is now Clips.
        DriveStandIn.waitFor(() -> drive.files().size() == 1 && drive.find("root", "Clips") != null);

        assertEquals(1, drive.files().size());
        assertEquals("application/vnd.google-apps.folder", drive.find("root", "Clips").get("mimeType").getAsString());
    }

    @Test
    public void anActionOnAFolderNotOnDriveLetsTheNextOneRun() throws Exception {
        DriveStandIn.wifi(true);
        backup();
        String actions = "com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.";
        Intent missing = new Intent(app, BackupService.class).setAction(actions + "DeleteDrive").putExtra("driveName", "Trips");
        Intent missingFile = new Intent(app, BackupService.class).setAction(actions + "DeleteFile").putExtra("driveName", "Trips")
                .putExtra("fileName", "a.jpg").putExtra("mimeType", "image/jpg");
        Intent missingRename = new Intent(app, BackupService.class).setAction(actions + "UpdateDrive")
                .putExtra("oldName", "Trips").putExtra("newName", "Days");
        Intent photos = new Intent(app, BackupService.class).setAction(actions + "DeleteDrive").putExtra("driveName", "Photo");
        BackupService service = Robolectric.buildService(BackupService.class, missing).create().get();
        service.onHandleIntent(missing);
        // The later calls run on a daemon thread joined for at most five seconds. A handler that
        // never returns then fails the assertion instead of hanging the test run.
        Thread next = new Thread(() -> {
            service.onHandleIntent(missingFile);
            service.onHandleIntent(missingRename);
            service.onHandleIntent(photos);
        });
        next.setDaemon(true);
        next.start();
        next.join(5000);
        DriveStandIn.waitFor(() -> drive.find("root", "Photo") == null);

        assertNull(drive.find("root", "Photo"));
    }
}
