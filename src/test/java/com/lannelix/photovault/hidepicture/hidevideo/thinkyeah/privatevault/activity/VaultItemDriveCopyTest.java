/*
 * Backs up a two-file vault folder named Trip to the local Drive server. It then deletes one item
 * and restores the other through HideItemActivity, and checks that each action removes that file's
 * Drive copy. The DriveStandIn rule gives each test its own server and directory. actOnFirstItem
 * carries one action from the long-press through the started BackupService to the Drive change.
 * The test does not fix the list order, so the first item's title is read from the adapter and the
 * other name is derived from it.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.DriveStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.vault.adapter.MediaListAdapter;

@RunWith(RobolectricTestRunner.class)
public class VaultItemDriveCopyTest {
    @Rule
    public DriveStandIn drive = new DriveStandIn();

    /** Selects the first listed item, then confirms the action button's dialog. */
    private String actOnFirstItem(HideItemActivity screen, int button) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The name is captured before acting, since the item leaves the folder afterwards.
        String name = MediaListAdapter.items.get(0).title;
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(100);
        }
        DriveStandIn.runStartedServices();
        DriveStandIn.waitFor(() -> drive.find("Trip", name) == null);
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    @Test
    public void deletingOrRestoringAVaultItemRemovesItsDriveCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Completes sign-in with the result intent DriveStandIn builds, so the services below have
        // an account to use.
        GoogleSignIn.getSignedInAccountFromIntent(DriveStandIn.signInResult());
        // Wi-Fi is reported connected, so the Wi-Fi-only backup setting checked in
        // BackupServiceTest does not hold the upload back.
        DriveStandIn.wifi(true);
        File folder = new File(app.getFilesDir(), "hideFolders/Trip");
        folder.mkdirs();
        DatabaseHelper db = new DatabaseHelper(app);
        for (String name : new String[]{"a.txt", "b.txt"}) {
            Files.writeString(new File(folder, name).toPath(), name);
            // Each row pairs an original path under the cache directory with the vault copy in
            // Trip.
            db.insertHiddenFile(new File(app.getCacheDir(), name).getPath(), new File(folder, name).getPath(), "Trip");
        }
        // One backup run puts a Trip folder holding a.txt and b.txt on Drive before the screen
        // opens.
        BackupService.startBackup(app);
        DriveStandIn.runStartedServices();
        HideItemActivity screen = Robolectric.buildActivity(HideItemActivity.class,
                new Intent(app, HideItemActivity.class).putExtra("selectedFolderPath", folder.getPath())).setup().get();

        String deleted = actOnFirstItem(screen, R.id.delete);
        // With two files, whichever is listed first is deleted; if it is b.txt, then a.txt must
        // still be on Drive.
        String other = deleted.equals("a.txt") ? "b.txt" : "a.txt";
        assertFalse(new File(folder, deleted).exists());
        assertNull(drive.find("Trip", deleted));
        assertNotNull(drive.find("Trip", other));

        actOnFirstItem(screen, R.id.restore);
        assertNull(drive.find("Trip", other));
        // The Trip folder itself stays on Drive; only the file copy goes.
        assertNotNull(drive.find("root", "Trip"));
    }
}
