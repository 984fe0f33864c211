/*
 * Robolectric tests drive HideItemActivity, the screen that lists one vault folder, through
 * selection, adding picked items, delete, restore, share, opening items and audio playback. Before
 * each test a new Vault seeds the folders and supplies the application and DatabaseHelper. open()
 * passes the folder path under "selectedFolderPath" and drains the main looper so the list is
 * built before anything reads it. Tests then act on rows fetched by row() and answer confirm
 * dialogs through answer(). Assertions check the adapter, the static toolbar and edit layout
 * fields, files on disk and database records.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.ads.AppUtils;
import app.audio.AudioPlayer;
import app.model.Tag;
import app.vault.adapter.MediaListAdapter;

@RunWith(RobolectricTestRunner.class)
public class HideItemActivityTest {
    /**
     * Created fresh before every test; app and db are taken from it, so assertions read the same
     * objects the seeding wrote to.
     */
    private Vault vault;
    private Application app;
    private DatabaseHelper db;

    @Before
    public void vault() {
        vault = new Vault();
        app = vault.app;
        db = vault.db;
    }

    /**
     * setup() runs create, start and resume; idling the main looper afterwards lets anything
     * posted during start-up finish before the caller reads rows or counts.
     */
    static HideItemActivity open(String folder) {
        HideItemActivity screen = Robolectric.buildActivity(HideItemActivity.class, new Intent()
                .putExtra("selectedFolderPath", AppUtils.rootFolderPath + "/" + folder)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Idles first so pending layout passes have refreshed the children. getChildAt counts only
     * laid-out children, so a position matches the adapter position only while every row fits on
     * screen, which holds for the one or two rows used here.
     */
    static View row(HideItemActivity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Acts on the most recently shown dialog, so it must follow the click that opened that dialog.
     * Idling afterwards runs whatever the answer posts.
     */
    private static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressSelectsSelectAllTogglesAndBackLeaves() throws IOException {
        vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        vault.hidden("Photo", "b.jpg", "DCIM/b.jpg");
        HideItemActivity screen = open("Photo");
        // The title is the count followed by this suffix; with one row chosen the expected title
        // is "1" plus the suffix.
        String selected = " " + screen.getString(R.string.selected);

        // A long press enters selection mode, shows the edit layout and marks that row as
        // selected.
        row(screen, 0).performLongClick();
        assertEquals(View.VISIBLE, HideItemActivity.editLayout.getVisibility());
        assertEquals("1" + selected, HideItemActivity.toolbar.getTitle());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.img_selected).getVisibility());

        // Select-all acts as a toggle: the first press selects both rows (count 2), and the second
        // press clears them (count 0).
        screen.findViewById(R.id.select_all).performClick();
        assertEquals("2" + selected, HideItemActivity.toolbar.getTitle());
        assertEquals(2, screen.fileAdapter.getSelectedItems().size());
        screen.findViewById(R.id.select_all).performClick();
        assertEquals(0, screen.fileAdapter.getSelectedItems().size());

        // Back in selection mode leaves that mode instead of closing the screen, and restores the
        // folder name as the title.
        screen.onBackPressed();
        assertEquals(View.GONE, HideItemActivity.editLayout.getVisibility());
        assertEquals("Photo", HideItemActivity.toolbar.getTitle());
    }

    /**
     * Builds the list the album picker would return: one photo and one video created on the device
     * by Vault.onDevice. Only each Tag's path is set.
     */
    private static ArrayList<Tag> pickedOnDevice() throws IOException {
        ArrayList<Tag> picked = new ArrayList<>();
        for (String path : new String[]{"DCIM/a.jpg", "Movies/clip.mp4"}) {
            Tag tag = new Tag();
            tag.path = Vault.onDevice(path).getPath();
            picked.add(tag);
        }
        return picked;
    }

    @Test
    public void pickedPhotosAndVideosMoveIntoTheFolder() throws IOException {
        ArrayList<Tag> picked = pickedOnDevice();
        HideItemActivity screen = open("Photo");
        screen.findViewById(R.id.add_item).performClick();
        // add_item starts AlbumActivity for a result; the started intent is kept so the result can
        // be fed back against it.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        // The result carries the Tags under "selectedList". Both items become rows, the device
        // originals are gone, and every file now in the folder has a database record.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selectedList", picked));
        assertEquals(2, screen.fileAdapter.getItemCount());
        for (Tag tag : picked) {
            assertFalse(new File(tag.path).exists());
        }
        for (File file : new File(AppUtils.rootFolderPath, "Photo").listFiles()) {
            assertTrue(db.containsFile(file.getPath()));
        }
    }

    @Test
    public void pickedItemsThatCannotBeWrittenStayOnTheDeviceWithNoRow() throws IOException {
        ArrayList<Tag> picked = pickedOnDevice();
        HideItemActivity screen = open("Photo");
        screen.findViewById(R.id.add_item).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The folder's directory is removed after the screen opens, so nothing can be written
        // there. The expected outcome is that the originals stay put and no database rows are
        // added.
        assertTrue(new File(AppUtils.rootFolderPath, "Photo").delete());

        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selectedList", picked));
        for (Tag tag : picked) {
            assertTrue(new File(tag.path).exists());
        }
        assertTrue(db.getFolderFiles("Photo").isEmpty());
    }

    @Test
    public void deleteHandsTheGridItsNewListOnlyWhenDone() throws IOException {
        vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        vault.hidden("Photo", "b.jpg", "DCIM/b.jpg");
        HideItemActivity screen = open("Photo");
        // With the executor overridden, each AsyncTask's background runnable is only collected, so
        // the test decides when it runs.
        ArrayList<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        row(screen, 0).performLongClick();
        screen.findViewById(R.id.delete).performClick();
        answer(R.id.btn_yes);
        // Running the background half alone leaves the count at 2. Only after the main looper runs
        // the completion step does it drop to 1, so the adapter gets its new list on the main
        // thread once the work is done.
        background.get(0).run();
        assertEquals(2, screen.fileAdapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.fileAdapter.getItemCount());
    }

    @Test
    public void restorePutsTheFileBackWhereItCameFrom() throws IOException {
        File file = vault.hidden("Video", "clip.mp4", "Movies/clip.mp4");
        HideItemActivity screen = open("Video");

        row(screen, 0).performLongClick();
        screen.findViewById(R.id.restore).performClick();
        answer(R.id.btn_yes);

        // The restored file must be at its recorded original path with the expected contents,
        // while the vault copy, its database record and its row are all gone.
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        assertArrayEquals("clip.mp4".getBytes(), Files.readAllBytes(original.toPath()));
        assertFalse(file.exists());
        assertFalse(db.containsFile(file.getPath()));
        assertEquals(0, screen.fileAdapter.getItemCount());
    }

    @Test
    public void shareHandsFileProviderUrisToAChooser() throws IOException {
        vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        vault.hidden("Photo", "b.jpg", "DCIM/b.jpg");
        HideItemActivity screen = open("Photo");

        row(screen, 0).performLongClick();
        // Select-all after the long press selects both rows, so both files are shared.
        screen.findViewById(R.id.select_all).performClick();
        screen.findViewById(R.id.share).performClick();

        // The chooser's EXTRA_STREAM holds content URIs under packageName + ".fileprovider" and
        // carries the read-grant flag. Sharing also ends selection mode.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        ArrayList<Uri> uris = chooser.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        }
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(HideItemActivity.selectionMode);

        row(screen, 0).performLongClick();
        screen.findViewById(R.id.share).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
    }

    @Test
    public void openingADocumentOffersAppsForItsTypeAndAPhotoOpensTheViewer() throws IOException {
        vault.hidden("File", "report.pdf", "Download/report.pdf");
        HideItemActivity files = open("File");
        // Outside selection mode a tap opens the item. A pdf opens through a chooser whose inner
        // view intent has type application/pdf and a FileProvider URI.
        row(files, 0).performClick();
        Intent view = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());

        vault.hidden("Photo", "a.jpg", "DCIM/a.jpg");
        HideItemActivity photos = open("Photo");
        // In the photo folder a tap instead starts ViewImageActivity, with the tapped row's
        // position (here 0) passed as "position".
        row(photos, 0).performClick();
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    @Test
    public void audioRowsCloseTheirFileAndASongThatCannotPrepareStaysStopped() throws IOException {
        File song = vault.hidden("Audio", "song.mp3", "Music/song.mp3");
        // Registering an IOException for this data source makes the media player fail when it
        // prepares this song.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("unreadable"));
        HideItemActivity screen = open("Audio");
        MediaListAdapter adapter = (MediaListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter();
        // Once the rows are bound, the adapter's inputStream must have its channel closed.
        assertFalse(adapter.inputStream.getChannel().isOpen());

        // Pressing play on the song that cannot be prepared leaves the play button showing and
        // playingPosition at -1.
        row(screen, 0).findViewById(R.id.btn_play).performClick();
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_play).getVisibility());
        assertEquals(-1, adapter.playingPosition);
    }

    @Test
    public void audioPlaysPausesSeeksAndShowsReplayWhenDone() throws IOException {
        File song = vault.hidden("Audio", "song.mp3", "Music/song.mp3");
        // MediaInfo(10000, 0) gives the song a 10000 ms duration and no preparation delay, so
        // prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        HideItemActivity screen = open("Audio");

        row(screen, 0).findViewById(R.id.btn_play).performClick();
        View playing = row(screen, 0);
        // The static playbackController is read as an AudioPlayer so the test can check the
        // player's state directly.
        AudioPlayer player = (AudioPlayer) MediaListAdapter.playbackController;
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.btn_pause).getVisibility());

        SeekBar seekBar = playing.findViewById(R.id.audio_seekbar);
        // The seek bar's maximum is the song's duration in milliseconds.
        assertEquals(10000, seekBar.getMax());
        // The listener is taken from the shadow and called the way a drag would call it: start,
        // progress 4000 from the user, then stop. After idling, the player must be at 4000 ms.
        SeekBar.OnSeekBarChangeListener seek = ((ShadowSeekBar) Shadow.extract(seekBar)).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        seek.onProgressChanged(seekBar, 4000, true);
        seek.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, player.mediaPlayer.getCurrentPosition());

        // Pause stops the player and brings the play button back on the row.
        playing.findViewById(R.id.btn_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_play).getVisibility());

        row(screen, 0).findViewById(R.id.btn_play).performClick();
        playing = row(screen, 0);
        // After resuming, advancing the clock 11 s passes the 10 s duration, so playback completes
        // and the row shows play again with pause hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, playing.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, playing.findViewById(R.id.btn_pause).getVisibility());
    }
}
