/*
 * Click handler for the language dialog's confirm control: it stores and applies the adapter's
 * checked language code, then dismisses the dialog and recreates SettingActivity.
 */
package app.vault.gallery.photo.hide.media.lock.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.SettingActivity;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.PreferenceUtils;

import app.ads.AppUtils;
import app.vault.adapter.LanguageAdapter;

/**
 * Saves the checked language, applies it and refreshes the settings screen's texts.
 */
public final class LanguageSetListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final LanguageAdapter adapter;
    public final AlertDialog dialog;

    public LanguageSetListener(SettingActivity activity, LanguageAdapter adapter, AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty selectedValue skips the save and the locale change, but the dialog still closes
        // and the screen is still rebuilt.
        if (!adapter.selectedValue.equals("")) {
            // Stored under "language", the key each screen reads back in onCreate and onResume,
            // with "en" as the default.
            PreferenceUtils.putString(activity, "language", adapter.selectedValue);
            AppUtils.setLocale(activity, adapter.selectedValue);
        }
        dialog.dismiss();
        activity.recreate();
    }
}
