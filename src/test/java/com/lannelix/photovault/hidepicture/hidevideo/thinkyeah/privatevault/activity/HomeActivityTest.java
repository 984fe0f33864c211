package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Unlocks the PIN screen with the extras given and starts the home screen it hands over to. */
    static HomeActivity unlockToHome(Intent intent) {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "vaultPassword", "1234");
        PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
            lock.findViewById(id).performClick();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static List<String> titles(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static String newFolder(HomeActivity home, String name) {
        home.findViewById(R.id.add_folder_fabLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_folder)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gridListsFoldersOpensTappedOneAndShowsTips() {
        new File(app.getFilesDir(), "hideFolders/Trips").mkdirs();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler);

        assertEquals(Arrays.asList("Photo", "Video", "Audio", "File", "Note", "Trips"), titles(grid));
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

        assertEquals(home.getString(R.string.please_enter_folderName), newFolder(home, ""));
        assertEquals(home.getString(R.string.please_enter_folderName), newFolder(home, "../x"));
        assertFalse(new File(app.getFilesDir(), "x").exists());
        assertEquals(home.getString(R.string.file_already_exists), newFolder(home, "Photo"));
        assertEquals(5, titles(grid).size());

        newFolder(home, "Trips");
        assertEquals("Trips", titles(grid).get(5));
    }

    @Test
    public void drawerItemsOpenScreensShareRateAndMailThenClose() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = home.navigationView.getMenu();
        int[] ids = {R.id.nav_setting, R.id.nav_privacy, R.id.more_app};
        Class<?>[] screens = {SettingActivity.class, PrivacyActivity.class, MoreAppActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(ids[i], 0);
            for (int frame = 0; frame < 60; frame++) { // the drawer slides on draw, which no window runs here
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                home.drawerLayout.computeScroll();
            }
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        }

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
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

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.star_5).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(PreferenceUtils.getBoolean(app, "rate_done", false));

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void documentsAndAudioHandedInMoveIntoFileAndAudio() throws IOException {
        File pdf = Vault.onDevice("Download/report.pdf");
        File song = Vault.onDevice("Music/song.mp3");
        Intent intent = new Intent().putExtra("getMedia", true)
                .putStringArrayListExtra("docList", new ArrayList<>(Arrays.asList(pdf.getPath(), song.getPath())));

        unlockToHome(intent);

        File[] docs = new File(AppUtils.rootFolderPath, "File").listFiles();
        File[] audio = new File(AppUtils.rootFolderPath, "Audio").listFiles();
        assertEquals(1, docs.length);
        assertEquals(1, audio.length);
        assertTrue(docs[0].getName().startsWith("report_") && docs[0].getName().endsWith(".pdf"));
        assertTrue(audio[0].getName().startsWith("song_") && audio[0].getName().endsWith(".mp3"));
        assertFalse(pdf.exists() || song.exists());
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(pdf.getPath(), db.getTag(docs[0].getPath()).path);
        assertEquals(song.getPath(), db.getTag(audio[0].getPath()).path);
    }

    private static Dialog folderDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.recycler) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no folder dialog");
    }

    private static void pick(Dialog dialog, String folder) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folders = dialog.findViewById(R.id.recycler);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((TextView) folders.getChildAt(i).findViewById(R.id.file_name_tv)).getText().toString().equals(folder)) {
                folders.getChildAt(i).findViewById(R.id.select_file).performClick();
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void photosHandedInGoToTheChosenOrANewFolder() throws IOException {
        File photo = Vault.onDevice("DCIM/a.jpg");
        Intent intent = new Intent().putExtra("getMedia", true)
                .putStringArrayListExtra("selectedMedia", new ArrayList<>(Arrays.asList(photo.getPath())));
        HomeActivity home = unlockToHome(intent);
        pick(folderDialog(), "Photo");

        File[] photos = new File(AppUtils.rootFolderPath, "Photo").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        assertFalse(photo.exists());
        assertEquals(photo.getPath(), new DatabaseHelper(app).getTag(photos[0].getPath()).path);
        assertEquals(AppUtils.rootFolderPath + "/Photo", shadowOf(home).getNextStartedActivity().getStringExtra("selectedFolderPath"));

        File clip = Vault.onDevice("Movies/clip.mp4");
        intent.putStringArrayListExtra("selectedMedia", new ArrayList<>(Arrays.asList(clip.getPath())));
        ShadowDialog.reset();
        home = unlockToHome(intent);
        pick(folderDialog(), home.getString(R.string.create_folder));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_folder)).setText("Trips");
        name.findViewById(R.id.btn_ok).performClick();

        File[] trips = new File(AppUtils.rootFolderPath, "Trips").listFiles();
        assertEquals(1, trips.length);
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(trips[0].toPath()));
        assertFalse(clip.exists());
        assertEquals(AppUtils.rootFolderPath + "/Trips", shadowOf(home).getNextStartedActivity().getStringExtra("selectedFolderPath"));
    }
}
