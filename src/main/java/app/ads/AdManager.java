package app.ads;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad that PassLockActivity loads and the other screens show.
 */
public class AdManager {
    public static AdManager instance;
    public static String adId;
    public static InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
