/*
 * When the home activity's interstitial ad is closed, requests a fresh ad and then shows either
 * the exit dialog or the rate dialog, based on a stored flag.
 */
package app.ui.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

public class AdRateHandler extends AdListener {

    private final HomeActivity activity;

    public AdRateHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // If "rate_done" is true, the rate dialog is skipped and the exit dialog is shown; if the
        // key was never stored it reads as false, so the rate dialog appears.
        if (PreferenceUtils.getBoolean(activity.getApplicationContext(), "rate_done", false))
            activity.showExitDialog();
        else
            activity.showRateDialog();
    }
}
