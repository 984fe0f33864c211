/*
 * A long press enters selection mode: it clears allSelected, shows the edit toolbar, sets
 * selectionMode, then toggles this item the same way a tap does in selection mode.
 */
package app.ui.listeners;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.IntruderSelfieActivity;

public class IntruderItemLongClickListener implements View.OnLongClickListener{

    private final IntruderSelfieActivity.IntruderSelfieAdapter adapter;
    private final int position;
    private final IntruderSelfieActivity.IntruderSelfieAdapter.IntruderSelfieViewHolder item;

    public IntruderItemLongClickListener(IntruderSelfieActivity.IntruderSelfieAdapter adapter, int position, IntruderSelfieActivity.IntruderSelfieAdapter.IntruderSelfieViewHolder item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.allSelected = false;
        adapter.activity.editToolbar.setVisibility(View.VISIBLE);
        adapter.activity.selectionMode = true;
        // The item is toggled rather than always selected, so a long press on an already selected
        // item deselects it. If it was the only selected item, the count falls to 0 and back
        // handling runs.
        if (adapter.activity.items.get(position).selected) {
            adapter.activity.selectedCount --;
            adapter.activity.items.get(position).selected = false;
            item.selectedOverlay.setVisibility(View.GONE);
        }
        else {
            adapter.activity.selectedCount ++;
            adapter.activity.items.get(position).selected = true;
            item.selectedOverlay.setVisibility(View.VISIBLE);

        }

        adapter.activity.toolbar.setTitle(adapter.activity.selectedCount + " " + adapter.activity.getResources().getString(R.string.selected));
        adapter.notifyDataSetChanged();
        if(adapter.activity.selectedCount == 0)
            adapter.activity.onBackPressed();
        // Returning true consumes the long press, so the view does not also fire its click
        // listener for the same touch.
        return true;
    }
}
