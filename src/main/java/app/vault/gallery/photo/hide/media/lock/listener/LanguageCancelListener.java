/*
 * Click handler for the language dialog's cancel control: it only dismisses the dialog, so the
 * saved "language" preference and the current locale stay as they were.
 */
package app.vault.gallery.photo.hide.media.lock.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.SettingActivity;

/**
 * Closes the language dialog without a change.
 */
public final class LanguageCancelListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final AlertDialog dialog;

    public LanguageCancelListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
