/*
 * Handles a tap on a MediaListAdapter row: in selection mode it toggles the item's selection, and
 * otherwise it opens the item. Whether the path contains "Audio" decides how a row is treated.
 * Audio rows use the audioSelect icon and the audioView background, other rows use selectedView,
 * and audio rows are not opened at all. Non-audio items are opened from HideItemActivity.itemList
 * by title extension, either through a chooser with a FileProvider content URI or, for any other
 * name, in ViewImageActivity.
 */
package app.vault.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.HideItemActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.ViewImageActivity;

import java.io.File;

public class OpenFileClickListener implements View.OnClickListener {

    public final MediaListAdapter adapter;

    public final int position;

    public final MediaListAdapter.MediaViewHolder holder;

    public OpenFileClickListener(MediaListAdapter mediaListAdapter, int position, MediaListAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = mediaListAdapter;
        this.position = position;
        this.holder = mediaViewHolder;
    }

    @Override
    public void onClick(View view) {

        if (HideItemActivity.selectionMode) {
            if (MediaListAdapter.items.get(this.position).selected) {
                // selectedCount moves by one with each toggle. For example, with 2 selected, a tap
                // on a selected row gives 1 and the title "1 " followed by the selected string.
                HideItemActivity.selectedCount--;
                MediaListAdapter.items.get(this.position).selected = false;
                if (!MediaListAdapter.items.get(this.position).path.contains("Audio")) {
                    this.holder.selectedView.setVisibility(View.GONE);
                } else {
                    this.holder.audioSelect.setVisibility(View.GONE);
                    // Audio rows also get a background colour: trans_white_22 when deselected and
                    // trans_black_22 when selected, below.
                    this.holder.audioView.setBackgroundColor(this.adapter.activity.getResources().getColor(R.color.trans_white_22));
                }
            } else {
                HideItemActivity.selectedCount++;
                MediaListAdapter.items.get(this.position).selected = true;
                if (!MediaListAdapter.items.get(this.position).path.contains("Audio")) {
                    this.holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    this.holder.audioSelect.setVisibility(View.VISIBLE);
                    this.holder.audioView.setBackgroundColor(this.adapter.activity.getResources().getColor(R.color.trans_black_22));
                }
            }
            HideItemActivity.toolbar.setTitle(HideItemActivity.selectedCount + " " + this.adapter.activity.getResources().getString(R.string.selected));

            // Rebinds all rows so that they are drawn again from the selected flags.
            this.adapter.notifyDataSetChanged();
        } else if (!MediaListAdapter.items.get(this.position).path.contains("Audio")) {
            // Documents open in an external viewer, everything else in the image viewer
            MediaListAdapter.MediaCallback callback = this.adapter.callback;
            int itemPosition = this.position;
            // The callback must be the HideItemActivity, and its itemList must follow the same
            // order as MediaListAdapter.items, since the same position indexes both.
            HideItemActivity hideItemActivity = (HideItemActivity) callback;
            Uri uri;
            Intent intent;
            // The title decides the type while path locates the file. Matching is case sensitive,
            // so "REPORT.PDF" reaches the image viewer.
            if (HideItemActivity.itemList.get(itemPosition).title.endsWith(".pdf")) {
                // getUriForFile needs a provider declared with the authority packageName +
                // ".fileprovider" whose paths cover this file; otherwise it throws
                // IllegalArgumentException.
                uri = FileProvider.getUriForFile(hideItemActivity, hideItemActivity.getPackageName() + ".fileprovider", new File(HideItemActivity.itemList.get(itemPosition).path));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // The read grant lets the chosen app open the content URI, which it could not read
                // without it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Intent chooser = Intent.createChooser(intent, "Open File");
                // When no app can handle the intent, the toast shows the install_pdf_reader
                // message.
                try {
                    hideItemActivity.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(hideItemActivity, hideItemActivity.getResources().getString(R.string.install_pdf_reader), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (HideItemActivity.itemList.get(itemPosition).title.endsWith(".docx") || HideItemActivity.itemList.get(itemPosition).title.endsWith(".doc")) {
                    uri = FileProvider.getUriForFile(hideItemActivity, hideItemActivity.getPackageName() + ".fileprovider", new File(HideItemActivity.itemList.get(itemPosition).path));
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/msword");
                } else {
                    // This condition is negated: when the title ends in none of .xlsx, .xml or
                    // .xls, the .txt and .ppt checks follow, and the else branch further down
                    // handles the spreadsheet types.
                    if (!HideItemActivity.itemList.get(itemPosition).title.endsWith(".xlsx") && !HideItemActivity.itemList.get(itemPosition).title.endsWith(".xml") && !HideItemActivity.itemList.get(itemPosition).title.endsWith(".xls")) {
                        if (HideItemActivity.itemList.get(itemPosition).title.endsWith(".txt")) {
                            uri = FileProvider.getUriForFile(hideItemActivity, hideItemActivity.getPackageName() + ".fileprovider", new File(HideItemActivity.itemList.get(itemPosition).path));
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "text/plain");
                        } else if (HideItemActivity.itemList.get(itemPosition).title.endsWith(".pptx") || HideItemActivity.itemList.get(itemPosition).title.endsWith(".ppt")) {
                            uri = FileProvider.getUriForFile(hideItemActivity, hideItemActivity.getPackageName() + ".fileprovider", new File(HideItemActivity.itemList.get(itemPosition).path));
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                        } else {
                            // A title with none of the listed extensions opens in
                            // ViewImageActivity, which gets the whole itemList and this index. The
                            // list goes as a Serializable extra, so its elements must be
                            // serializable.
                            Intent viewerIntent = new Intent(hideItemActivity.getApplicationContext(), ViewImageActivity.class);
                            viewerIntent.putExtra("arrayList", HideItemActivity.itemList);
                            viewerIntent.putExtra("position", itemPosition);
                            hideItemActivity.startActivity(viewerIntent);
                            // Returns early so that the chooser code below, shared by the document
                            // types, is skipped.
                            return;
                        }
                    } else {
                        uri = FileProvider.getUriForFile(hideItemActivity, hideItemActivity.getPackageName() + ".fileprovider", new File(HideItemActivity.itemList.get(itemPosition).path));
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                    }
                }
                // Shared by the Word, text, PowerPoint and spreadsheet branches, each of which has
                // set uri and intent. The same install_pdf_reader toast is used for every type.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Intent chooser = Intent.createChooser(intent, "Open File");
                try {
                    hideItemActivity.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(hideItemActivity, hideItemActivity.getResources().getString(R.string.install_pdf_reader), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
