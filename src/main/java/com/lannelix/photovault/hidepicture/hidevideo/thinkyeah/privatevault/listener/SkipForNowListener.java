/*
 * Dismisses the activity's cloudSyncDialog on click without starting sign-in, so the offer simply
 * closes.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listener;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

/**
 * Closes the first-launch cloud sync offer.
 */
public final class SkipForNowListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SkipForNowListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cloudSyncDialog must be set on the activity before the click, or this call throws a
        // NullPointerException.
        activity.cloudSyncDialog.dismiss();
    }
}
