/*
 * Seeks the shared player to where the user released the seek bar thumb. Only user-made progress
 * is kept, so player-driven updates never move the seek target.
 */
package app.vault.adapter;

import android.widget.SeekBar;

import app.audio.AudioPlayer;

public class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaListAdapter adapter;
    public int progress;

    public SeekProgressListener(MediaListAdapter adapter) {
        this.adapter = adapter;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // adapter.seeking stays true from touch down until release.
        adapter.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        adapter.seeking = false;
        // playbackController is assigned in the same bind that attaches this listener, so it is
        // set before any touch. progress is in milliseconds, since the seek bar's max is the
        // duration.
        AudioPlayer player = (AudioPlayer) MediaListAdapter.playbackController;
        if (player.mediaPlayer != null) {
            player.mediaPlayer.seekTo(progress);
        }
    }
}
