/*
 * Shows folder paths as list rows, each styled by the kind of folder its path names, and gives
 * every row a FolderClickListener that opens that folder. The activity supplies the Glide context,
 * the layout inflater and the string resources. The paths list is kept by reference, not copied,
 * so the caller's later changes show after a notify call. The callback is only stored here, so the
 * click listener can reach the hosting activity through it.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import java.io.File;
import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<String> paths;
    /**
     * Declares no methods of its own; FolderClickListener casts it to HomeActivity.
     */
    public FolderCallback callback;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;

        // The substring tests run in this order and the first match wins, so a path containing
        // both 'Video' and 'Photo' gets the video icon and border. Matching is case-sensitive and
        // covers the whole path, parent directories included.
        if (paths.get(i).contains("Video")) {
            Glide.with(activity).load(R.drawable.video_icon).into(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_video);
        } else if (paths.get(i).contains("Photo")) {
            Glide.with(activity).load(R.drawable.photo_icon).into(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_photo);
        } else if (paths.get(i).contains("File")) {
            Glide.with(activity).load(R.drawable.file_icon).into(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_file);
        } else if (paths.get(i).contains("Note")) {
            Glide.with(activity).load(R.drawable.note_icon).into(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_note);
        } else if (paths.get(i).contains("Audio")) {
            Glide.with(activity).load(R.drawable.audio_icon).into(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_audio);
        } else if (paths.get(i).contains("Create Folder")) {
            // No icon or border, not those a recycled holder showed last.
            Glide.with(activity).clear(holder.icon);
            holder.folderView.setBackground(null);
            // The title comes from a string resource, not the path. This test runs only after the
            // five kinds, so a path that also contains one of them is styled as that kind.
            holder.title.setText(activity.getResources().getString(R.string.create_folder));
        } else {
            // A path matching none of the names clears the icon so a recycled holder shows none,
            // and the title is its last segment, e.g. '/x/Trips' shows 'Trips'.
            Glide.with(activity).clear(holder.icon);
            holder.title.setText(new File(paths.get(i)).getName());
            holder.folderView.setBackgroundResource(R.drawable.border_newfolder);
        }

        // Every row gets a listener holding its bind-time position, the Create Folder entry
        // included.
        holder.folderView.setOnClickListener(new FolderClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new FolderViewHolder(li.inflate(R.layout.item_folder, null));
    }

    public FolderListAdapter(Activity activity, ArrayList<String> paths, FolderCallback callback) {
        this.activity = activity;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public interface FolderCallback {
    }

    /**
     * Looks up the row's frame, icon and title once per inflated view, so each bind can reuse
     * them.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout folderView;
        public ImageView icon;
        public TextView title;

        public FolderViewHolder(View v) {
            super(v);
            this.folderView = v.findViewById(R.id.folder_view);
            this.icon = v.findViewById(R.id.icon);
            this.title = v.findViewById(R.id.title);
        }
    }

}
