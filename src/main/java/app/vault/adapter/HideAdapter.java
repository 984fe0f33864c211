/*
 * Fills a grid of hidden media from a static list of Tag entries, loading each thumbnail with
 * Glide and marking videos and selected items. Each bind attaches a HideClickListener to the image
 * with the row index and holder. The listener flips selected in the same static list and rebinds,
 * and getSelectedHideItems later returns the flagged tags.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import app.model.Tag;

import java.util.ArrayList;

/**
 * Shows Tag entries as a thumbnail grid: path holds the media path and selected marks the
 * selection.
 */
public class HideAdapter extends RecyclerView.Adapter {
    public Activity activity;

    /**
     * Static, so each new adapter replaces the list that HideClickListener and every other
     * instance read.
     */
    public static ArrayList<Tag> hideFiles;

    public HideAdapter(Activity activity, ArrayList<Tag> hideTags) {
        this.hideFiles = hideTags;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HideViewHolder (((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_hide, null));
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it changes whenever a new HideAdapter is built.
        return hideFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HideViewHolder hideViewHolder = (HideViewHolder) viewHolder;

        // The overlay is set both ways on every bind so that recycled holders do not keep another
        // row's selection.
        if (hideFiles.get(i).selected) {
            hideViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            hideViewHolder.selectedOverlay.setVisibility(View.GONE);
        }
        // Videos get a play icon over their thumbnail
        if (hideFiles.get(i).path.contains(".mp4")) {
            // The test uses contains, not endsWith, and is case sensitive: "a.mp4.jpg" shows the
            // icon while "clip.MP4" does not.
            hideViewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            hideViewHolder.playIcon.setVisibility(View.GONE);
        }

        // The thumbnail is loaded from the tag's path.
        Glide.with(activity).load(hideFiles.get(i).path).into(hideViewHolder.image);

        // Attached to the image rather than itemView; a new listener on each bind carries the
        // current index and holder.
        hideViewHolder.image.setOnClickListener(new HideClickListener (this, i, hideViewHolder));
    }


    /**
     * Returns the selected tags in list order; empty when none are selected.
     */
    public ArrayList<Tag> getSelectedHideItems() {
        ArrayList<Tag> arrayList = new ArrayList<>();
        for (int i = 0; i <= hideFiles.size() - 1; i++) {
            if (hideFiles.get(i).selected) {
                arrayList.add(hideFiles.get(i));
            }
        }
        return arrayList;
    }

    public static class HideViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageView playIcon;

        public RelativeLayout selectedOverlay;

        public HideViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            selectedOverlay  = (RelativeLayout) view.findViewById(R.id.img_selected);
            playIcon = (ImageView) view.findViewById(R.id.video_play);
        }
    }
}
