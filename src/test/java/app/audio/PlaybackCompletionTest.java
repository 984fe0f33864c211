package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PlaybackCompletionTest {

    @Test
    public void completionShowsReplayAndHidesPause() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView replay = new ImageView(app);
        ImageView pause = new ImageView(app);
        replay.setVisibility(View.GONE);
        SeekBar seekBar = new SeekBar(app);
        seekBar.setMax(1000);
        seekBar.setProgress(500);

        AudioPlayer player = new AudioPlayer();
        player.listener = new SeekBarPlaybackListener(seekBar, false, replay, pause);
        player.scheduler = Executors.newSingleThreadScheduledExecutor();
        player.progressTask = new ProgressUpdater(player);

        new PlaybackCompletionListener(player).onCompletion(new MediaPlayer());

        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(0, seekBar.getProgress());
        assertNull(player.scheduler);
    }

    @Test
    public void otherStatesAndDraggingLeaveTheControlsAlone() {
        Application app = RuntimeEnvironment.getApplication();
        ImageView replay = new ImageView(app);
        ImageView pause = new ImageView(app);
        replay.setVisibility(View.GONE);
        SeekBar seekBar = new SeekBar(app);
        seekBar.setMax(1000);
        SeekBarPlaybackListener listener = new SeekBarPlaybackListener(seekBar, true, replay, pause);

        listener.onStateChanged(1);
        listener.onProgress(300);

        assertEquals(View.GONE, replay.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(0, seekBar.getProgress());
    }
}
