package app.folder;

import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs one Drive delete on whatever executor it is given. It returns null whether or not the
 * delete succeeds.
 */
public class DeleteFolderTask implements Callable {
    public final FileManager manager;
    public final String fileId;

    @Override
    public Object call() {
        // A null fileId skips the request entirely. Failures are only logged, so callers cannot tell
        // a delete from a failure.
        if (fileId != null)
            try {
                manager.client.files().delete(fileId).execute();
            } catch (Exception e) {
                Log.e("DeletingFolder", e.toString());
            }
        return null;
    }

    public DeleteFolderTask(FileManager manager, String fileId) {
        this.manager = manager;
        this.fileId = fileId;
    }
}
