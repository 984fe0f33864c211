/*
 * Backs up vault files to the local Drive server and deletes them from the vault. It then starts
 * RestoreBackupService and checks that each file's content returns to its old vault path. The
 * second test hides an uploaded file's content from the server during a first restore and puts it
 * back before a second one. The photo therefore comes back only if the failed download is fetched
 * again on the next run.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RestoreBackupServiceTest {
    @Rule
    public DriveStandIn drive = new DriveStandIn();

    @Test
    public void restoreBringsTheBackedUpFilesBackIntoTheEmptiedVaultFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleSignIn.getSignedInAccountFromIntent(DriveStandIn.signInResult());
        DriveStandIn.wifi(true);
        File vault = new File(app.getFilesDir(), "hideFolders");
        File photo = new File(vault, "Photo/a.jpg");
        File doc = new File(vault, "File/b.txt");
        photo.getParentFile().mkdirs();
        doc.getParentFile().mkdirs();
        Files.writeString(photo.toPath(), "photo a");
        Files.writeString(doc.toPath(), "doc b");
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertHiddenFile("/sdcard/DCIM/a.jpg", photo.getPath(), "Photo");
        db.insertHiddenFile("/sdcard/Documents/b.txt", doc.getPath(), "File");
        // Two backup runs; BackupServiceTest shows a repeat run adds nothing, so Drive holds one
        // copy of each file.
        for (int run = 0; run < 2; run++) {
            BackupService.startBackup(app);
            DriveStandIn.runStartedServices();
        }
        // Only the files are deleted; the folders and the database rows stay, which is the emptied
        // vault the restore fills.
        photo.delete();
        doc.delete();
        assertFalse(photo.exists());

        // The action string is the drive package name followed by RestoreBackUp.
        app.startService(new Intent(app, RestoreBackupService.class)
                .setAction("com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackUp"));
        DriveStandIn.runStartedServices();

        assertEquals("photo a", Files.readString(photo.toPath()));
        assertEquals("doc b", Files.readString(doc.toPath()));
    }

    @Test
    public void aDownloadThatFailsIsFetchedAgainByTheNextRestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleSignIn.getSignedInAccountFromIntent(DriveStandIn.signInResult());
        DriveStandIn.wifi(true);
        File photo = new File(app.getFilesDir(), "hideFolders/Photo/a.jpg");
        photo.getParentFile().mkdirs();
        Files.writeString(photo.toPath(), "photo a");
        new DatabaseHelper(app).insertHiddenFile("/sdcard/DCIM/a.jpg", photo.getPath(), "Photo");
        BackupService.startBackup(app);
        DriveStandIn.runStartedServices();
        photo.delete();
        // The server keeps each file's content in its directory under the file's id, as
        // DriveStandIn.content reads it. Moving that file aside makes its download fail while the
        // Drive listing still names it.
        File content = new File(drive.dir, drive.find("Photo", "a.jpg").get("id").getAsString());
        File aside = new File(drive.dir, "aside");
        Intent restore = new Intent(app, RestoreBackupService.class)
                .setAction("com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.RestoreBackUp");

        // Both renames are asserted, so a move that did not happen cannot let the first restore
        // pass or the second fail unnoticed.
        assertTrue(content.renameTo(aside));
        app.startService(restore);
        DriveStandIn.runStartedServices();
        assertTrue(aside.renameTo(content));
        app.startService(restore);
        DriveStandIn.runStartedServices();

        // Only the second restore can have fetched the content, since the first ran while it was
        // moved aside.
        assertEquals("photo a", Files.readString(photo.toPath()));
    }
}
