/*
 * Shows a switch for uninstall protection, with its state persisted under "uninstall" in
 * preferences. Turning the switch on opens the system device-admin request for AdminReceiver.
 * Turning it off removes that admin through DevicePolicyManager. onActivityResult sets the switch
 * back off when the request is not accepted, and that change runs the listener again, which stores
 * false and removes the admin.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lannelix.photovault.hidepicture.hidevideo.app.core.AdminReceiver;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;
import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.InitApplication;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

public class UninstallProtectionActivity extends AppCompatActivity {
    /**
     * Built when the switch is turned on, or lazily when it is turned off first, so removal always
     * has a component to name.
     */
    public ComponentName adminComponent;
    public DevicePolicyManager devicePolicyManager;
    public Switch uninstallSwitch;
    public Toolbar toolbar;

    public void onCreate(Bundle savedInstanceState) {
        if (InitApplication.isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_protection);

        AppUtils.registerActivity("UninstallProtectionActivity", this);
        AppUtils.setLocale(this, PreferenceUtils.getString(getApplicationContext(), "language", "en"));
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        this.toolbar.setTitle("");
        this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.uninstallSwitch = findViewById(R.id.switch_uninstall);
        // The switch is restored before the listener is attached, so setting its initial state
        // does not trigger an admin request.
        this.uninstallSwitch.setChecked(PreferenceUtils.getBoolean(this, "uninstall", false));
        this.uninstallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The preference is written straight away, before the user answers the admin
                // request. A refusal corrects it through onActivityResult.
                PreferenceUtils.putBoolean(UninstallProtectionActivity.this, "uninstall", isChecked);
                if (!isChecked) {
                    // The field is null if the switch is turned off before being turned on in this
                    // activity instance, for example right after it was restored as checked.
                    if (UninstallProtectionActivity.this.adminComponent == null) {
                        UninstallProtectionActivity.this.adminComponent = new ComponentName(UninstallProtectionActivity.this.getApplicationContext(), AdminReceiver.class);
                    }
                    UninstallProtectionActivity.this.devicePolicyManager.removeActiveAdmin(UninstallProtectionActivity.this.adminComponent);
                    return;
                }
                UninstallProtectionActivity.this.adminComponent = new ComponentName(UninstallProtectionActivity.this.getApplicationContext(), AdminReceiver.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, UninstallProtectionActivity.this.adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin Permissions need to Prevent application from Uninstallation and disable Applock.");
                // Request code 1. The result handler below does not distinguish request codes.
                UninstallProtectionActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    public void onPause() {
        super.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including the user backing out of the admin screen, shows the
        // message and unchecks the switch.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "Without permission Protection will not work", Toast.LENGTH_SHORT).show();
            this.uninstallSwitch.setChecked(false);
        }
    }
}
