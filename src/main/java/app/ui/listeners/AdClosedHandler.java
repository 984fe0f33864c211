package app.ui.listeners;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class AdClosedHandler extends c.e.b.b.a.c_2 {

    private final HomeActivity activity;

    public AdClosedHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        // Records that the ad was shown, then loads a fresh request so the next show has an ad.
        activity.adShown = true;
        activity.interstitialAd.b(new c.e.b.b.a.e_2.a_2().b());
    }
}
