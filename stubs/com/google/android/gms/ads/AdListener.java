// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener): the ad
// callbacks. Here only onAdFailedToLoad is ever called, with the no-fill code.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
