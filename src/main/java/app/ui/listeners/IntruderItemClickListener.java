/*
 * Handles a tap on one intruder selfie, bound to that item's adapter position and view holder. In
 * selection mode it toggles the item's selected flag, keeps the activity's selectedCount and the
 * overlay in step, updates the toolbar title, and runs back handling once nothing stays selected.
 * Outside selection mode it opens the image viewer.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.IntruderSelfieActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.ViewImageActivity;

public class IntruderItemClickListener implements View.OnClickListener{

    private final IntruderSelfieActivity.IntruderSelfieAdapter adapter;
    private final int position;
    private final IntruderSelfieActivity.IntruderSelfieAdapter.IntruderSelfieViewHolder item;

    public IntruderItemClickListener(IntruderSelfieActivity.IntruderSelfieAdapter adapter, int position, IntruderSelfieActivity.IntruderSelfieAdapter.IntruderSelfieViewHolder item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Each toggle moves selectedCount by one in the same direction as the flag. This keeps the
        // count equal to the number of flagged items as long as flags change only here and in the
        // long-click listener.
        if (adapter.activity.selectionMode) {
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

            // The title is the count followed by the localized selected string; for example, a
            // count of 3 gives "3 " plus that string.
            adapter.activity.toolbar.setTitle(adapter.activity.selectedCount + " " + adapter.activity.getResources().getString(R.string.selected));
            adapter.notifyDataSetChanged();
            // Deselecting the last item drops the count to 0, and control then passes to the
            // activity's back handling instead of leaving an empty selection.
            if(adapter.activity.selectedCount == 0)
                adapter.activity.onBackPressed();
        }
        else {
            Intent intent = new Intent(adapter.activity.getApplicationContext(), ViewImageActivity.class);
            // The whole item list travels as an extra, so its type must be one that putExtra
            // accepts, such as a Serializable list.
            intent.putExtra("arrayList", adapter.activity.items);
            intent.putExtra("position", position);
            intent.putExtra("intruders", true);
            adapter.activity.startActivity(intent);
        }
    }
}
