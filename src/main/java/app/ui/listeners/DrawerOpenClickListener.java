package app.ui.listeners;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class DrawerOpenClickListener implements View.OnClickListener{

    private final HomeActivity activity;

    public DrawerOpenClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 8388611 == Gravity.START
        activity.drawerLayout.s(8388611);
    }
}
