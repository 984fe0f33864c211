/*
 * Works on state held in static fields of HideItemActivity and MediaListAdapter: the
 * selection-mode flag, the selected count, the edit bar, the toolbar and the items list. The
 * holder passed in lets the overlay change at once. The final notifyDataSetChanged then rebinds
 * every row from the items' selected flags.
 */
package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;

/**
 * Long-press handler for one media row: enters selection mode and toggles that item's selection.
 */
public class HideItemLongClickListener implements View.OnLongClickListener {
    public final MediaListAdapter adapter;
    /**
     * Bind-time index into MediaListAdapter.items, so the static list must not be reordered while
     * this listener is attached.
     */
    public final int position;
    public final MediaListAdapter.MediaViewHolder holder;

    public HideItemLongClickListener(MediaListAdapter adapter, int position, MediaListAdapter.MediaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Any long press clears the all-selected flag and shows the edit bar, even one that
        // deselects an item.
        HideItemActivity.isAllSelected = false;
        HideItemActivity.editLayout.setVisibility(View.VISIBLE);
        HideItemActivity.selectionMode = true;

        // The count moves in step with the flag, e.g. a count of 3 and an already selected item
        // gives 2.
        if (MediaListAdapter.items.get(position).selected) {
            HideItemActivity.selectedCount--;
            MediaListAdapter.items.get(position).selected = false;

            // Audio rows mark selection with their own overlay and a darker background instead of
            // the image overlay.
            if (!MediaListAdapter.items.get(position).path.contains("Audio")) {
                holder.selectedView.setVisibility(View.GONE);
            } else {
                holder.audioSelect.setVisibility(View.GONE);
                holder.audioView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.trans_white_22));
            }
        } else {
            HideItemActivity.selectedCount++;
            MediaListAdapter.items.get(position).selected = true;

            if (!MediaListAdapter.items.get(position).path.contains("Audio")) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.audioSelect.setVisibility(View.VISIBLE);
                holder.audioView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.trans_black_22));
            }
        }
        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + adapter.activity.getResources().getString(R.string.selected));
        adapter.notifyDataSetChanged();

        // Returning true consumes the press, so no click is delivered for it.
        return true;
    }
}
