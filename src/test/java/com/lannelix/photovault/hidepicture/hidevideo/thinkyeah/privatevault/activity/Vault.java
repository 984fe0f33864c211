package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.R;
import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.data.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.ads.AppUtils;

/** The vault folders as HomeActivity makes them, files put in them or on the device, and the name dialog. */
class Vault {
    final Application app = RuntimeEnvironment.getApplication();
    final DatabaseHelper db = new DatabaseHelper(app);

    Vault() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtils.rootFolderPath = app.getFilesDir() + "/hideFolders";
        for (String folder : new String[]{"Photo", "Video", "Audio", "File", "Note"}) {
            new File(AppUtils.rootFolderPath, folder).mkdirs();
        }
        HideItemActivity.selectionMode = false;
        HideItemActivity.selectedCount = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots it read in a static cache, while each test has its own files dir.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        return file;
    }

    /** A plain file where the vault folder was: nothing can be copied into it. */
    static void blockFolder(String folder) throws IOException {
        File file = new File(AppUtils.rootFolderPath, folder);
        file.delete();
        write(file);
    }

    static File onDevice(String path) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), path));
    }

    /** A file in a vault folder whose row says it came from the given place on the device. */
    File hidden(String folder, String name, String original) throws IOException {
        File file = write(new File(AppUtils.rootFolderPath + "/" + folder, name));
        db.insertHiddenFile(new File(Environment.getExternalStorageDirectory(), original).getPath(), file.getPath(), folder);
        return file;
    }

    /** Types a name into the name dialog on top and confirms it; the toast it left, if any. */
    static String name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_folder)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
