/*
 * Ad listener for native ads that logs closes, load failures and clicks at error level under one
 * tag. The other four ad events are left empty.
 */
package app.ui.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import android.app.Activity;

public class NativeAdLogger extends AdListener  {

    public NativeAdLogger(Activity activity) {
        // activity is not used
    }

    @Override
    public void onAdClosed() {
        Log.e("Dev's", "native ad closed : ");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The integer is the ad SDK's error code, appended as-is to the message.
        Log.e("Dev's", "Failed to load native ad: " + i);
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClicked() {
        Log.e("Dev's", "native ad click : ");
    }

}
