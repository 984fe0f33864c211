/*
 * Records a radio change on a language row as the user's choice. The list refresh is posted to run
 * on a later turn of the thread's message loop, not inside the check callback.
 */
package app.vault.adapter;

import android.os.Handler;
import android.widget.CompoundButton;

public class LanguageCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LanguageAdapter langAdapter;
    public final int position;

    public LanguageCheckListener(LanguageAdapter langAdapter, int position) {
        this.langAdapter = langAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not read, so any change, checking or unchecking, selects this row.
        langAdapter.userChanged = true;
        langAdapter.selectedIndex = position;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                langAdapter.notifyDataSetChanged();
            }
        });
    }
}
