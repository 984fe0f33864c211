/*
 * Shows Note audio entries as rows with a title, an artist and a selected/unselected icon pair.
 * The list is kept in a static field so that AudioClickListener, created per row in
 * onBindViewHolder with the row index and holder, can flip a Note's selected flag and call
 * notifyDataSetChanged. getSelectedAudios then collects the flagged notes for the caller.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import app.model.Note;

import java.util.ArrayList;

/**
 * Lists Note audio entries, with each Note's selected flag as its selection state.
 */
public class AudioAdapter extends RecyclerView.Adapter {

    public Activity activity;

    /**
     * Static, so it is shared by every instance: each constructor call replaces it, and the click
     * listeners act on the list of the latest adapter created.
     */
    public static ArrayList<Note> audioFiles;


    public AudioAdapter(Activity activity, ArrayList<Note> list) {
        this.audioFiles = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioViewHolder (((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_audio, null));
    }

    @Override
    public int getItemCount() {
        return audioFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;

        // Both icons are set on every bind because holders are recycled; setting only one would
        // leave the previous row's state showing.
        if (audioFiles.get(i).selected) {
            audioViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            audioViewHolder.unselectedIcon.setVisibility(View.GONE);
        } else {
            audioViewHolder.selectedIcon.setVisibility(View.GONE);
            audioViewHolder.unselectedIcon.setVisibility(View.VISIBLE);
        }
        audioViewHolder.audioName.setText(audioFiles.get(i).title);
        audioViewHolder.artistName.setText(audioFiles.get(i).artist);

        // A new listener per bind captures the current index and holder, so a recycled holder does
        // not act on the row it showed before.
        audioViewHolder.itemView.setOnClickListener(new AudioClickListener (this, i, audioViewHolder));
    }


    /**
     * Returns the selected notes in list order; the result is empty when nothing is selected.
     */
    public ArrayList<Note> getSelectedAudios() {
        ArrayList<Note> arrayList = new ArrayList<>();
        // Runs from 0 to size-1; an empty list skips the loop and returns an empty result.
        for (int i = 0; i <= audioFiles.size() - 1; i++) {
            if (audioFiles.get(i).selected) {
                arrayList.add(audioFiles.get(i));
            }
        }
        return arrayList;
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectedIcon;

        public ImageView unselectedIcon;

        public TextView artistName;

        public TextView audioName;

        public AudioViewHolder(View view) {
            super(view);
            selectedIcon = (ImageView) view.findViewById(R.id.audio_selected);
            unselectedIcon  = (ImageView) view.findViewById(R.id.audio_unselect);
            audioName = (TextView) view.findViewById(R.id.audio_name);
            artistName = (TextView) view.findViewById(R.id.artist_name);
        }
    }
}
