package app.ui.listeners;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

public class AdRateHandler extends c.e.b.b.a.c_2 {

    private final HomeActivity activity;

    public AdRateHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
        // Reloads the ad first. Users who already rated get the exit dialog, and everyone else is
        // asked to rate.
        activity.interstitialAd.b(new c.e.b.b.a.e_2.a_2().b());
        if (PreferenceUtils.getBoolean(activity.getApplicationContext(), "rate_done", false))
            activity.showExitDialog();
        else
            activity.showRateDialog();
    }
}
