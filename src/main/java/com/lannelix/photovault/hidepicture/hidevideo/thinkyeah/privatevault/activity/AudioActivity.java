/*
 * Lists the device's audio from the media store in one column and moves the selected files into
 * the vault. onCreate loads audioList and the matching audioPaths, builds the adapter and a banner
 * ad, and wires the hide button. A click copies each selected file into rootFolderPath/Audio under
 * a timestamped name, records it in DatabaseHelper, starts BackupService and deletes the original
 * only after the copy succeeds. It then advances HomeActivity.defaultMediaType and closes. Locale
 * and dark mode come from shared settings, and ShakeDetector listens while the screen is in front.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.vault.adapter.AudioAdapter;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import app.model.Note;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the device's audio files from the media store. It copies the selected ones into the
 * vault's Audio folder, records them in the database, and deletes the originals.
 */
public class AudioActivity extends AppCompatActivity {

    /**
     * Filled by loadAudios in cursor order and shown by the adapter; it grows in step with
     * audioPaths.
     */
    public ArrayList<Note> audioList = new ArrayList<>();
    /**
     * The file path of each entry of audioList, at the same index.
     */
    public ArrayList<String> audioPaths = new ArrayList<>();
    /**
     * Replaced with the adapter's selection on each hide click.
     */
    public ArrayList<Note> selectedAudios = new ArrayList<>();

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ImageView hideItemButton;

    public AudioAdapter audioAdapter;

    public FrameLayout adContainer;
    public AdView bannerAd;

    /**
     * Read from the "floatingClick" extra; when true, a finished hide also opens HideItemActivity
     * on the vault's Audio folder.
     */
    public boolean fromFloatingClick;

    public DatabaseHelper audioDatabase;

    /**
     * AudioClickListener keeps the selection mode in FilesActivity.selectionMode. The first back
     * press in that mode only leaves it and clears every row's selected state.
     */
    @Override
    public void onBackPressed() {
        if(FilesActivity.selectionMode) {
            FilesActivity.selectionMode = false;
            for (Note audioFile : AudioAdapter.audioFiles) {
                audioFile.selected = false;
            }
            audioAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the screen is created in the chosen mode.
        if(InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        // Registered by name so that a shake, or finishActivities("AudioActivity"), can close this
        // screen.
        AppUtils.registerActivity("AudioActivity", this);

        // Applied before any string is read, such as the toolbar title below; "en" is used when no
        // language is saved.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(),"language","en"));

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        hideItemButton = findViewById(R.id.hide_item);
        setSupportActionBar(toolbar);


        ActionBar actionBar=getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.audio));

        audioDatabase = new DatabaseHelper(this);
        // Runs before the adapter is made, so the first layout already has every row.
        loadAudios();

        fromFloatingClick = getIntent().getBooleanExtra("floatingClick",false);

        audioAdapter = new AudioAdapter(this, audioList);

        // One span per row, so the grid acts as a plain vertical list.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(audioAdapter);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Banner width in dp
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        // For example, 1080 px at density 3.0 gives 360 dp; the size is set before loadAd, which
        // needs it.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

        // Each selected file is moved into the vault: database row, backup start, copy, then
        // delete. After that the media type advances and the screen closes.
        hideItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, the toast at the end appears and no file is touched.
                if (audioAdapter.getSelectedAudios().size() > 0) {
                    selectedAudios = audioAdapter.getSelectedAudios();

                    for (int i = 0; i < selectedAudios.size(); i++) {
                        // indexOf matches with equals, which Note does not override, so the path
                        // is found only when the adapter returns the same Note objects that
                        // audioList holds.
                        String audioPath = audioPaths.get(audioList.indexOf(selectedAudios.get(i)));
                        String audioName = new File(audioPath).getName();

                        // A millisecond timestamp goes before the extension so that repeated
                        // names get distinct targets, as in name_<timestamp>.mp3.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
                        String currentDate = sdf.format(new Date());
                        // For "song.mp3" the dot is at index 4, and the name becomes "song_" plus
                        // the stamp plus ".mp3"; a name without a dot just gets "_" and the stamp
                        // at its end.
                        int dot = audioName.lastIndexOf(".");
                        String finalName = dot < 0 ? audioName + "_" + currentDate
                                : audioName.substring(0, dot) + "_" + currentDate + audioName.substring(dot);
                        // rootFolderPath is a static that HomeActivity sets, so that screen has to
                        // have run earlier in the same process.
                        File audioFile = new File(AppUtils.rootFolderPath + "/Audio/", finalName);

                        // The row holds the original path, the vault path and the folder name
                        // "Audio"; it is written before the copy and removed again if the copy
                        // throws.
                        audioDatabase.insertHiddenFile(audioPath, audioFile.getAbsolutePath(), audioFile.getParentFile().getName());
                        BackupService.startBackup(AudioActivity.this);

                        File deleteFile = new File(audioPath);
                        try {
                            AppUtils.copyFile(new File(audioPath), audioFile);
                            // Only a finished copy lets the original go; a failed one keeps it and drops the row.
                            deleteFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                            audioDatabase.removeRecord(audioFile.getAbsolutePath());
                        }
                        // The scan request for the original's path is sent whether or not the copy
                        // worked, so the media store rechecks that file either way.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(deleteFile));
                        sendBroadcast(scanIntent);
                    }

                    // The hidden files are then shown in HideItemActivity, opened on
                    // rootFolderPath/Audio.
                    if(fromFloatingClick) {
                        Intent myIntent = new Intent(getApplicationContext(), HideItemActivity.class).putExtra("selectedFolderPath",AppUtils.rootFolderPath+"/Audio");
                        startActivity(myIntent);
                    }
                    // defaultMediaType wraps from 4 back to 1, and otherwise increases by one.
                    // The interstitial ad shows only on the wrap.
                    if(HomeActivity.defaultMediaType == 4) {
                        HomeActivity.defaultMediaType = 1;
                        // In selection mode onBackPressed only leaves that mode, so the finish
                        // call that follows is what closes the screen in every case.
                        onBackPressed();
                        finish();

                        // Nothing appears while the interstitial has not loaded.
                        AppUtils.showInterstitialAd();
                    } else {
                        // For example, 2 becomes 3 and the screen closes with no ad.
                        HomeActivity.defaultMediaType += 1;
                        onBackPressed();
                        finish();
                    }
                } else {
                    Toast.makeText(AudioActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only stores the sensor objects; onResume, which runs after onCreate, does the
        // registering.
        ShakeDetector.init(this);
    }

    /**
     * Reads every audio file of the external media store, newest first: its title, artist and
     * path.
     */
    public void loadAudios() {
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // Sorted by DATE_ADDED descending with no selection, so every audio row of external
        // storage is read.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, and the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Note audio = new Note();
                audio.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                audio.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                audioList.add(audio);
                // Added right after its Note, so both lists grow in step and share indexes.
                audioPaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
            }
            cursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so none falls through to the default handling.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor updates while the screen is not in front; onResume starts them again.
        ShakeDetector.unregister();
    }
    @Override
    public void onResume() {
        super.onResume();
        ShakeDetector.register();

        // Re-applied on each return, so strings read afterwards follow a language chosen in the
        // meantime.
        AppUtils.setLocale(this,PreferenceUtils.getString(getApplicationContext(),"language","en"));
    }
}
