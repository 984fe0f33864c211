/*
 * Toggles the selected flag of the tapped document entry in DocAdapter's static list, swaps its
 * select icon, and sets the shared FilesActivity.selectionMode flag to true on every tap. The
 * position is the index captured at bind time, and it indexes whatever list DocAdapter.docFiles
 * holds when the tap happens.
 */
package app.vault.adapter;

import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.FilesActivity;

public class DocClickListener implements View.OnClickListener {

    public final DocAdapter adapter;

    public final int position;

    public final DocAdapter.DocViewHolder holder;


    public DocClickListener(DocAdapter adapter, int position, DocAdapter.DocViewHolder docViewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = docViewHolder;
    }

    @Override
    public void onClick(View view) {

        // Set on every tap, including taps that deselect; nothing here sets it back to false.
        FilesActivity.selectionMode = true;

        // Account2.selected serves as the selection flag for document rows.
        if (DocAdapter.docFiles.get(this.position).selected) {
            DocAdapter.docFiles.get(this.position).selected = false;
            this.holder.selectIcon.setImageResource(R.drawable.audio_unselect_icn);
        } else {
            DocAdapter.docFiles.get(this.position).selected = true;
            this.holder.selectIcon.setImageResource(R.drawable.audio_select_icn);
        }
        // Rebinds all rows, so the icon comes again from selected in DocAdapter.onBindViewHolder.
        this.adapter.notifyDataSetChanged();
    }
}
