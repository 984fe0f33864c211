/*
 * Handles the closing of the home activity's interstitial ad: it sets the activity's adShown flag
 * and requests a fresh ad.
 */
package app.ui.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class AdClosedHandler extends AdListener {

    private final HomeActivity activity;

    public AdClosedHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.adShown = true;
        // Requests the next ad at once, so one can finish loading before the next time it is
        // shown.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
