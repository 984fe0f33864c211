/*
 * Renames a Drive file by sending metadata that holds only the new name. It returns the updated
 * file, or null if the request fails.
 */
package app.folder;

import android.util.Log;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.concurrent.Callable;

public class RenameFileTask implements Callable {
    public final FileManager manager;
    public final String newName, fileId;

    @Override
    public Object call() {
        File updated = null;
        try {
            File renamedFile = new File();
            renamedFile.setName(newName);

            // The first argument to update is the file id, and fileId is passed in that position.
            updated = manager.client.files().update(fileId, renamedFile).execute();
        } catch (IOException e) {
            // Only IOException is caught. After it is logged, the null value of updated is
            // returned, so callers have to check for null.
            Log.e("RenamingFile ", e.toString());
        }
        return updated;
    }

    public RenameFileTask(FileManager manager, String newName, String fileId) {
        this.manager = manager;
        this.newName = newName;
        this.fileId = fileId;
    }
}
