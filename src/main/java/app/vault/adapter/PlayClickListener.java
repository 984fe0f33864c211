/*
 * Handles a tap on a MediaListAdapter row, acting as a pause control outside selection mode. There
 * it clears playingPosition to -1 and pauses the shared AudioPlayer if it is playing, telling its
 * listener of the change. In selection mode it toggles the item's selected flag, keeps
 * HideItemActivity.selectedCount in step and updates the toolbar title. notifyDataSetChanged then
 * rebinds every row.
 */
package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;

import app.audio.AudioPlayer;

public class PlayClickListener implements View.OnClickListener {

    public final MediaListAdapter adapter;

    public final int position;

    public final MediaListAdapter.MediaViewHolder holder;


    public PlayClickListener(MediaListAdapter mediaListAdapter, int position, MediaListAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = mediaListAdapter;
        this.position = position;
        this.holder = mediaViewHolder;
    }

    @Override
    public void onClick(View view) {

        if (!HideItemActivity.selectionMode) {
            this.adapter.playingPosition = -1;

            // Unlike HideItemClickListener, there is no null check here, so playbackController
            // must be set to an AudioPlayer whenever this runs outside selection mode.
            AudioPlayer player = (AudioPlayer) MediaListAdapter.playbackController;

            if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.pause();
                if (player.listener != null) {
                    // Reports state 1 only when a pause actually happened; an idle player leaves
                    // the listener untouched.
                    player.listener.onStateChanged(1);
                }
            }
        } else {
            if (MediaListAdapter.items.get(this.position).selected) {
                HideItemActivity.selectedCount--;
                MediaListAdapter.items.get(this.position).selected = false;
                this.holder.audioSelect.setVisibility(View.GONE);
            } else {
                HideItemActivity.selectedCount++;
                MediaListAdapter.items.get(this.position).selected = true;
                this.holder.audioSelect.setVisibility(View.VISIBLE);
            }
            HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + this.adapter.activity.getResources().getString(R.string.selected));
        }
        this.adapter.notifyDataSetChanged();
    }
}
