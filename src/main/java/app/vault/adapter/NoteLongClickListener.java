/*
 * Starts selection mode from a long press on a note row and toggles that note, using the same
 * static state as NoteClickListener. Share and restore are hidden in the edit bar for notes.
 * Unlike the media long press, isAllSelected is left as it was.
 */
package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;

public class NoteLongClickListener implements View.OnLongClickListener {
    public final NoteAdapter adapter;
    public final int position;
    public final NoteAdapter.NoteViewHolder holder;

    public NoteLongClickListener(NoteAdapter adapter, int position, NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        HideItemActivity.editLayout.setVisibility(View.VISIBLE);
        HideItemActivity.shareButton.setVisibility(View.GONE);
        HideItemActivity.restoreButton.setVisibility(View.GONE);
        // Set before toggling, so later taps go through NoteClickListener's selection branch
        // instead of opening the note.
        HideItemActivity.selectionMode = true;

        if (NoteAdapter.notes.get(position).selected) {
            HideItemActivity.selectedCount--;
            NoteAdapter.notes.get(position).selected = false;
            holder.selectedView.setVisibility(View.GONE);
        } else {
            HideItemActivity.selectedCount++;
            NoteAdapter.notes.get(position).selected = true;
            holder.selectedView.setVisibility(View.VISIBLE);
        }

        HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + adapter.activity.getResources().getString(R.string.selected));
        adapter.notifyDataSetChanged();

        // Returning true consumes the press, so no tap follows it.
        return true;
    }
}
