/*
 * When playback finishes, this stops and clears the progress scheduler, resets the reported
 * progress to zero, and then reports the finished state to the listener.
 */
package app.audio;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AudioPlayer player;

    public PlaybackCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.scheduler != null) {
            // shutdownNow also interrupts a progress update that is still running, and the zero
            // reset below happens only when a scheduler existed.
            player.scheduler.shutdownNow();
            player.scheduler = null;
            player.progressTask = null;

            if (player.listener != null)
                player.listener.onProgress(0);
        }

        if (player.listener != null) {
            // 3 is the completed state
            player.listener.onStateChanged(3);
        }
    }
}
