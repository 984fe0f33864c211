/*
 * Receives playback positions and integer state codes from the audio classes.
 */
package app.audio;

public abstract class PlaybackListener {
    public abstract void onProgress(int progress);

    public abstract void onStateChanged(int state);
}
