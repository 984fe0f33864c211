/*
 * Handles a tap on a MediaListAdapter row in one of two ways, chosen by the static
 * HideItemActivity.selectionMode flag. Outside selection mode it releases the shared playback
 * controller and records this row as the adapter's playingPosition. In selection mode it toggles
 * the item's selected flag, keeps HideItemActivity.selectedCount in step and writes the count into
 * the toolbar title. Either way it ends with notifyDataSetChanged, so all rows are bound again
 * from the updated state.
 */
package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;

import app.audio.AudioPlayer;

public class HideItemClickListener implements View.OnClickListener {

    public final MediaListAdapter adapter;

    public final int position;

    public final MediaListAdapter.MediaViewHolder holder;


    public HideItemClickListener(MediaListAdapter mediaListAdapter, int position, MediaListAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = mediaListAdapter;
        this.position = position;
        this.holder = mediaViewHolder;
    }

    @Override
    public void onClick(View view) {

        if (!HideItemActivity.selectionMode) {
            // playbackController may be null here; when it is set, it must be an AudioPlayer for
            // the cast to succeed.
            if (MediaListAdapter.playbackController != null) {
                ((AudioPlayer) MediaListAdapter.playbackController).release();
            }
            this.adapter.playingPosition = this.position;
        } else {
            if (MediaListAdapter.items.get(this.position).selected) {
                (HideItemActivity.selectedCount)--;
                MediaListAdapter.items.get(this.position).selected = false;
                this.holder.audioSelect.setVisibility(View.GONE);
            } else {
                (HideItemActivity.selectedCount) += 1;
                MediaListAdapter.items.get(this.position).selected = true;
                this.holder.audioSelect.setVisibility(View.VISIBLE);
            }
            HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + this.adapter.activity.getResources().getString(R.string.selected));
        }

        this.adapter.notifyDataSetChanged();
    }
}
