package app.vault.adapter;

import android.view.View;

/**
 * Toggles the selected state of one hidden item and shows or hides its overlay straight away.
 */
public class HideClickListener implements View.OnClickListener {

    public final HideAdapter adapter;

    public final int position;

    public final HideAdapter.HideViewHolder holder;


    public HideClickListener(HideAdapter adapter, int position, HideAdapter.HideViewHolder hideViewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = hideViewHolder;
    }

    @Override
    public void onClick(View view) {

        if (HideAdapter.hideFiles.get(this.position).selected) {
            HideAdapter.hideFiles.get(this.position).selected = false;
            this.holder.selectedOverlay.setVisibility(View.GONE);
        } else {
            HideAdapter.hideFiles.get(this.position).selected = true;
            this.holder.selectedOverlay.setVisibility(View.VISIBLE);
        }
        // Rebinds every row, so the overlay is set again from selected.
        this.adapter.notifyDataSetChanged();
    }
}
