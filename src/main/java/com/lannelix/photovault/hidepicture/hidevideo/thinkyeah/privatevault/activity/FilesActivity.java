/*
 * Lists document files found anywhere under external storage and lets the user move the selected
 * ones into the app's vault folder. onCreate applies the dark-mode and language settings and
 * recursively scans storage into fileList before handing that list to DocAdapter. It also loads an
 * adaptive banner ad. The hide button copies each selected file into AppUtils.rootFolderPath +
 * "/File", records it through DatabaseHelper and deletes the original, then advances
 * HomeActivity.defaultMediaType and closes. Selection state lives in the static selectionMode flag
 * and in the selected field of the DocAdapter.docFiles items, both cleared by onBackPressed;
 * ShakeDetector is registered in onResume and unregistered in onPause.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import app.vault.adapter.DocAdapter;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.drive.BackupService;
import app.model.Account2;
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

public class FilesActivity extends AppCompatActivity {

    /**
     * Every matching file found by scanFolder, in the order the directories list them; it is
     * filled once in onCreate.
     */
    public ArrayList<Account2> fileList = new ArrayList<>();
    /**
     * Replaced by the adapter's selected list when the hide button is pressed.
     */
    public ArrayList<Account2> selectedFiles = new ArrayList<>();

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ImageView hideItemButton;

    public DocAdapter fileAdapter;
    /**
     * Static, so every instance shares it and it outlives this activity; onBackPressed resets it.
     */
    public static boolean selectionMode = false;

    public FrameLayout adContainer;
    public AdView bannerAd;

    /**
     * True when the launching intent set floatingClick; hiding then also opens HideItemActivity on
     * the File folder.
     */
    public boolean fromFloatingClick;

    public DatabaseHelper fileDatabase;

    @Override
    public void onBackPressed() {
        // In selection mode, back only clears every docFiles selection and redraws the list; the
        // screen is left only when no selection is active.
        if(selectionMode) {
            selectionMode = false;
            for (Account2 docFile : DocAdapter.docFiles) {
                docFile.selected = false;
            }
            fileAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate, ahead of the layout being inflated.
        if(InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        AppUtils.registerActivity("FilesActivity", this);

        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(),"language","en"));

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        hideItemButton = findViewById(R.id.hide_item);
        setSupportActionBar(toolbar);


        ActionBar actionBar=getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.all_files));

        fileDatabase = new DatabaseHelper(this);
        // The scan runs synchronously over the whole external storage tree, so the list is
        // complete before the adapter below is built.
        scanFolder(Environment.getExternalStorageDirectory());

        fromFloatingClick = getIntent().getBooleanExtra("floatingClick",false);

        fileAdapter = new DocAdapter(this, fileList);

        // A one-column grid, which lays items out as a single vertical list.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(fileAdapter);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner_adid));
        adContainer.addView(bannerAd);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive banner; for example, 1080
        // px at density 2.625 gives 411.43, truncated to 411 dp.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

        // Each selected file is moved into the vault: database row, backup start, copy, then
        // delete. After that the media type advances once and the screen closes.
        hideItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, only a toast is shown and the screen stays open.
                if (fileAdapter.getSelectedDocs().size() > 0) {
                    selectedFiles = fileAdapter.getSelectedDocs();

                    for (int i = 0; i < selectedFiles.size(); i++) {
                        // The code uses the path field as the source path and tests name
                        // for the extension.
                        String sourcePath = selectedFiles.get(i).path;
                        String docName = new File(sourcePath).getName();

                        // Takes the base name without its extension, cut at the last dot, so
                        // report.final.pdf gives report.final. Scanned names end in a known
                        // extension, so they contain a dot.
                        String finalName = docName.substring(0, docName.lastIndexOf("."));
                        // hh is the 12-hour hour, so the stamp is year, month, day, 12-hour hour,
                        // minutes, seconds and milliseconds, and report.pdf becomes
                        // report_<stamp>.pdf.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
                        String currentDate = sdf.format(new Date());
                        String docExtension = "";
                        // Extensions are folded into five stored forms: .docx becomes .doc, .xml
                        // and .xls become .xlsx, .pptx becomes .ppt, and .pdf and .txt stay as
                        // they are.
                        if(selectedFiles.get(i).name.endsWith(".pdf"))
                            docExtension = ".pdf";
                        else if(selectedFiles.get(i).name.endsWith(".docx") || selectedFiles.get(i).name.endsWith(".doc"))
                            docExtension = ".doc";
                        else if(selectedFiles.get(i).name.endsWith(".xlsx") || selectedFiles.get(i).name.endsWith(".xml")
                                || selectedFiles.get(i).name.endsWith(".xls"))
                            docExtension = ".xlsx";
                        else if(selectedFiles.get(i).name.endsWith(".txt"))
                            docExtension = ".txt";
                        else if(selectedFiles.get(i).name.endsWith(".pptx")|| selectedFiles.get(i).name.endsWith(".ppt"))
                            docExtension = ".ppt";

                        // Unknown types get an empty name
                        finalName = docExtension.isEmpty() ? "" : finalName+"_"+currentDate+docExtension;
                        // The target is AppUtils.rootFolderPath + "/File/<name>", so the parent name
                        // stored in the database is always "File".
                        File targetFile = new File(AppUtils.rootFolderPath + "/File/",finalName);

                        // The row is inserted and backup is started before the copy. Only a copy
                        // that finished deletes the source; a failed one keeps it and drops the row.
                        fileDatabase.insertHiddenFile(sourcePath,targetFile.getAbsolutePath(),targetFile.getParentFile().getName());
                        BackupService.startBackup(FilesActivity.this);

                        try {
                            AppUtils.copyFile(new File(sourcePath), targetFile);

                            File deleteFile = new File(sourcePath);
                            deleteFile.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                            fileDatabase.removeRecord(targetFile.getAbsolutePath());
                        }
                    }

                    // defaultMediaType cycles: 4 wraps to 1 and shows an interstitial, and any
                    // other value goes up by one, so 2 becomes 3.
                    if(HomeActivity.defaultMediaType == 4) {
                        if(fromFloatingClick) {
                            Intent myIntent = new Intent(getApplicationContext(), HideItemActivity.class).putExtra("selectedFolderPath",AppUtils.rootFolderPath+"/File");
                            startActivity(myIntent);
                        }
                        HomeActivity.defaultMediaType = 1;
                        // If selection mode is on, this only clears the selection; otherwise it
                        // already closes the activity. finish follows in either case.
                        onBackPressed();
                        finish();

                        AppUtils.showInterstitialAd();
                    } else {
                        if(fromFloatingClick) {
                            Intent myIntent = new Intent(getApplicationContext(), HideItemActivity.class).putExtra("selectedFolderPath",AppUtils.rootFolderPath+"/File");
                            startActivity(myIntent);
                        }
                        HomeActivity.defaultMediaType += 1;
                        onBackPressed();
                        finish();
                    }
                } else {
                    Toast.makeText(FilesActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ShakeDetector.init(this);
    }

    /**
     * Walks the tree depth-first and adds each file whose name ends in one of the listed
     * extensions to fileList. The match is case-sensitive, so REPORT.PDF is skipped. listFiles
     * returns null for an unreadable directory, which is then passed over.
     */
    public void scanFolder(File directory) {
        File[] list = directory.listFiles();
        if(list != null) {
            for (File file : list) {
                if (file.isDirectory()) {
                    scanFolder(file);
                } else {
                    if (file.getName().endsWith(".pdf") || file.getName().endsWith(".docx")
                            || file.getName().endsWith(".doc") || file.getName().endsWith(".xlsx") || file.getName().endsWith(".xml")
                            || file.getName().endsWith(".xls") || file.getName().endsWith(".txt") || file.getName().endsWith(".pptx") || file.getName().endsWith(".ppt")) {
                        fileList.add(new Account2(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Always reports the item as handled, so no other handler receives it.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }
    @Override
    public void onResume() {
        super.onResume();
        ShakeDetector.register();

        // The language is re-read from preferences and applied on every resume, not only in
        // onCreate.
        AppUtils.setLocale(this,PreferenceUtils.getString(getApplicationContext(),"language","en"));
    }
}
