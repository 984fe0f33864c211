/*
 * Mirrors playback on a SeekBar and two icons. Progress moves the bar unless the user is dragging
 * it, and the completed state swaps the pause icon for the replay icon.
 */
package app.audio;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

public class SeekBarPlaybackListener extends PlaybackListener {
    public SeekBar seekBar;
    public ImageView replayIcon, pauseIcon;
    public boolean dragging;

    public SeekBarPlaybackListener(SeekBar seekBar, boolean dragging, ImageView replayIcon, ImageView pauseIcon) {
        this.seekBar = seekBar;
        this.dragging = dragging;
        this.replayIcon = replayIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public void onProgress(int progress) {
        // The animated setProgress overload needs API 24 (N). On older devices, progress updates
        // are dropped rather than applied without animation.
        if (!dragging && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
        }
    }

    @Override
    public void onStateChanged(int newState) {
        String state;

        // Each code maps to a name, so 3 becomes COMPLETED and 7 becomes N/A. Only COMPLETED
        // changes any views; every other code is ignored.
        switch (newState) {
            case -1:
                state = "INVALID";
                break;
            case 0:
                state = "PLAYING";
                break;
            case 1:
                state = "PAUSED";
                break;
            case 2:
                state = "RESET";
                break;
            case 3:
                state = "COMPLETED";
                break;
            default:
                state = "N/A";
        }
        if (state.equals("COMPLETED")) {
            replayIcon.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.GONE);
        }
    }
}
