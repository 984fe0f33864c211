/*
 * Opens GalleryActivity for the tapped album, choosing how the Folder is passed by the calling
 * activity's fromFloatingClick flag. The adapter's callback is cast to AlbumActivity. The album is
 * looked up by the index captured at bind time, so the list must not shift before rows are
 * rebound.
 */
package app.vault.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.AlbumActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.GalleryActivity;

import app.model.Folder;

public class AlbumClickListener implements View.OnClickListener {

    public final AlbumAdapter adapter;

    public final int position;

    public AlbumClickListener(AlbumAdapter albumAdapter, int position) {
        this.adapter = albumAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlbumAdapter.AlbumCallback callback = adapter.callback;
        Folder folder = adapter.albums.get(position);
        AlbumActivity activity = (AlbumActivity) callback;
        if (activity.fromFloatingClick) {
            Intent intent = new Intent(activity.getApplicationContext(), GalleryActivity.class);
            intent.putExtra("folderName", folder);
            intent.putExtra("floatingClick", true);
            activity.startActivity(intent);
        } else {
            // Otherwise the Folder goes inside a Bundle under "albumFolder", and the gallery is
            // started for a result with request code 105.
            Bundle bundle = new Bundle();
            bundle.putSerializable("albumFolder", folder);
            Intent intent = new Intent(activity.getApplicationContext(), GalleryActivity.class);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, 105);
        }
        activity.clearSearch();
    }
}
