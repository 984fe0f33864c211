/*
 * Shows one album's images and videos in a three-column grid and hands the selected items on.
 * onCreate reads the Folder from the intent, shows its items through HideAdapter, loads a banner
 * ad and wires the hide button. From a floating click that button restarts HomeActivity with the
 * selected paths; otherwise it sets RESULT_OK with the selected Tag list. In both cases the screen
 * then closes. The nested SelectFolderAdapter backs HomeActivity's folder dialog and keeps the
 * single pick in the static selectedFolderPath.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.vault.adapter.DocAdapter;
import app.vault.adapter.HideAdapter;
import app.model.Folder;
import app.model.Tag;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images and videos of one album as a grid to pick from. From the vault's add button the
 * picked items go back to AlbumActivity as "selectedList"; from the floating button their paths go
 * to HomeActivity, whose folder dialog hides them.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * The folder picked in HomeActivity's folder dialog; "" while none is picked.
     */
    public static String selectedFolderPath = "";

    /**
     * Replaced in onCreate by the folder's own item list, the same list the adapter shows.
     */
    public ArrayList<Tag> mediaList = new ArrayList<>();

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ImageView hideItemButton;

    public HideAdapter hideAdapter;

    public FrameLayout adContainer;
    public AdView bannerAd;

    /**
     * Read from the "floatingClick" extra; it decides both where the album comes from and where
     * the selection goes.
     */
    public boolean fromFloatingClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen is created in the chosen mode.
        if (InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        // Registered so that a shake can finish it.
        AppUtils.registerActivity("GalleryActivity", this);

        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        hideItemButton = findViewById(R.id.hide_item);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // AlbumClickListener passes the album as "folderName" from a floating click, otherwise as
        // "albumFolder" inside the "bundle" extra.
        fromFloatingClick = getIntent().getBooleanExtra("floatingClick", false);
        // One of the two extras must be present: a missing "bundle" or folder leaves null, and the
        // title line then throws.
        Folder folder;
        if (fromFloatingClick) {
            folder = (Folder) getIntent().getSerializableExtra("folderName");
        } else {
            folder = (Folder) getIntent().getBundleExtra("bundle").getSerializable("albumFolder");
        }
        toolbar.setTitle(folder.name);
        // The folder's list is used as it is, not copied, and handed to the adapter below.
        mediaList = folder.items;

        hideAdapter = new HideAdapter(this, mediaList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(hideAdapter);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // For the width below, 720 px at density 2.0 gives 360 dp.
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Banner width in dp
        bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        bannerAd.loadAd(adRequest);

        hideItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Tag> selectedList = hideAdapter.getSelectedHideItems();
                // An empty selection shows a toast and keeps the screen open.
                if (selectedList.size() > 0) {
                    if (fromFloatingClick) {
                        // Only the paths travel, as a string list under "selectedMedia" with
                        // "getMedia" set to true.
                        ArrayList<String> selectedMedia = new ArrayList<>();
                        for (Tag tag : selectedList) {
                            selectedMedia.add(tag.path);
                        }
                        // HomeActivity comes back in place of the album screens and asks for the
                        // vault folder to hide them in.
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("getMedia", true).putExtra("selectedMedia", selectedMedia));
                    } else {
                        // The Tag list goes into the result bundle as a Serializable under
                        // "selectedList"; the caller receives it with RESULT_OK.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selectedList", selectedList);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                    // Closes after either branch, so the result set above reaches the caller.
                    finish();
                } else {
                    Toast.makeText(GalleryActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Stores the sensor objects; onResume registers the listener.
        ShakeDetector.init(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // True for every item, so none falls through to the default handling.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensor updates stop while the screen is not in front.
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        ShakeDetector.register();
        // Re-applied on each return, so strings read afterwards follow the saved language.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }

    /**
     * The vault folders of HomeActivity's folder dialog, "Add Folder" first. A tap picks one
     * folder into selectedFolderPath.
     */
    public static class SelectFolderAdapter extends RecyclerView.Adapter {
        public Activity activity;
        public ArrayList<String> folderList;

        public SelectFolderAdapter(Activity activity, ArrayList<String> folderList) {
            this.activity = activity;
            this.folderList = folderList;
            // Each new dialog starts with no pick, so a folder chosen in an earlier dialog is not
            // carried over.
            selectedFolderPath = "";
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows reuse DocAdapter's holder and the item_doc layout for the icon, the name, the
            // select mark and the tappable row.
            return new DocAdapter.DocViewHolder(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_doc, null));
        }

        @Override
        public int getItemCount() {
            return folderList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            DocAdapter.DocViewHolder holder = (DocAdapter.DocViewHolder) viewHolder;
            String path = folderList.get(i);
            // The entry is matched by the exact text "Add Folder" and shows the add icon with the
            // create-folder label.
            if (path.equals("Add Folder")) {
                holder.fileIcon.setImageResource(R.drawable.ic_add);
                holder.fileNameText.setText(activity.getResources().getString(R.string.create_folder));
            } else {
                // Any path containing "Video" gets the video icon and every other path the photo
                // icon; for example, rootFolderPath + "/Audio" shows the photo icon.
                holder.fileIcon.setImageResource(path.contains("Video") ? R.drawable.video_icon : R.drawable.photo_icon);
                holder.fileNameText.setText(new File(path).getName());
            }
            // Only rows whose path equals selectedFolderPath show the selected mark.
            holder.selectIcon.setImageResource(path.equals(selectedFolderPath) ? R.drawable.audio_select_icn : R.drawable.audio_unselect_icn);
            holder.selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping "Add Folder" also stores that text as the pick; notifyDataSetChanged
                    // rebinds every row, so the previous mark goes away.
                    selectedFolderPath = folderList.get(i);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
