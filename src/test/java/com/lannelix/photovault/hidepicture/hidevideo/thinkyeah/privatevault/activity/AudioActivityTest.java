/*
 * Checks that audio picked from a list built from the media store is moved into the vault's Audio
 * folder. The first test sets up the folder and device file by hand and walks the whole path: the
 * cursor fills the list, a row is tapped, hide is pressed, and then the file, the database record
 * and the next screen are checked. The second test uses the Vault helper to make the copy fail and
 * checks that nothing is lost or recorded.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    @Test
    public void hidesPickedAudioIntoVault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // rootFolderPath is a static field, so it is set before the activity starts. The Audio
        // subfolder is made first so that listing it after the hide gives an array, not null.
        AppUtils.rootFolderPath = app.getFilesDir() + "/hideFolders";
        File audioFolder = new File(AppUtils.rootFolderPath + "/Audio");
        audioFolder.mkdirs();
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        // Three bytes are written so the length check below can show the vault copy holds the
        // whole original.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The activity fills its list from this cursor, installed for the external audio URI. One
        // row gives one child in the recycler.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "artist"});
        cursor.addRow(new Object[]{song.getAbsolutePath(), "song", "Someone"});
        MediaStoreProvider.install(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor);

        // With floatingClick set, a successful hide goes on to open HideItemActivity, which is
        // asserted at the end.
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra("floatingClick", true)).setup().get();
        // Idling lets the list load before its first child is fetched. Without it getChildAt(0)
        // could be null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).performClick();
        activity.findViewById(R.id.hide_item).performClick();

        File[] hidden = audioFolder.listFiles();
        assertEquals(1, hidden.length);
        // Only the "song_" prefix and the ".mp3" extension are fixed; the part between them is not
        // checked.
        assertTrue(hidden[0].getName().startsWith("song_") && hidden[0].getName().endsWith(".mp3"));
        assertEquals(3, hidden[0].length());
        assertFalse(song.exists());
        // The record is looked up by the hidden file's path and holds the path the file came from.
        assertEquals(song.getAbsolutePath(), new DatabaseHelper(app).getFileRecord(hidden[0].getAbsolutePath()).path);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HideItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppUtils.rootFolderPath + "/Audio", next.getStringExtra("selectedFolderPath"));
    }

    @Test
    public void aFailedCopyKeepsThePickedAudio() throws Exception {
        Vault vault = new Vault();
        File song = Vault.onDevice("Music/song.mp3");
        // blockFolder("Audio") makes the copy into that vault folder fail, and floatingClick is
        // left out.
        Vault.blockFolder("Audio");
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "artist"});
        cursor.addRow(new Object[]{song.getAbsolutePath(), "song", "Someone"});
        MediaStoreProvider.install(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor);

        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).performClick();
        activity.findViewById(R.id.hide_item).performClick();

        // A failed copy is undone in both places: the original stays on the device and the Audio
        // folder has no database row.
        assertTrue(song.exists());
        assertTrue(vault.db.getFolderFiles("Audio").isEmpty());
    }
}
