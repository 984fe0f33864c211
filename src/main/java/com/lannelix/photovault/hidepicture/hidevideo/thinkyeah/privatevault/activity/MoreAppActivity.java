/*
 * Shows a list of other apps in a vertical RecyclerView under a toolbar with a back arrow. The
 * data comes from three parallel arrays in AppUtils (names, icon ids and descriptions), which are
 * passed once to AppAdapter. The adapter binds one row per name and loads each icon with Glide. A
 * tapped row is handled by MoreAppClickListener, which is given the adapter and the row's
 * position.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.ui.listeners.MoreAppClickListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AppUtils;

public class MoreAppActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the delegate creates the activity with the chosen
        // mode.
        if (InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        AppUtils.registerActivity("MoreAppActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        setSupportActionBar(toolbar);
        // The action bar is configured only if setSupportActionBar produced one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle(getResources().getString(R.string.more_app));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The three arrays are matched by index, so entry i of each array describes the same app.
        MoreAppActivity.AppAdapter appAdapter = new MoreAppActivity.AppAdapter(MoreAppActivity.this, AppUtils.appNames, AppUtils.appIcons, AppUtils.appDescriptions);
        recyclerView.setAdapter(appAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Always returns true; only the home arrow acts, by going back.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The row count comes from names, so logoIds and descriptions must be at least as long, or
     * binding a row past their end throws.
     */
    public static class AppAdapter extends RecyclerView.Adapter {
        public String[] names;
        public int[] logoIds;
        public String[] descriptions;
        /**
         * Used as the context for Glide's icon loads.
         */
        public Activity activity;

        public AppAdapter(Activity context, String[] names, int[] logoIds, String[] descriptions) {
            this.activity = context;
            this.names = names;
            this.logoIds = logoIds;
            this.descriptions = descriptions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is still passed so the row's layout params are resolved against it.
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            viewHolder.nameText.setText(names[position]);
            viewHolder.descriptionText.setText(descriptions[position]);
            // The int from logoIds is handed to Glide's load as a resource id and shown in the
            // row's logo view.
            Glide.with(activity).load(logoIds[position]).into(viewHolder.logo);

            // A new listener is made on each bind and carries the position being bound, so a
            // recycled row reports its current position.
            viewHolder.itemView.setOnClickListener(new MoreAppClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        /**
         * Looks up the three views once per inflated row, so binding does not search the layout
         * again.
         */
        public static class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView logo;
            public TextView nameText, descriptionText;

            public AppViewHolder(View view) {
                super(view);
                logo = (ImageView) view.findViewById(R.id.app_logo);
                nameText = (TextView) view.findViewById(R.id.app_name);
                descriptionText = (TextView) view.findViewById(R.id.app_desc);
            }
        }
    }
}
