/*
 * Builds a grid of the device's media albums and lets the user filter it by name. On create it
 * checks storage permissions on API 23 and up, then queries images and videos from MediaStore into
 * albumMap, keyed by bucket name. refreshAlbums copies that map into the static albums list, which
 * backs a three-column AlbumAdapter. The search bar filters that list by case-insensitive
 * substring, and back or up closes an open search before leaving the screen. A selection returned
 * from request 105 is passed back to this activity's caller, and shake detection, a stored locale
 * and an adaptive banner ad are set up alongside.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.vault.adapter.AlbumAdapter;
import app.ads.AppUtils;
import app.model.Folder;
import app.model.Tag;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumActivity extends AppCompatActivity implements AlbumAdapter.AlbumCallback {


    /**
     * Shared across instances; refreshAlbums rebuilds it from albumMap, and the search filter
     * reads from it while showing its matches through the adapter instead.
     */
    public static ArrayList<Folder> albums = new ArrayList<>();
    /**
     * Visible only while searching; onBackPressed checks it to decide between clearing the search
     * and leaving the screen.
     */
    public static LinearLayout searchLayout;
    public FrameLayout adContainer;
    public AdView adView;
    public boolean fromFloatingClick;
    /**
     * Groups media by bucket display name, so images and videos from the same bucket share one
     * Folder. Nothing here clears it, so each load call adds to what is already there.
     */
    public Map<String, Folder> albumMap = new HashMap<>();
    public AlbumAdapter adapter;
    public ImageView clearButton;
    public static AlbumActivity instance;
    public EditText searchEdit;
    public ImageView searchButton;
    public Toolbar toolbar;
    public RecyclerView recycler;

    /**
     * Queries external-storage images newest first and adds each row's file path, wrapped in a
     * Tag, to the Folder for its bucket, creating that Folder the first time a bucket name
     * appears. An empty result leaves albumMap unchanged, and a null bucket name is a valid
     * HashMap key, so such images share one Folder whose name is null.
     */
    public void loadImages() {
        String[] projection = {"_id", "bucket_display_name", "_data"};
        // Get relevant columns for use later.
        Cursor cursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            // The bucket column index is looked up once because every row uses the same
            // projection.
            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Add all the images to the album map.
            do {
                // Reference all the columns
                int dataColumn = cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA);
                // Retrieve the values
                String bucket = cursor.getString(bucketColumn);
                String data = cursor.getString(dataColumn);


                Tag media = new Tag();
                media.path = data;

                Folder album = albumMap.get(bucket);
                if (album != null) {
                    album.items.add(media);
                } else {
                    album = new Folder();
                    album.name = bucket;
                    album.items.add(media);
                    albumMap.put(bucket, album);
                }

            } while (cursor.moveToNext());
        }
    }


    /**
     * Applies the same grouping as loadImages to the video table, so a bucket holding both kinds
     * lists its images first and then its videos. Calling moveToNext from before the first row
     * also copes with an empty cursor, and an exception stops the loop but keeps the folders built
     * so far.
     */
    public void loadVideos() {
        String[] projection = {"_id", "bucket_display_name", "_data"};
        // Get relevant columns for use later.
        Cursor cursor;
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

                    String bucket = cursor.getString(bucketColumn);
                    String data = cursor.getString(dataColumn);
                    Tag media = new Tag();
                    media.path = data;

                    Folder album = albumMap.get(bucket);
                    if (album != null) {
                        album.items.add(media);
                    } else {
                        album = new Folder();
                        album.name = bucket;
                        album.items.add(media);
                        albumMap.put(bucket, album);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            clearSearch();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        // Night mode is set before super.onCreate so the activity is created with the saved theme.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        AppUtils.registerActivity("AlbumActivity", this);
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Register a test device for ads
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // Banner width in dp
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        searchButton = (ImageView) findViewById(R.id.search);
        searchLayout = (LinearLayout) findViewById(R.id.searchView);
        searchEdit = (EditText) findViewById(R.id.edt_search_text);
        clearButton = (ImageView) findViewById(R.id.iv_clear_text);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.album));
        // Static handle to the most recently created instance.
        instance = this;
        // Defaults to false when the launching intent carries no "floatingClick" extra.
        fromFloatingClick = getIntent().getBooleanExtra("floatingClick", false);
        // Below API 23 storage permissions are granted at install, so media loads at once. On
        // newer devices loading waits for both permissions, and the request result is handled in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
            loadVideos();
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        } else {
            loadImages();
            loadVideos();
        }
        // Runs even while the permission request is pending, which shows an empty grid until the
        // result callback loads media and refreshes again.
        refreshAlbums();

        //search
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank or whitespace-only text restores the full list. Otherwise every album with
                // a non-null name containing the query, ignoring case, is kept; for example "cam"
                // keeps "Camera". Filtering always starts from the static albums list, so both
                // narrowing and widening the query work.
                if (s.toString().trim().length() == 0) {
                    refreshAlbums();

                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    ArrayList<Folder> matches = new ArrayList<>();
                    String name = "";
                    for (int i = 0; i < albums.size(); i++) {
                        name = albums.get(i).name;
                        if (name != null) {
                            if (name.toLowerCase().contains(searchEdit.getText().toString().toLowerCase())) {
                                matches.add(albums.get(i));
                            }
                        }
                    }
                    // The matches replace the adapter's data, and the adapter is reattached so the
                    // grid shows only them.
                    adapter.albums = matches;
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();

            }
        });
        ShakeDetector.init(this);
    }

    /**
     * Rebuilds the static list in HashMap iteration order, not by name or date. It then installs a
     * fresh three-column grid and a new adapter, which drops any search filter.
     */
    public void refreshAlbums() {
        albums.clear();
        for (Map.Entry<String, Folder> entry : albumMap.entrySet()) {
            Folder album = entry.getValue();
            albums.add(album);
        }
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AlbumAdapter(this, albums, this);
        recycler.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shake listening is limited to the foreground: it is registered in onResume and
        // unregistered here.
        ShakeDetector.unregister();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 105 with RESULT_OK passes "selectedList" back to this activity's caller and
        // closes it. With no extras, an empty list is passed back.
        if (requestCode == 105 && data != null && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            ArrayList<Tag> selectedList = new ArrayList<>();
            if (extras != null) {
                selectedList = (ArrayList) extras.getSerializable("selectedList");
            }
            Intent result = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedList", selectedList);
            result.putExtras(bundle);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Returns the screen to its unsearched state: it empties the query, swaps the search bar back
     * for the search button and shows every album again.
     */
    public void clearSearch() {
        searchEdit.setText("");
        searchButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        refreshAlbums();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made in onCreate with code 101 is handled.
        if (101 != requestCode) {
            return;
        }
        // Success needs both results back and the first one, the write permission, granted; media
        // is then loaded and the grid rebuilt. Otherwise a short toast is shown and the grid stays
        // as it was.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
            loadVideos();
            refreshAlbums();
            return;
        }
        Toast.makeText(getApplicationContext(), " Permission denied.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        // The locale is reapplied from the "language" preference, default "en", on every resume as
        // well as in onCreate.
        AppUtils.setLocale(this, (PreferenceUtils.getString(getApplicationContext(), "language", "en")));

    }
}
