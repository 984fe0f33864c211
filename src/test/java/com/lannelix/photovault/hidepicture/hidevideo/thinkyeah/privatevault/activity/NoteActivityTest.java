/*
 * Drives the note screens under Robolectric. A note list opened through HideItemActivityTest.open
 * launches NoteActivity, and write fills and saves a note. The tests then compare what the vault's
 * db holds with what the screens show. A new Vault is made before every test, and barWords reads
 * which words the selection bar shows after a long press.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.Setting;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    private Vault vault;

    @Before
    public void vault() {
        vault = new Vault();
    }

    /** The words of the selection bar that show, each in its own button-sized cell. */
    private static List<String> barWords(HideItemActivity screen) {
        // Idles the main looper first so pending layout and visibility changes land before widths
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = screen.findViewById(R.id.edit_layout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) bar.getChildAt(i);
            // Each cell's second child holds its label, and a word counts only if it is shown and
            // has a non-zero width, so hidden or collapsed buttons are left out.
            TextView word = (TextView) cell.getChildAt(1);
            if (word.isShown() && word.getWidth() > 0) words.add(word.getText().toString());
        }
        return words;
    }

    private static NoteActivity write(Intent intent, String text) {
        // setup() runs create, start and resume, so the edit field exists before text is set and
        // save is clicked.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        note.noteEditText.setText(text);
        note.findViewById(R.id.save_note).performClick();
        return note;
    }

    @Test
    public void newNoteFromTheNoteFolderNeedsAFreeName() {
        HideItemActivity notes = HideItemActivityTest.open("Note");
        notes.findViewById(R.id.add_item).performClick();
        Intent add = shadowOf(notes).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), add.getComponent().getClassName());

        NoteActivity first = write(add, "milk");
        // An empty name must give back the enter-a-name message, and the first screen finishes
        // only once Shopping is accepted.
        assertEquals(first.getString(R.string.please_enter_folderName), Vault.name(""));
        Vault.name("Shopping");
        assertTrue(first.isFinishing());

        NoteActivity second = write(add, "eggs");
        // Reusing Shopping gives the name-exists message and keeps the second screen open.
        assertEquals(second.getString(R.string.name_exists_msg), Vault.name("Shopping"));
        assertFalse(second.isFinishing());

        // Only one row is stored, so the refused duplicate must leave nothing behind.
        List<Setting> saved = vault.db.getNotes();
        assertEquals(1, saved.size());
        assertEquals("Shopping", saved.get(0).name);
        assertEquals("milk", saved.get(0).text);
    }

    @Test
    public void tappedNoteIsEditedAndSelectedNotesAreDeleted() {
        for (String name : new String[]{"Shopping", "Ideas"}) {
            ContentValues values = new ContentValues();
            values.put("note", name + " text");
            values.put("notename", name);
            // Rows go straight into the notes table before the list opens, so the list loads both.
            vault.db.getWritableDatabase().insert("notes", null, values);
        }
        HideItemActivity notes = HideItemActivityTest.open("Note");

        // Row 1 is Ideas, the second row inserted, and the tap carries its text as the note extra.
        HideItemActivityTest.row(notes, 1).performClick();
        Intent edit = shadowOf(notes).getNextStartedActivity();
        assertEquals("Ideas text", edit.getStringExtra("note"));
        NoteActivity note = write(edit, "Ideas, edited");
        assertTrue(note.isFinishing());
        // The edit updates the row in place: index 1 changes while index 0 keeps its text.
        assertEquals("Ideas, edited", vault.db.getNotes().get(1).text);
        assertEquals("Shopping text", vault.db.getNotes().get(0).text);

        HideItemActivityTest.row(notes, 0).performLongClick();
        assertEquals(List.of("Delete", "All"), barWords(notes));
        notes.findViewById(R.id.delete).performClick();
        // Confirming and then idling lets the delete and the list refresh finish before anything
        // is checked. One row remains, so the no-data view stays gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Setting> left = vault.db.getNotes();
        assertEquals(1, left.size());
        assertEquals("Ideas", left.get(0).name);
        assertEquals(1, notes.noteAdapter.getItemCount());
        assertEquals(View.GONE, notes.noDataLayout.getVisibility());
    }
}
