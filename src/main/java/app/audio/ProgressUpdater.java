/*
 * Reports the player's current position to the listener, but only while a MediaPlayer exists and
 * is playing.
 */
package app.audio;

public class ProgressUpdater implements Runnable {
    public final AudioPlayer player;

    public ProgressUpdater(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            int pos = player.mediaPlayer.getCurrentPosition();

            if (player.listener != null) player.listener.onProgress(pos);
        }
    }
}
