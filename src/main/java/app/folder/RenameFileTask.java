package app.folder;

import android.util.Log;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Sends a metadata-only update to Drive. The result is the updated file, or null when the request
 * fails.
 */
public class RenameFileTask implements Callable {
    public final FileManager manager;
    public final String path, newName;

    @Override
    public Object call() {
        File updated = null;
        try {
            // Only the name field is set on this object, so the update sends no other metadata
            // change.
            File renamedFile = new File();
            renamedFile.setName(path);

            // The first argument to update is the file id, and newName is passed in that position.
            updated = manager.client.files().update(newName, renamedFile).execute();
        } catch (IOException e) {
            Log.e("RenamingFile ", e.toString());
        }
        return updated;
    }

    public RenameFileTask(FileManager manager, String path, String newName) {
        this.manager = manager;
        this.path = path;
        this.newName = newName;
    }
}
