/*
 * Click handler that opens the home activity's navigation drawer from the start edge, which is the
 * left in left-to-right layouts and the right in right-to-left ones.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class DrawerOpenClickListener implements View.OnClickListener{

    private final HomeActivity activity;

    public DrawerOpenClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
