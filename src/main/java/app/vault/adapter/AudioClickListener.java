package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.FilesActivity;

/**
 * Toggles the selected flag of one audio row and puts FilesActivity into selection mode on the
 * first tap.
 */
public class AudioClickListener implements View.OnClickListener {

    public final AudioAdapter adapter;

    public final int position;

    public final AudioAdapter.AudioViewHolder holder;


    public AudioClickListener(AudioAdapter audioAdapter, int position, AudioAdapter.AudioViewHolder audioViewHolder) {
        this.adapter = audioAdapter;
        this.position = position;
        this.holder = audioViewHolder;
    }

    @Override
    public void onClick(View view) {

        // Set on every tap, including one that unstars the last selected row.
        FilesActivity.selectionMode = true;

        if (AudioAdapter.audioFiles.get(this.position).selected) {
            AudioAdapter.audioFiles.get(this.position).selected = false;
            this.holder.selectedIcon.setVisibility(View.GONE);
            this.holder.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            AudioAdapter.audioFiles.get(this.position).selected = true;
            this.holder.selectedIcon.setVisibility(View.VISIBLE);
            this.holder.unselectedIcon.setVisibility(View.GONE);
        }
        // The icons are already set above; this rebinds every row from the selected flags.
        this.adapter.notifyDataSetChanged();
    }
}
