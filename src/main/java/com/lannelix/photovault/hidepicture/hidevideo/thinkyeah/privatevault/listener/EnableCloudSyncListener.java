package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listener;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

/**
 * Accepts the first-launch cloud sync offer: closes it and starts the Google sign-in.
 */
public final class EnableCloudSyncListener implements View.OnClickListener {
    public final HomeActivity activity;

    public EnableCloudSyncListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cloudSyncDialog.dismiss();
        activity.signIn();
    }
}
