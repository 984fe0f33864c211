/*
 * Binds a list of Setting notes to item_note cards that show the name, the text and a selected
 * mark. Each card's click goes to NoteClickListener and its long click to NoteLongClickListener,
 * both given the adapter, the position and the holder. The note list is a static field that those
 * listeners share, so the adapter built last decides which list all of them see. getSelectedItems
 * collects the notes whose selected flag is set.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import app.model.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved notes as cards with their name and text; selected marks a note in selection
 * mode.
 */
public class NoteAdapter extends RecyclerView.Adapter {
    public Activity activity;

    /**
     * Static and shared with NoteClickListener and NoteLongClickListener; each constructor call
     * replaces it.
     */
    public static List<Setting> notes;

    public NoteAdapter(Activity activity, List<Setting> list) {
        // The caller's list is kept as it is, not copied, so changes made to it show after a
        // notify call.
        this.notes = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NoteViewHolder(((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_note, null));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) viewHolder;

        // Both branches set the visibility because holders are recycled: a holder last bound to a
        // selected note would otherwise keep its mark.
        if (notes.get(i).selected) {
            noteViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            noteViewHolder.selectedView.setVisibility(View.GONE);
        }
        noteViewHolder.noteName.setText(notes.get(i).name);
        noteViewHolder.noteText.setText(notes.get(i).text);

        // New listeners are made on every bind, so each one carries the position this card was
        // bound at.
        noteViewHolder.itemView.setOnClickListener(new NoteClickListener(this, i, noteViewHolder));
        noteViewHolder.itemView.setOnLongClickListener(new NoteLongClickListener(this, i, noteViewHolder));
    }

    /**
     * Returns the selected notes in list order; empty when none are selected.
     */
    public ArrayList<Setting> getSelectedItems() {
        ArrayList<Setting> arrayList = new ArrayList<>();
        for (int i = 0; i <= notes.size() - 1; i++) {
            if (notes.get(i).selected) {
                arrayList.add(notes.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Looks up the name, text and selected-mark views once for each inflated card.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        public TextView noteName;

        public TextView noteText;

        public RelativeLayout selectedView;

        public NoteViewHolder(View view) {
            super(view);
            noteName = (TextView) view.findViewById(R.id.note_name);
            noteText = (TextView) view.findViewById(R.id.note_text);
            selectedView = (RelativeLayout) view.findViewById(R.id.img_selected);
        }
    }
}
