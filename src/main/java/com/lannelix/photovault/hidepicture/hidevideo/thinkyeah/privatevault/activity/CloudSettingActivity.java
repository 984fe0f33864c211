/*
 * Shows the cloud backup settings screen: a toolbar with a back arrow, a native ad, the Wi-Fi sync
 * and auto-backup switches, the last sync time and the signed-in Google account email. onCreate
 * reads the switch states and the last update time from the "MY_PREFS" preferences and
 * PreferenceUtils, fills the views, and only then attaches the click and change listeners, so the
 * initial setChecked calls do not fire them. Views are fetched through findViewCached, which keeps
 * each lookup in viewCache for the life of the activity.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import app.folder.CloudSignOutListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.AutoBackupChangeListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.BackupNowClickListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.WifiSyncChangeListener;
import app.ads.AppUtils;
import app.ui.listeners.NativeAdLogger;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Calendar;
import java.util.HashMap;

public class CloudSettingActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public FrameLayout nativeAdContainer;
    /**
     * Maps boxed layout ids to the views found by findViewCached; it is created lazily on the
     * first lookup.
     */
    public HashMap viewCache;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_setting);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            toolbar.setTitle(getResources().getString(R.string.backup));
        }
        nativeAdContainer = (FrameLayout) findViewById(R.id.native_add);
        AppUtils.registerActivity("CloudSettingActivity", this);

        // Native ad shown in nativeAdContainer
        AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.native_adid))
                .forUnifiedNativeAd(new NativeAdListener(this, nativeAdContainer))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(new NativeAdLogger(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        ((Switch) findViewCached(R.id.syncOnWiFi)).setChecked(getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("enableWiFiSync",true));
        ((Switch) findViewCached(R.id.autoBackupSwitch)).setChecked(PreferenceUtils.isAutoBackupEnabled(this));
        // Holds epoch milliseconds as a decimal string once a sync has been recorded; "N/A" means
        // none, and then lastSyncTime keeps its layout text.
        String updateTime = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("lastUpdateTime","N/A");

        if(!updateTime.equals("N/A"))
        {
            TextView updateText = (TextView) findViewCached(R.id.lastSyncTime);

            // Any stored value other than "N/A" must parse as a long, since Long.parseLong throws
            // NumberFormatException otherwise.
            long updateMillis = Long.parseLong(updateTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(updateMillis);

            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            // Subtracting one day of the year also rolls the year back when needed, so on the
            // first day of a year this is the last day of the previous one, which is why both year
            // and day are compared below.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);

            String date;
            // In an English locale a sync at 15:05 today reads "Today 3:05 PM", and the same time
            // yesterday reads "Yesterday 3:05 PM". An earlier day this year shows weekday, month
            // name, day and time, and an older sync shows month name, two-digit day, year and
            // time.
            if(today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR))
                date = "Today " + DateFormat.format("h:mm aa",calendar);
            else if(yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR))
                date = "Yesterday " + DateFormat.format("h:mm aa",calendar);
            else if(today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
                date = DateFormat.format("EEEE, MMMM d, h:mm aa",calendar).toString();
            else
                date = DateFormat.format("MMMM dd yyyy, h:mm aa",calendar).toString();

            updateText.setText(date);
        }

        CloudSignOutListener signOutListener=new CloudSignOutListener(CloudSettingActivity.this);
        findViewCached(R.id.signOutBtn).setOnClickListener(signOutListener);
        findViewCached(R.id.backupNowBtn).setOnClickListener(new BackupNowClickListener(CloudSettingActivity.this));
        ((Switch) findViewCached(R.id.syncOnWiFi)).setOnCheckedChangeListener(new WifiSyncChangeListener(CloudSettingActivity.this));
        ((Switch) findViewCached(R.id.autoBackupSwitch)).setOnCheckedChangeListener(new AutoBackupChangeListener(CloudSettingActivity.this));

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignIn.getClient(this, signInOptions);

        // Returns the account from the last sign-in in this app, or null when no one is signed in,
        // in which case userEmail keeps its layout text.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(CloudSettingActivity.this);
        if(account != null) {
            TextView accountText = (TextView) findViewCached(R.id.userEmail);
            accountText.setText(account.getEmail());
        }
        // With automatic backup on, the manual backup button is set to GONE and takes no space;
        // the cast requires that view to be an ImageView.
        if(PreferenceUtils.isAutoBackupEnabled(this))
        {
            ImageView backupNow = (ImageView) findViewCached(R.id.backupNowBtn);
            backupNow.setVisibility(View.GONE);
        }
    }

    // Looks a view up once and keeps it by id
    public View findViewCached(int resourceId) {
        // A view that is not found comes back as null. It is still stored, but a null is never
        // returned from the cache, so the next call looks it up again.
        if (viewCache == null)
            viewCache = new HashMap();

        View cachedView = (View) viewCache.get(resourceId);

        if (cachedView != null)
            return cachedView;

        View result = findViewById(resourceId);

        viewCache.put(resourceId, result);

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow finishes the screen, and the item is still passed to the superclass,
            // whose result is returned.
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
