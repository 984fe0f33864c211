/*
 * Handles a tap on a note row. In selection mode it toggles the note's selected flag, the selected
 * count, the row's overlay and the toolbar count, then rebinds the list; otherwise it opens
 * NoteActivity for that note. The note list and the selection state are static fields of
 * NoteAdapter and HideItemActivity.
 */
package app.vault.adapter;

import android.content.Intent;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.NoteActivity;

public class NoteClickListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final int position;
    public final NoteAdapter.NoteViewHolder holder;

    public NoteClickListener(NoteAdapter adapter, int position, NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (HideItemActivity.selectionMode) {
            // The count and the flag change together, e.g. a count of 1 and an unselected note
            // gives 2.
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
        } else {
            Intent intent = new Intent(adapter.activity, NoteActivity.class);
            intent.putExtra("note", NoteAdapter.notes.get(position).text);
            // position is the bind-time index into NoteAdapter.notes and is passed along with the
            // note's text.
            intent.putExtra("position", position);
            adapter.activity.startActivity(intent);
        }
    }
}
