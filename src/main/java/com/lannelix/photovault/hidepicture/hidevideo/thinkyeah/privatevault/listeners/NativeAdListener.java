/*
 * When an ad finishes loading, empties the given container and puts in a single TextView that
 * reads "Ad".
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.listeners;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Marks a loaded native ad in the screen's ad container with its "Ad" badge.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final FrameLayout container;

    public NativeAdListener(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        TextView badge = new TextView(activity);
        badge.setText("Ad");
        // Clearing first means a second load replaces the earlier badge instead of stacking
        // another beside it.
        container.removeAllViews();
        container.addView(badge);
    }
}
