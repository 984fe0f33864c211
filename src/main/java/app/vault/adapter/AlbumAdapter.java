/*
 * Binds a list of Folder albums to RecyclerView rows, each showing a thumbnail, an item count and
 * the folder name. onBindViewHolder fills an AlbumViewHolder and attaches an AlbumClickListener
 * that holds this adapter and the row index. When a row is tapped, the listener reads albums and
 * callback back from the adapter, so both fields are shared with it.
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

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import app.model.Folder;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    public Activity activity;

    public ArrayList<Folder> albums;

    /**
     * Only handed on to AlbumClickListener, which casts it to AlbumActivity, so it must be that
     * activity.
     */
    public AlbumCallback callback;

    public interface AlbumCallback {
    }

    public AlbumAdapter(Activity activity, ArrayList<Folder> list, AlbumCallback albumCallback) {
        this.albums = list;
        this.activity = activity;
        this.callback = albumCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder (((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_album, null));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;

        // The first item of the album serves as its thumbnail
        Glide.with(activity).load(albums.get(i).items.get(0).path).into(albumViewHolder.thumbnail);
        // The count comes from the folder's items list, e.g. 3 items gives "3 items". The
        // thumbnail load above needs that list to hold at least one entry.
        albumViewHolder.countText.setText(String.valueOf(albums.get(i).items.size()) + " items");
        albumViewHolder.folderName.setText(albums.get(i).name);

        albumViewHolder.itemView.setOnClickListener(new AlbumClickListener (this, i));
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public TextView countText;

        public TextView folderName;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            folderName  = (TextView) view.findViewById(R.id.folder_name);
            countText = (TextView) view.findViewById(R.id.count_image);
        }
    }
}
