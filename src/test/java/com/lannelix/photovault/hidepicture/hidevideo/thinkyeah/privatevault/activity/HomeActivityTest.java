/*
 * Robolectric tests drive HomeActivity, the folder grid, through listing and opening folders,
 * creating folders, denied storage, dark-mode dialog contrast, the drawer menu, the rating and
 * exit prompts on back, and hiding media handed in. unlockToHome stores a PIN, enters it on
 * PassLockActivity and builds HomeActivity from the intent the lock screen starts, so extras given
 * to the lock screen reach the home screen. handIn builds on this for "selectedMedia" by choosing
 * a row in the folder dialog. assertHidden checks the single moved file, its name, the removed
 * original and its database record.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Vault vault;

    @Before
    public void vault() {
        vault = new Vault();
    }

    /** Unlocks the PIN screen with the extras given and starts the home screen it hands over to. */
    private HomeActivity unlockToHome(Intent intent) {
        // The PIN is stored before the lock screen is built; the four key presses below must match
        // it for the lock screen to start the home screen.
        PreferenceUtils.putString(vault.app, "vaultPassword", "1234");
        PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            lock.findViewById(id).performClick();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reads the text of the given view from each laid-out child in order, after idling so the list
     * is current. Only children on screen are counted.
     */
    private static List<String> titles(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the new-folder dialog and passes the name entry to Vault.name. What that returns is
     * compared with the screen's error messages.
     */
    private static String newFolder(HomeActivity home, String name) {
        home.findViewById(R.id.add_folder_fabLayout).performClick();
        return Vault.name(name);
    }

    @Test
    public void gridListsFoldersOpensTappedOneAndShowsTips() {
        new File(AppUtils.rootFolderPath, "Trips").mkdirs();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler);

        // The five default folders come first, so the user folder "Trips" sits at index 5; tapping
        // it opens HideItemActivity with its full path.
        assertEquals(Arrays.asList("Photo", "Video", "Audio", "File", "Note", "Trips"), titles(grid, R.id.title));
        grid.getChildAt(5).findViewById(R.id.folder_view).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HideItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppUtils.rootFolderPath + "/Trips", next.getStringExtra("selectedFolderPath"));

        home.findViewById(R.id.forgot_pass_tips).performClick();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.forgotPass_tips), tips.getText().toString());
    }

    @Test
    public void newFolderRefusesEmptyEscapingAndTakenNames() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler);

        // Both an empty name and "../x" get the enter-a-name message, and nothing is created
        // outside the root. "Photo" is refused as already existing, and the grid keeps its 5
        // folders.
        assertEquals(home.getString(R.string.please_enter_folderName), newFolder(home, ""));
        assertEquals(home.getString(R.string.please_enter_folderName), newFolder(home, "../x"));
        assertFalse(new File(home.getFilesDir(), "x").exists());
        assertEquals(home.getString(R.string.file_already_exists), newFolder(home, "Photo"));
        assertEquals(5, titles(grid, R.id.title).size());

        // A valid name with a space is accepted and appended after the defaults, at index 5.
        newFolder(home, "Holiday Photos");
        assertEquals("Holiday Photos", titles(grid, R.id.title).get(5));
    }

    @Test
    public void deniedStorageOpensNoPickerNowOrOnALaterGrant() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(vault.app).denyPermissions(storage);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.audio_fabLayout).performClick();
        shadowOf(home).clearNextStartedActivities(); // the permission requests

        // Request code 101 is used with -1 (PERMISSION_DENIED) and then 0 (PERMISSION_GRANTED);
        // neither result may start the picker.
        home.onRequestPermissionsResult(101, storage, new int[]{-1, -1});
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(101, storage, new int[]{0, 0});
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void darkModeDialogTextStandsOutFromItsWindow() {
        // The static dark-mode flag is set before the screen is built. NATIVE graphics mode lets
        // the window background draw real pixels into the bitmap.
        InitApplication.isDarkMode = true;
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.add_folder_fabLayout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Drawable window = dialog.getWindow().getDecorView().getBackground();
            // The window background is drawn into a 100x100 bitmap and its centre pixel is
            // sampled. Its luminance must differ from the title text colour's by more than 0.5 on
            // the 0 to 1 scale; near-black at about 0 against white at 1 passes.
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            window.setBounds(0, 0, 100, 100);
            window.draw(new Canvas(bitmap));
            float background = Color.luminance(bitmap.getPixel(50, 50));
            float text = Color.luminance(((TextView) dialog.findViewById(R.id.title)).getCurrentTextColor());
            assertTrue(background + " vs " + text, Math.abs(background - text) > 0.5f);
        } finally {
            // The night mode is a static that outlives this test; later tests start in day mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void drawerItemsOpenScreensShareRateAndMailThenClose() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = home.navigationView.getMenu();
        // The ids and expected screens are paired by index, and the drawer is reopened without
        // animation before each item.
        int[] ids = {R.id.nav_setting, R.id.nav_privacy, R.id.more_app};
        Class<?>[] screens = {SettingActivity.class, PrivacyActivity.class, MoreAppActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(ids[i], 0);
            for (int frame = 0; frame < 60; frame++) { // the drawer slides on draw, which no window runs here
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                home.drawerLayout.computeScroll();
            }
            // Each of the three items starts its screen and leaves the drawer closed once the
            // frames above have run.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        }

        // Share, about and rate use no frames. Share and about start choosers whose inner intents
        // are checked: share text ending in the store id of this package, and a mailto address.
        // Rate shows the star dialog.
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        menu.performIdentifierAction(R.id.nav_about_us, 0);
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.star_5));
    }

    @Test
    public void backAsksForRatingUntilRatedThenOffersExit() {
        HomeActivity home = unlockToHome(new Intent());

        // The first back press shows the rating dialog. Five stars opens an ACTION_VIEW intent and
        // stores rate_done, so the next back press shows the exit dialog, whose yes finishes the
        // screen.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.star_5).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(PreferenceUtils.getBoolean(home, "rate_done", false));

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Expects exactly one file in the folder whose name matches the pattern. The original must be
     * gone, and the database record for the new path must hold the original path.
     */
    private void assertHidden(File original, String folder, String namePattern) {
        File[] files = new File(AppUtils.rootFolderPath, folder).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches(namePattern));
        assertFalse(original.exists());
        assertEquals(original.getPath(), vault.db.getFileRecord(files[0].getPath()).path);
    }

    @Test
    public void documentsAndAudioHandedInMoveIntoFileAndAudio() throws IOException {
        File pdf = Vault.onDevice("Download/report.pdf");
        File song = Vault.onDevice("Music/song.mp3");
        // Paths under "docList" are sorted by type: the pdf goes to File and the mp3 to Audio.
        // Each hidden name keeps its base and adds an underscore and digits, as in
        // report_<digits>.pdf.
        unlockToHome(new Intent().putExtra("getMedia", true)
                .putStringArrayListExtra("docList", new ArrayList<>(Arrays.asList(pdf.getPath(), song.getPath()))));

        assertHidden(pdf, "File", "report_\\d+\\.pdf");
        assertHidden(song, "Audio", "song_\\d+\\.mp3");
    }

    @Test
    public void upperCaseDocumentHandedInIsHiddenAndAFailedCopyKeepsTheSong() throws IOException {
        // The upper-case name keeps its base but gets a lower-case extension, matching
        // REPORT_\d+\.pdf. Blocking Audio makes the song's copy fail, so it stays on the device
        // and Audio gets no rows.
        File pdf = Vault.onDevice("Download/REPORT.PDF");
        File song = Vault.onDevice("Music/song.mp3");
        Vault.blockFolder("Audio");
        unlockToHome(new Intent().putExtra("getMedia", true)
                .putStringArrayListExtra("docList", new ArrayList<>(Arrays.asList(pdf.getPath(), song.getPath()))));

        assertHidden(pdf, "File", "REPORT_\\d+\\.pdf");
        assertTrue(song.exists());
        assertTrue(vault.db.getFolderFiles("Audio").isEmpty());
    }

    /**
     * Sends the path under "selectedMedia" and looks through the shown dialogs for the one holding
     * a list. There it picks the row whose name equals folder and confirms; it fails if no such
     * dialog was shown.
     */
    private HomeActivity handIn(File media, String folder) {
        HomeActivity home = unlockToHome(new Intent().putExtra("getMedia", true)
                .putStringArrayListExtra("selectedMedia", new ArrayList<>(Arrays.asList(media.getPath()))));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            RecyclerView folders = dialog.findViewById(R.id.recycler);
            if (folders != null) {
                int row = titles(folders, R.id.file_name_tv).indexOf(folder);
                folders.getChildAt(row).findViewById(R.id.select_file).performClick();
                dialog.findViewById(R.id.btn_ok).performClick();
                return home;
            }
        }
        throw new AssertionError("no folder dialog");
    }

    @Test
    public void photosHandedInGoToTheChosenOrANewFolder() throws IOException {
        File photo = Vault.onDevice("DCIM/a.jpg");
        HomeActivity home = handIn(photo, "Photo");
        // Photos are hidden under a name of digits plus the extension. Afterwards the next started
        // activity carries that folder's path.
        assertHidden(photo, "Photo", "\\d+\\.jpg");
        assertEquals(AppUtils.rootFolderPath + "/Photo", shadowOf(home).getNextStartedActivity().getStringExtra("selectedFolderPath"));

        File clip = Vault.onDevice("Movies/clip.mp4");
        // Clearing the shown dialogs makes handIn find the new folder dialog rather than the first
        // one.
        ShadowDialog.reset();
        // Picking the create-folder row and then naming it "Trips" creates that folder and hides
        // the clip there.
        home = handIn(clip, home.getString(R.string.create_folder));
        Vault.name("Trips");
        assertHidden(clip, "Trips", "\\d+\\.mp4");
        assertEquals(AppUtils.rootFolderPath + "/Trips", shadowOf(home).getNextStartedActivity().getStringExtra("selectedFolderPath"));
    }

    @Test
    public void aPhotoHandedInThatCannotBeWrittenStaysWithNoRow() throws IOException {
        File photo = Vault.onDevice("DCIM/a.jpg");
        Vault.blockFolder("Photo");
        handIn(photo, "Photo");
        assertTrue(photo.exists());
        assertTrue(vault.db.getFolderFiles("Photo").isEmpty());
    }

    @Test
    public void photoHandedInCanGoToAFolderNamedLikeADefault() throws IOException {
        // "Audio books" starts like the default Audio folder; the photo must still land in the
        // chosen folder.
        new File(AppUtils.rootFolderPath, "Audio books").mkdirs();
        File photo = Vault.onDevice("DCIM/a.jpg");
        handIn(photo, "Audio books");
        assertHidden(photo, "Audio books", "\\d+\\.jpg");
    }
}
