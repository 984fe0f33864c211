/*
 * Opens the hidden-items screen for a tapped folder row, then calls AppUtils to show an
 * interstitial ad. The folder path is read from HomeActivity's folderPaths at the bound position,
 * so that list must keep the same order as the adapter's rows.
 */
package app.vault.adapter;

import android.content.Intent;
import android.view.View;

import app.ads.AppUtils;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HomeActivity;

public class FolderClickListener implements View.OnClickListener {
    public final FolderListAdapter adapter;
    public final int position;

    public FolderClickListener(FolderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        FolderListAdapter.FolderCallback callback = adapter.callback;

        // The callback must be a HomeActivity; any other FolderCallback makes this cast throw.
        HomeActivity mainActivity = (HomeActivity) callback;
        Intent intent = new Intent(mainActivity.getApplicationContext(), HideItemActivity.class);
        intent.putExtra("selectedFolderPath", mainActivity.folderPaths.get(position));
        mainActivity.startActivity(intent);

        AppUtils.showInterstitialAd();
    }
}
