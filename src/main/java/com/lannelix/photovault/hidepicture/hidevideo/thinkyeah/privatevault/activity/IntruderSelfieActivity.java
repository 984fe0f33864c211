/*
 * Shows the image files kept in the app's private IncorrectPassGallery folder as a three-column
 * grid and lets the user select and delete them. Each time the screen resumes, it rereads the
 * folder into items and builds a new adapter, which draws items and reports which ones carry a
 * selected flag. The activity and its adapter share items, the selected flags on them,
 * selectionMode and selectedCount. onBackPressed is the single place that leaves selection mode,
 * and both the delete and select-all paths call it for that reset.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.model.Album;
import app.sensor.ShakeDetector;
import app.ui.listeners.IntruderItemClickListener;
import app.ui.listeners.IntruderItemLongClickListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import java.io.File;
import java.util.ArrayList;

public class IntruderSelfieActivity extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LinearLayout editToolbar;
    public ImageView selectAllButton, deleteButton;

    /**
     * Each Album pairs a file name with its absolute path, and the selection flags live on these
     * objects, so the adapter and this activity always see the same state.
     */
    public ArrayList<Album> items = new ArrayList<>();
    public TextView emptyView;
    /**
     * While selectionMode is true, a back press clears selections instead of leaving the screen.
     */
    public boolean allSelected = false, selectionMode = false;
    public IntruderSelfieAdapter adapter;

    /**
     * selectedCount appears in the toolbar title as the count followed by the selected label.
     */
    public int selectedCount = 0;

    @Override
    public void onBackPressed() {
        if (selectionMode) {
            // leave selection mode and clear every selection
            selectionMode = false;
            editToolbar.setVisibility(View.GONE);
            selectedCount = 0;
            toolbar.setTitle(getResources().getString(R.string.setting_intruder_selfie));
            for (Album item : items) {
                item.selected = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            // Outside selection mode, the press goes to the back dispatcher for the usual
            // handling.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // getSelectedItems builds a new list on every call, so this check and the loop
                // below each rescan items.
                if (adapter.getSelectedItems().size() > 0) {
                    Dialog dialog = new Dialog(IntruderSelfieActivity.this, R.style.CustomDialog);
                    View contentView = IntruderSelfieActivity.this.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    contentView.setBackgroundDrawable(new BitmapDrawable());
                    dialog.setContentView(contentView);
                    contentView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // items does not change during this loop, so every call returns the
                            // same selection. A file that is not removed reappears in the reread
                            // below, because the list is rebuilt from disk rather than from items.
                            for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                                // path holds the absolute file path, as set when items were
                                // loaded from the folder.
                                File file = new File((adapter.getSelectedItems().get(i)).path);
                                file.delete();
                            }
                            // reload the remaining intruder photos
                            File[] files = new File(getFilesDir() + "/IncorrectPassGallery").listFiles();
                            items.clear();
                            if (files != null) {
                                for (File f : files) {
                                    items.add(new Album(f.getName(), f.getAbsolutePath()));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Called while selectionMode is still true, so this leaves selection
                            // mode and clears every selected flag instead of closing the screen.
                            onBackPressed();
                            // The empty view is set only after the reset, based on what is
                            // actually left in the folder.
                            if (items.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });
                    contentView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining also ends selection mode, so the user returns to the plain
                            // grid.
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    dialog.show();
                } else {
                    // With nothing selected, no dialog opens and the user sees only a short toast.
                    Toast.makeText(this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_all:
                // The value is recomputed from the flags rather than taken from the stored field.
                // With 5 items and 5 selected it is true, and every flag is cleared. With 5 items
                // and 3 selected, all 5 become selected and the title reads 5 followed by the
                // selected label. An empty list gives 0 == 0 and takes the clearing branch.
                allSelected = (items.size() == adapter.getSelectedItems().size());
                if (allSelected) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = false;
                    }
                    allSelected = false;
                    selectedCount = 0;
                    toolbar.setTitle(selectedCount + " " + getResources().getString(R.string.selected));
                    adapter.notifyDataSetChanged();
                    // After everything is cleared, onBackPressed ends selection mode and restores
                    // the screen title. If selection mode was already off, it performs a normal
                    // back.
                    onBackPressed();
                } else {
                    allSelected = true;
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = true;
                    }
                    selectedCount = items.size();
                    toolbar.setTitle(selectedCount + " " + getResources().getString(R.string.selected));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The night mode comes from the app-wide flag and is set before super.onCreate.
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);
        AppUtils.registerActivity("IntruderSelfieActivity", this);
        // The locale comes from the "language" preference, defaulting to "en", and onResume
        // applies it again.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        editToolbar = findViewById(R.id.edit_toolbar);
        emptyView = findViewById(R.id.empty_intruder);
        selectAllButton = findViewById(R.id.select_all);
        deleteButton = findViewById(R.id.delete);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitle(getResources().getString(R.string.setting_intruder_selfie));
        // The detector is set up once here. onResume registers it and onPause unregisters it, so
        // it listens only while the screen is in the foreground.
        ShakeDetector.init(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, so in selection mode it clears selections
            // instead of closing the screen. Every item is reported as handled.
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onResume() {
        ShakeDetector.register();
        super.onResume();
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        // photos taken after a wrong password are stored here
        File[] files = new File(getFilesDir() + "/IncorrectPassGallery").listFiles();
        // The list is cleared and refilled with new Album objects read from disk, so it always
        // matches the folder's current contents.
        items.clear();
        if (files != null && files.length > 0) {
            emptyView.setVisibility(View.GONE);
            for (File file : files) {
                items.add(new Album(file.getName(), file.getAbsolutePath()));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter and a three-column grid layout replace any earlier ones on every resume.
        adapter = new IntruderSelfieAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows the files in items as a grid and marks items whose selected flag is true as selected.
     */
    public class IntruderSelfieAdapter extends RecyclerView.Adapter {
        /**
         * The holder keeps the thumbnail and the overlay that marks a selected cell.
         */
        public class IntruderSelfieViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout selectedOverlay;
            public ImageView image;

            public IntruderSelfieViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.intruder_img);
                selectedOverlay = itemView.findViewById(R.id.img_selected);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IntruderSelfieViewHolder viewHolder = (IntruderSelfieViewHolder) holder;
            // Glide decodes the thumbnail straight from the stored file path.
            Glide.with(getApplicationContext()).load(items.get(position).path).into(viewHolder.image);
            // The overlay mirrors the flag, so changed flags show up only after a
            // notifyDataSetChanged.
            viewHolder.selectedOverlay.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
            // New click and long-click listeners, each given this adapter, the position and the
            // holder, are attached on every bind, so the position they carry matches the current
            // list.
            viewHolder.itemView.setOnClickListener(new IntruderItemClickListener(this, position, viewHolder));
            viewHolder.itemView.setOnLongClickListener(new IntruderItemLongClickListener(this, position, viewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with attachToRoot false because RecyclerView adds the view
            // itself.
            return new IntruderSelfieViewHolder(li.inflate(R.layout.item_intruder_selfie, parent, false));
        }

        /**
         * This field exposes the enclosing activity to objects that are handed this adapter.
         */
        public final IntruderSelfieActivity activity = IntruderSelfieActivity.this;

        /**
         * Returns a fresh list of the items whose selected flag is true, in list order; empty when
         * nothing is selected.
         */
        public ArrayList<Album> getSelectedItems() {
            ArrayList<Album> selected = new ArrayList<>();
            for (int i = 0; i <= items.size() - 1; i++) {
                if (items.get(i).selected) {
                    selected.add(items.get(i));
                }
            }
            return selected;
        }

        @Override
        public int getItemCount() {
            // The count is read live from items, so clearing and refilling items followed by
            // notifyDataSetChanged is enough to refresh the grid.
            return items.size();
        }
    }
}
