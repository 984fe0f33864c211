/*
 * Holds the playback state shared by the progress task and the completion listener: the path,
 * player, listener, task and scheduler.
 */
package app.audio;

import android.media.MediaPlayer;

import java.util.concurrent.ScheduledExecutorService;

public final class AudioPlayer implements Playable {
    public String path;
    public MediaPlayer mediaPlayer;
    public PlaybackListener listener;
    public Runnable progressTask;
    public ScheduledExecutorService scheduler;

    public void release() {
        // Setting the field to null after release makes a second call do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
