package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.Setting;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void hiddenFileRowIsWrittenFoundByVaultPathAndRemoved() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertHiddenFile("/sdcard/DCIM/a.jpg", "/vault/Photo/a.jpg", "Photo");
        db.insertHiddenFile("/sdcard/DCIM/b.jpg", "/vault/Photo/b.jpg", "Photo");

        assertEquals("/sdcard/DCIM/a.jpg", db.getTag("/vault/Photo/a.jpg").path);
        assertEquals(2, db.getAlbumPath("Photo").size());
        assertTrue(db.getAlbumPath("Video").isEmpty());

        db.removeRecord("/vault/Photo/a.jpg");
        assertFalse(db.containsFile("/vault/Photo/a.jpg"));
        assertNull(db.getTag("/vault/Photo/a.jpg").path);
        assertTrue(db.containsFile("/vault/Photo/b.jpg"));
    }

    @Test
    public void notesWrittenWithTheNoteScreensColumnsAreReadBack() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("note", "buy milk");
        values.put("notename", "shopping");
        db.getWritableDatabase().insert("notes", null, values);

        List<Setting> notes = db.getNotes();
        assertEquals(1, notes.size());
        assertEquals("buy milk", notes.get(0).text);
        assertEquals("shopping", notes.get(0).name);
    }
}
