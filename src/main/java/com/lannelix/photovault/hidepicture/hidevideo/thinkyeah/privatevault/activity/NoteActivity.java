/*
 * Lets the user edit an existing note or write a new one, and stores it in the "notes" SQLite
 * table. onCreate sets the night mode, builds a banner ad sized to the screen width, reads the
 * "note" and "position" intent extras and wires the save button. If a note text was passed in,
 * saving updates that entry in HideItemActivity.noteList and its database row. Otherwise a dialog
 * asks for a note name that no row uses yet, then inserts a new row. Shake detection is registered
 * in onResume and unregistered in onPause.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.AppUtils;
import app.model.Setting;
import app.sensor.ShakeDetector;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class NoteActivity extends AppCompatActivity {

    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Null means the screen was opened for a new note; non-null selects the edit path on save.
     */
    public String noteText;
    /**
     * Index into HideItemActivity.noteList of the note being edited; it defaults to 0 when the
     * extra is missing.
     */
    public int notePosition;
    public DatabaseHelper dbHelper;
    public ImageView saveNoteButton;
    public EditText noteEditText;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The night mode is set before super.onCreate, so the theme is resolved before the layout
        // is inflated.
        if (InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        AppUtils.registerActivity("NoteActivity", this);
        // Applies the saved "language" preference, falling back to "en" when none is stored.
        AppUtils.setLocale(this,PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(adView);

        // Test device id for the ad request.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = builder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        // The adaptive banner API takes a width in dp, so the pixel width is divided by density
        // and truncated. For example, 1080 px at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar);
        saveNoteButton = findViewById(R.id.save_note);
        noteEditText = findViewById(R.id.edt_note);

        dbHelper = new DatabaseHelper(this);

        Intent intent = getIntent();
        noteText = intent.getStringExtra("note");
        notePosition = intent.getIntExtra("position",0);
        // With no "note" extra the editor starts empty.
        if (noteText != null)
            noteEditText.setText(noteText);

        setSupportActionBar(toolbar);
        // Action bar without title, with a back arrow as home
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitle("Note List");

        saveNoteButton.setOnClickListener(v -> {
            if (noteText != null) {
                // The shared in-memory list item is changed as well as the database, so the list
                // already holds the new text. notePosition must be a valid index into noteList.
                Setting item = HideItemActivity.noteList.get(notePosition);
                item.text = noteEditText.getText().toString();

                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("note", item.text);
                // The row to update is matched by the entry's id. Only the note text changes; the
                // name stays.
                database.update("notes", values, "id = ?", new String[]{String.valueOf(item.id)});

                // Every fourth save resets the counter and shows an interstitial
                if (HomeActivity.defaultMediaType == 4) {
                    HomeActivity.defaultMediaType = 1;
                    // The activity finishes before the interstitial is shown, so the ad appears
                    // over the previous screen.
                    finish();
                    AppUtils.showInterstitialAd();
                }
                else {
                    HomeActivity.defaultMediaType++;
                    finish();
                }
            } else {
                // For a new note, the folder-name dialog layout is reused to ask for the note's
                // name.
                final Dialog nameDialog = new Dialog(NoteActivity.this, R.style.CustomDialog);
                LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams")
                View dialogView = inflater.inflate(R.layout.dialog_folder_name, null);
                dialogView.setBackgroundDrawable(new BitmapDrawable());
                TextView title = dialogView.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.new_folder));
                EditText folderEdit = dialogView.findViewById(R.id.edt_folder);
                nameDialog.setContentView(dialogView);

                dialogView.findViewById(R.id.btn_ok).setOnClickListener(button -> {
                    // An empty name shows a toast and keeps the dialog open.
                    if (!folderEdit.getText().toString().equals("")) {
                        String noteName = folderEdit.getText().toString();
                        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from notes where notename=?", new String[]{noteName});
                        cursor.moveToFirst();
                        // moveToFirst on an empty result leaves the cursor after the last row, so
                        // isAfterLast being true means no note has this name.
                        boolean nameFree = cursor.isAfterLast();
                        cursor.close();
                        if (nameFree) {
                            nameDialog.dismiss();
                            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                            ContentValues noteValues = new ContentValues();
                            noteValues.put("note", noteEditText.getText().toString());
                            noteValues.put("notename", noteName);
                            // The new row stores both the editor text and the chosen name.
                            writableDatabase.insert("notes", null, noteValues);
                            writableDatabase.close();
                            // Once the row is written, the editor closes and the dialog is already
                            // dismissed.
                            finish();
                            return;
                        } else
                            Toast.makeText(NoteActivity.this, NoteActivity.this.getResources().getString(R.string.name_exists_msg), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(NoteActivity.this, NoteActivity.this.getResources().getString(R.string.please_enter_folderName), Toast.LENGTH_SHORT).show();
                });
                // Cancel only closes the dialog; the editor and its text stay open.
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(button -> nameDialog.dismiss());
                nameDialog.show();
            }
        });

        // Sets up shake detection for this activity; listening starts and stops in onResume and
        // onPause.
        ShakeDetector.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow acts like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled, including ones this method ignores.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops listening for shakes while the activity is not in the foreground.
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        // The locale is applied again on every resume, so a language changed on another screen
        // takes effect when the user returns here.
        AppUtils.setLocale(this,PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }
}
