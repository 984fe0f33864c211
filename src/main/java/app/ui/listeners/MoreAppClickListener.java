/*
 * Opens the link stored at this adapter position in AppUtils.appLinks with a view intent, letting
 * the system choose an app that can handle it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.MoreAppActivity;

import app.ads.AppUtils;

public class MoreAppClickListener implements View.OnClickListener{

    private final MoreAppActivity.AppAdapter adapter;
    private final int position;

    public MoreAppClickListener(MoreAppActivity.AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position must index into appLinks; any position past its end throws
        // ArrayIndexOutOfBoundsException.
        adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appLinks[position])));
    }
}
