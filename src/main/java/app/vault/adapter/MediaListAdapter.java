/*
 * Binds each hidden item to a grid row that is either an audio row (name, duration, play and pause
 * buttons, seek bar) or a media row showing an image, video or document icon. Selection lives in
 * the selected flags of the static items list; the click and long-press listeners change those
 * flags and then ask for a rebind. Audio playback is driven from bind: when playingPosition equals
 * the bound row, bind wires the shared AudioPlayer to that row's views, prepares it if it is new
 * and starts it. The player is published through the static playbackController, which
 * SeekProgressListener uses to seek.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.AppUtils;
import app.audio.AudioPlayer;
import app.audio.PlaybackCompletionListener;
import app.audio.PlaybackListener;
import app.audio.Playable;
import app.audio.ProgressUpdater;
import app.audio.SeekBarPlaybackListener;
import app.model.Album;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MediaListAdapter extends RecyclerView.Adapter {

    /**
     * Row whose audio is playing, or -1 for none; only that row shows pause and gets a seek
     * listener.
     */
    public int playingPosition = -1;
    /**
     * Set by SeekProgressListener while a drag is under way. Its value at bind time is passed to
     * the row's SeekBarPlaybackListener.
     */
    public boolean seeking = false;
    /**
     * One AudioPlayer per adapter, reused for whichever row is playing.
     */
    public AudioPlayer playerHolder;
    public Activity activity;
    /**
     * Scratch state for reading audio durations, overwritten on each audio row bind.
     */
    public FileInputStream inputStream = null;
    public String durationMs = "";
    public String durationText = "";
    public MediaMetadataRetriever retriever;
    /**
     * Static so SeekProgressListener can reach the player without an adapter reference; it is set
     * only when a playing row is bound.
     */
    public static Playable playbackController;
    /**
     * Static and shared with the listener classes; the constructor replaces it for every adapter
     * instance.
     */
    public static ArrayList<Album> items;
    public MediaCallback callback;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;

        // The selection mark is set both ways, so a recycled holder never keeps another row's
        // mark. Audio rows use audioSelect and a background tint instead of selectedView.
        if (items.get(i).selected) {
            if (!items.get(i).path.contains("Audio")) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.audioSelect.setVisibility(View.VISIBLE);
                holder.audioView.setBackgroundColor(activity.getResources().getColor(R.color.trans_black_22));
            }
        } else {
            if (!items.get(i).path.contains("Audio")) {
                holder.selectedView.setVisibility(View.GONE);
            } else {
                holder.audioSelect.setVisibility(View.GONE);
                holder.audioView.setBackgroundColor(activity.getResources().getColor(R.color.trans_white_22));
            }
        }

        if (items.get(i).path.contains("Audio")) {
            holder.audioView.setVisibility(View.VISIBLE);
            holder.mediaView.setVisibility(View.GONE);

            holder.audioName.setText(items.get(i).title);

            // A new retriever is made on each bind, since the finally block releases it.
            retriever = new MediaMetadataRetriever();
            // A file with no duration shows no length, not the one a recycled holder showed last.
            holder.audioLength.setText("");

            try {
                String path = items.get(i).path;

                // The duration is read on the UI thread during bind. The retriever and the stream
                // are released once it is read.
                inputStream = new FileInputStream(path);
                retriever.setDataSource(inputStream.getFD());

                durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The duration key holds milliseconds as text.
                if (durationMs != null) {
                    // Parsed as a double, e.g. '183000' gives 183000.0 ms, which
                    // AppUtils.formatDuration turns into the shown text.
                    double milliseconds = Double.parseDouble(durationMs);
                    durationText = AppUtils.formatDuration(milliseconds);
                    holder.audioLength.setText(durationText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleanup runs whether or not the read succeeded; a failure here is logged and
                // binding goes on.
                try {
                    retriever.release();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cleared first so a recycled holder drops the seek listener from its last row; only
            // the playing row gets a new one below.
            holder.audioSeekBar.setOnSeekBarChangeListener(null);

            // Both buttons get listeners holding this row's position and holder; which button
            // shows is decided next.
            holder.playButton.setOnClickListener(new HideItemClickListener(this, i, holder));

            holder.pauseButton.setOnClickListener(new PlayClickListener(this, i, holder));

            if (playingPosition == i) {
                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
                AudioPlayer audioPlayer = playerHolder;
                SeekBar seekBar = holder.audioSeekBar;
                // In selection mode the playing row's seek bar gets no listener, so drags on it do
                // not seek.
                if (!HideItemActivity.selectionMode) {
                    seekBar.setOnSeekBarChangeListener(new SeekProgressListener(this));
                }
                // Each bind of the playing row points the player's progress listener at this
                // holder's seek bar and buttons, so a recycled view takes over the display.
                audioPlayer.listener = new SeekBarPlaybackListener(holder.audioSeekBar, seeking, holder.playButton, holder.pauseButton);
                playbackController = playerHolder;
                AudioPlayer player = playerHolder;
                // playingPosition equals i here, so this is the bound row's path.
                player.path = items.get(playingPosition).path;
                // A player kept from the bind that started it is prepared already; a new one must
                // prepare below.
                boolean prepared = player.mediaPlayer != null;
                if (player.mediaPlayer == null) {
                    player.mediaPlayer = new MediaPlayer();
                    player.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(player));
                }
                try {
                    // Below API 24 no data source is set here. prepare() then fails, like it does
                    // for a file that cannot be read.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        player.mediaPlayer.setDataSource(player.path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For a kept player, a failure in either step is caught and leaves prepared true
                // from above, so only a new player that fails is released.
                try {
                    player.mediaPlayer.prepare();
                    prepared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!prepared) {
                    // A player that failed to prepare can neither tell a length nor start: it is
                    // released and the row shows play again.
                    player.release();
                    playingPosition = -1;
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                } else {
                    // getDuration gives milliseconds, so the seek bar's range and its progress are
                    // in milliseconds, the unit SeekProgressListener passes to seekTo.
                    int duration = player.mediaPlayer.getDuration();
                    PlaybackListener progressListener = player.listener;
                    if (progressListener != null) {
                        ((SeekBarPlaybackListener) progressListener).seekBar.setMax(duration);
                        player.listener.onProgress(0);
                    }
                    // playbackController was set to playerHolder above, so this is the same
                    // player.
                    AudioPlayer controller = (AudioPlayer) playbackController;
                    MediaPlayer mediaPlayer = controller.mediaPlayer;
                    // Playback starts only when the player is not already playing. Rebinding a
                    // playing row, as the selection listeners' notifyDataSetChanged calls do,
                    // leaves playback running and adds no second progress schedule.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        controller.mediaPlayer.start();
                        PlaybackListener stateListener = controller.listener;
                        if (stateListener != null) {
                            stateListener.onStateChanged(0);
                        }
                        // The scheduler and the progress task are created once and kept on the
                        // player for later starts.
                        if (controller.scheduler == null) {
                            controller.scheduler = Executors.newSingleThreadScheduledExecutor();
                        }
                        if (controller.progressTask == null) {
                            controller.progressTask = new ProgressUpdater(controller);
                        }
                        // ProgressUpdater runs at once and then every 1000 ms on the scheduler's
                        // single thread.
                        controller.scheduler.scheduleAtFixedRate(controller.progressTask, 0, 1000, TimeUnit.MILLISECONDS);
                    }
                }
            } else {
                // Any other audio row shows play, undoing a pause button left over from the
                // holder's previous row.
                holder.pauseButton.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-audio rows hide the audio controls and show the media area.
            holder.audioView.setVisibility(View.GONE);
            holder.mediaView.setVisibility(View.VISIBLE);
        }

        // The seek bar can be dragged only while pause shows, that is, on the playing row after a
        // successful prepare.
        if (holder.playButton.getVisibility() == View.VISIBLE) {
            holder.audioSeekBar.setEnabled(false);
        } else {
            holder.audioSeekBar.setEnabled(true);
        }

        // A path containing '.mp4' anywhere is treated as video. Otherwise the title's extension
        // picks a document icon, the first match winning, and '.xml' shares the spreadsheet icon.
        // endsWith is case-sensitive, so 'notes.TXT' falls through to the image branch.
        if (!items.get(i).path.contains(".mp4")) {
            if (items.get(i).title.endsWith(".pdf")) {
                Glide.with(activity).load(R.drawable.pdf_icon).into(holder.docImage);
                holder.docView.setVisibility(View.VISIBLE);
                holder.fileName.setText(items.get(i).title);
            } else if (items.get(i).title.endsWith(".docx") || items.get(i).title.endsWith(".doc")) {
                Glide.with(activity).load(R.drawable.wordpress_icon).into(holder.docImage);
                holder.docView.setVisibility(View.VISIBLE);
                holder.fileName.setText(items.get(i).title);
            } else if (items.get(i).title.endsWith(".xlsx") || items.get(i).title.endsWith(".xml") || items.get(i).title.endsWith(".xls")) {
                Glide.with(activity).load(R.drawable.xml_icon).into(holder.docImage);
                holder.docView.setVisibility(View.VISIBLE);
                holder.fileName.setText(items.get(i).title);
            } else if (items.get(i).title.endsWith(".txt")) {
                Glide.with(activity).load(R.drawable.text_icon).into(holder.docImage);
                holder.docView.setVisibility(View.VISIBLE);
                holder.fileName.setText(items.get(i).title);
            } else if (items.get(i).title.endsWith(".ppt") || items.get(i).title.endsWith(".pptx")) {
                Glide.with(activity).load(R.drawable.ppt_icon).into(holder.docImage);
                holder.docView.setVisibility(View.VISIBLE);
                holder.fileName.setText(items.get(i).title);
            } else {
                // Anything else, audio rows included, is loaded by Glide from its path as an
                // image, with no video badge.
                holder.videoPlay.setVisibility(View.GONE);
                Glide.with(activity).load(items.get(i).path).into(holder.image);
                holder.docView.setVisibility(View.GONE);
            }
        } else {
            holder.videoPlay.setVisibility(View.VISIBLE);
            Glide.with(activity).load(items.get(i).path).into(holder.image);
            holder.docView.setVisibility(View.GONE);
        }

        // Both listeners carry the bind-time position and this holder.
        holder.itemView.setOnClickListener(new OpenFileClickListener(this, i, holder));

        holder.itemView.setOnLongClickListener(new HideItemLongClickListener(this, i, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new MediaViewHolder(li.inflate(R.layout.item_hide, null));
    }

    /**
     * Collects the selected items.
     */
    public ArrayList<Album> getSelectedItems() {
        // Walks items in list order and returns the same Album objects, not copies; the result is
        // an empty list when nothing is selected.
        ArrayList<Album> selectedItems = new ArrayList<>();
        for (int i = 0; i <= items.size() - 1; i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    public MediaListAdapter(Activity activity, ArrayList<Album> items, MediaCallback callback) {
        this.activity = activity;
        MediaListAdapter.items = items;
        this.callback = callback;
        // The player is created here but becomes playbackController only when a playing row is
        // bound.
        playerHolder = new AudioPlayer();
        Log.d("ContentValues", "initializePlaybackController: created MediaPlayerHolder");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declares no methods; the adapter only stores it.
     */
    public interface MediaCallback {
    }

    /**
     * Holds both the media views and the audio views of item_hide; each bind shows one group and
     * hides the other.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout selectedView;
        public ImageView videoPlay;
        public TextView fileName;
        public RelativeLayout docView;
        public ImageView docImage;
        public RelativeLayout mediaView;

        public RelativeLayout audioView;
        public TextView audioName;
        public TextView audioLength;
        public ImageView playButton;
        public ImageView pauseButton;
        public SeekBar audioSeekBar;
        public RelativeLayout audioSelect;

        public MediaViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            selectedView = v.findViewById(R.id.img_selected);
            videoPlay = v.findViewById(R.id.video_play);
            fileName = v.findViewById(R.id.file_name);
            docView = v.findViewById(R.id.doc_view);
            docImage = v.findViewById(R.id.doc_image);
            mediaView = v.findViewById(R.id.media_view);

            audioView = v.findViewById(R.id.audio_view);
            audioName = v.findViewById(R.id.audio_name);
            audioLength = v.findViewById(R.id.audio_length);
            playButton = v.findViewById(R.id.btn_play);
            pauseButton = v.findViewById(R.id.btn_pause);
            audioSeekBar = v.findViewById(R.id.audio_seekbar);
            audioSelect = v.findViewById(R.id.audio_select);

        }
    }

}
