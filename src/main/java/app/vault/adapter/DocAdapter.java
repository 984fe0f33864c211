/*
 * Lists documents as rows with a type icon, a file name, a size and a selection icon, reading them
 * from a static list of Account2 entries. onBindViewHolder picks the type icon from the name's
 * extension, reads the size from the file on disk, and attaches a DocClickListener to the row's
 * select area. That listener flips selected in the same static list and rebinds, and
 * getSelectedDocs gathers the flagged entries afterwards.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import app.model.Account2;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists documents held as Account2 entries: name holds the file name and path holds the
 * file path.
 */
public class DocAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Static and replaced by every constructor call, so DocClickListener reads whichever list the
     * latest adapter was given.
     */
    public static ArrayList<Account2> docFiles;

    public DocAdapter(Activity activity, ArrayList<Account2> list) {
        this.docFiles = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DocViewHolder (((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_doc, null));
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count reflects the list given to the latest constructor.
        return docFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DocViewHolder docViewHolder = (DocViewHolder) viewHolder;

        // The select icon is set both ways on each bind so that a recycled holder does not keep
        // the previous row's image.
        if (docFiles.get(i).selected) {
            docViewHolder.selectIcon.setImageResource(R.drawable.audio_select_icn);
        } else {
            docViewHolder.selectIcon.setImageResource(R.drawable.audio_unselect_icn);
        }

        // Matching is case sensitive, so "A.PDF" gets no icon. A name with none of these
        // extensions shows no icon, not the one the recycled holder last loaded.
        if (docFiles.get(i).name.endsWith(".pdf")) {
            Glide.with(activity).load(R.drawable.pdf_icon).into(docViewHolder.fileIcon);
        } else if (docFiles.get(i).name.endsWith(".docx") || docFiles.get(i).name.endsWith(".doc")) {
            Glide.with(activity).load(R.drawable.wordpress_icon).into(docViewHolder.fileIcon);
        } else if (docFiles.get(i).name.endsWith(".xlsx") || docFiles.get(i).name.endsWith(".xml") || docFiles.get(i).name.endsWith(".xls")) {
            Glide.with(activity).load(R.drawable.xml_icon).into(docViewHolder.fileIcon);
        } else if (docFiles.get(i).name.endsWith(".txt")) {
            Glide.with(activity).load(R.drawable.text_icon).into(docViewHolder.fileIcon);
        } else if (docFiles.get(i).name.endsWith(".ppt") || docFiles.get(i).name.endsWith(".pptx")) {
            Glide.with(activity).load(R.drawable.ppt_icon).into(docViewHolder.fileIcon);
        } else {
            Glide.with(activity).clear(docViewHolder.fileIcon);
        }
        docViewHolder.fileNameText.setText(docFiles.get(i).name);

        // File size in KB, shown in MB once it reaches a whole megabyte
        long sizeKb = (new File (docFiles.get(i).path).length()) / 1024;
        // Integer division truncates at each step. A 3,500,000-byte file gives 3417 KB and then 3
        // MB. A 900,000-byte file gives 878 KB and 0 MB, so it is shown in KB. A file under 1024
        // bytes shows 0 KB, and File.length() returns 0 for a path that does not exist.
        long sizeMb = sizeKb / 1024;
        if (sizeMb > 0) {
            docViewHolder.fileSizeText.setText ((sizeMb) + " " + "MB");
        } else {
            docViewHolder.fileSizeText.setText((sizeKb) + " " + "KB");
        }

        // The listener goes on the select_file layout rather than on itemView, so taps are handled
        // on that area instead of the whole row.
        docViewHolder.selectRow.setOnClickListener(new DocClickListener(this, i, docViewHolder));
    }


    /**
     * Returns the entries with selected set, in list order; empty when none are selected.
     */
    public ArrayList<Account2> getSelectedDocs() {
        ArrayList<Account2> arrayList = new ArrayList<>();
        for (int i = 0; i <= docFiles.size() - 1; i++) {
            if (docFiles.get(i).selected) {
                arrayList.add(docFiles.get(i));
            }
        }
        return arrayList;
    }

    public static class DocViewHolder extends RecyclerView.ViewHolder {

        public ImageView fileIcon;

        public ImageView selectIcon;

        public TextView fileNameText;

        public TextView fileSizeText;

        public  RelativeLayout selectRow;

        public DocViewHolder(View view) {
            super(view);
            fileIcon = (ImageView) view.findViewById(R.id.file_img);
            fileNameText  = (TextView) view.findViewById(R.id.file_name_tv);
            fileSizeText = (TextView) view.findViewById(R.id.file_size_tv);
            selectRow = (RelativeLayout) view.findViewById(R.id.select_file);

            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.img_selected);

            selectIcon = (ImageView) view.findViewById(R.id.img_select);
        }
    }
}
