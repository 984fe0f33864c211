/*
 * Keeps one SQLite database, vault.db, with a hidden_files table and a notes table. Each
 * hidden_files row maps a vault path to the file's original path and its folder. insertHiddenFile
 * adds a row when a file is hidden. Lookups by vault path tell whether a file is recorded and
 * where it came from, removeRecord drops its rows, and getFolderFiles lists a folder's vault paths
 * as Media. Every query method closes its own cursor before returning.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Album;
import app.model.Media;
import app.model.Setting;
import app.model.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each hidden file (its original path, its path in the vault and its vault folder) and
 * holds the notes table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Folders to back up by name; the backup fills it with the vault folders.
     */
    public Map<String, Album> albums = new HashMap<>();

    public DatabaseHelper(Context context) {
        // Version 1 with a null cursor factory; onCreate below runs only when vault.db does not
        // yet exist.
        super(context, "vault.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vault_path has no unique constraint, so the same vault path can be inserted more than
        // once.
        db.execSQL("CREATE TABLE hidden_files (id INTEGER PRIMARY KEY AUTOINCREMENT, original_path TEXT, vault_path TEXT, folder TEXT)");
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, notename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertHiddenFile(String originalPath, String vaultPath, String folder) {
        ContentValues values = new ContentValues();
        values.put("original_path", originalPath);
        values.put("vault_path", vaultPath);
        values.put("folder", folder);
        getWritableDatabase().insert("hidden_files", null, values);
    }

    public boolean containsFile(String vaultPath) {
        // moveToFirst is true when at least one row matches, so duplicates still give true and no
        // match gives false.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM hidden_files WHERE vault_path = ?", new String[]{vaultPath});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * The record of a vault file; its path is the file's original location.
     */
    public Tag getFileRecord(String vaultPath) {
        Tag tag = new Tag();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT original_path FROM hidden_files WHERE vault_path = ?", new String[]{vaultPath});
        // With no matching row the Tag comes back with path untouched; with several rows only the
        // first row's original path is used.
        if (cursor.moveToFirst()) {
            tag.path = cursor.getString(0);
        }
        cursor.close();
        return tag;
    }

    public void removeRecord(String vaultPath) {
        // Deletes every row with this vault path, duplicates included.
        getWritableDatabase().delete("hidden_files", "vault_path = ?", new String[]{vaultPath});
    }

    /**
     * The recorded files of one vault folder.
     */
    public ArrayList<Media> getFolderFiles(String folder) {
        ArrayList<Media> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT vault_path FROM hidden_files WHERE folder = ?", new String[]{folder});
        // An unknown folder gives an empty list, not null.
        while (cursor.moveToNext()) {
            list.add(new Media(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }

    public List<Setting> getNotes() {
        List<Setting> notes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, note, notename FROM notes", null);
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT order: 0 is id, 1 is note, 2 is notename.
            notes.add(new Setting(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return notes;
    }
}
