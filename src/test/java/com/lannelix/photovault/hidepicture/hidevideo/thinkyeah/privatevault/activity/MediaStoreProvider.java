/*
 * Answers content queries in tests with rows set up beforehand. install stores one Cursor under a
 * Uri and registers this provider for the "media" authority through Robolectric, after which query
 * returns that Cursor. Inserts, updates, deletes and type lookups do nothing.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's media store for the pickers under test: each table answers with the rows put in. */
public class MediaStoreProvider extends ContentProvider {
    public static final Map<Uri, Cursor> tables = new HashMap<>();

    public static void install(Uri uri, Cursor rows) {
        // Clearing first leaves exactly one table after each install, so a Uri installed earlier
        // now answers null.
        tables.clear();
        tables.put(uri, rows);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored, and a Uri with no table gives null.
        return tables.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
