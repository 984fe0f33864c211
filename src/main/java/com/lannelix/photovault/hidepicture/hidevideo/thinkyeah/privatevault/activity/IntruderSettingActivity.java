/*
 * Shows the intruder-selfie settings screen and keeps its choices in PreferenceUtils. onCreate
 * applies the night mode, starts a native ad load into the native_add container, sets the locale,
 * wires the toolbar and three clickable rows, and restores the switch and the attempt-count label
 * from stored values. Turning the switch on writes the flag and, from API 23, asks for the camera;
 * onRequestPermissionsResult turns both the switch and the flag back off when that request is
 * refused. The shake detector is set up in onCreate, registered in onResume and unregistered in
 * onPause.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners.NativeAdListener;
import app.ui.listeners.NativeAdLogger;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.sensor.ShakeDetector;
import app.ads.AppUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

public class IntruderSettingActivity extends AppCompatActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public Switch intruderSwitch;
    public RelativeLayout intruderList, incorrectCodeEntered, howWorks;
    public TextView codeEnterTime;
    public FrameLayout nativeAdContainer;
    /**
     * Request code for the camera prompt; onRequestPermissionsResult only reacts to results that
     * carry this value.
     */
    public int cameraRequestCode = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the delegate creates the activity with the chosen mode
        // already in place.
        if (InitApplication.isDarkMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_setting);
        // The same container is kept in the field and handed to NativeAdListener, which receives
        // the loaded ad and places it there.
        FrameLayout layout = nativeAdContainer = (FrameLayout) findViewById(R.id.native_add);

        // Load a native ad into the container
        Context applicationContext = getApplicationContext();
        AdLoader adLoader = new AdLoader.Builder(applicationContext, getString(R.string.native_adid))
                .forUnifiedNativeAd(new NativeAdListener(this, layout))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(new NativeAdLogger(this))
                .build();
        // The ad loads asynchronously, so the rest of the screen is set up without waiting for it.
        adLoader.loadAd(new AdRequest.Builder().build());

        AppUtils.registerActivity("IntruderSettingActivity", this);
        // Language comes from the 'language' preference, defaulting to 'en'; onResume applies it
        // again each time the screen returns.
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        intruderSwitch = (Switch) findViewById(R.id.intruder_switch);
        intruderList = (RelativeLayout) findViewById(R.id.intruder_list);
        incorrectCodeEntered = (RelativeLayout) findViewById(R.id.incorrect_code_entered);
        codeEnterTime = (TextView) findViewById(R.id.code_enter_time);
        howWorks = (RelativeLayout) findViewById(R.id.how_works);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.setting_intruder_setting));

        intruderList.setOnClickListener(this);
        incorrectCodeEntered.setOnClickListener(this);
        howWorks.setOnClickListener(this);

        // The stored flag is applied before the listener is attached, so restoring it neither
        // writes the preference back nor triggers a permission request.
        intruderSwitch.setChecked(PreferenceUtils.getBoolean(this, "intruderSelfie_flag", false));
        intruderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                // The flag is saved first for either state; if the camera request is refused, the
                // result handler sets it back to false.
                PreferenceUtils.putBoolean(IntruderSettingActivity.this, "intruderSelfie_flag", checked);

                // Runtime permissions exist only from API 23. Below that, the camera permission is
                // granted at install time. Turning the switch off asks for nothing.
                if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(IntruderSettingActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
                    }
                }
            }
        });

        // The preference holds only the number, and ' times' is appended here; with nothing stored
        // yet the label reads '1 times'.
        codeEnterTime.setText(PreferenceUtils.getString(IntruderSettingActivity.this, "incorrectCodeEnteredTime", "1") + " times");

        // Must run before onResume registers the detector.
        ShakeDetector.init(IntruderSettingActivity.this);

    }

    @Override
    public void onClick(View v) {

        Dialog dialog;

        // intruder_list opens the selfie list and returns; the two dialog cases break out to the
        // shared show call at the end.
        switch (v.getId()) {

            case R.id.intruder_list:
                startActivity(new Intent(getApplicationContext(), IntruderSelfieActivity.class));
                return;

            case R.id.incorrect_code_entered:

                dialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_wrong_pass_attempts, null);

                ListView listView = dialogView.findViewById(R.id.list);

                // The same array backs both the list and the click handler, so a tapped position
                // maps straight to its entry.
                final String[] attemptEntries = getResources().getStringArray(R.array.wrong_pass_attempts_list);

                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_simple_list, attemptEntries));

                // A final copy is needed so the anonymous listener can dismiss this dialog.
                final Dialog attemptsDialog = dialog;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        attemptsDialog.dismiss();
                        // Store only the part of the entry before its last space
                        PreferenceUtils.putString(IntruderSettingActivity.this, "incorrectCodeEnteredTime", attemptEntries[position].substring(0, attemptEntries[position].lastIndexOf(" ")));
                        // The label gets the full entry, which matches what onCreate rebuilds from
                        // the stored number: a tapped '3 times' stores '3', and onCreate later
                        // shows '3' plus ' times'.
                        codeEnterTime.setText(attemptEntries[position]);

                    }
                });

                dialog.setContentView(dialogView);
                break;

            case R.id.how_works:

                dialog = new Dialog(this, R.style.CustomDialog);
                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_intruder_work, null);
                dialog.setContentView(dialogLayout);
                // Replaces the inflated layout's background with an empty BitmapDrawable, so the
                // layout draws no background of its own.
                dialogLayout.setBackgroundDrawable(new BitmapDrawable());

                final Dialog howItWorksDialog = dialog;
                TextView done = dialogLayout.findViewById(R.id.done);

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        howItWorksDialog.dismiss();
                    }
                });
                break;

            default:
                return;

        }
        // Reached only from the two dialog cases, and each of them assigns dialog before its
        // break.
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Always returns true; only the home arrow acts, by going back the same way the system
        // back key does.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onResume() {
        // Registered before super.onResume and unregistered after super.onPause, so the detector
        // listens only while the screen is in the foreground.
        ShakeDetector.register();
        super.onResume();
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeDetector.unregister();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (cameraRequestCode == requestCode) {
            // An empty result array, as when the request is cancelled, counts as refused just like
            // an explicit denial.
            if ((grantResults.length != 1) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                // setChecked(false) also fires the switch listener, which stores false and asks
                // for nothing because the new state is off.
                intruderSwitch.setChecked(false);
                PreferenceUtils.putBoolean(this, "intruderSelfie_flag", false);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
