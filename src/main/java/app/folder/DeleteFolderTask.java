package app.folder;

import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs one Drive delete on whatever executor it is given. It returns null whether or not the
 * delete succeeds.
 */
public class DeleteFolderTask implements Callable {
    public final FileManager manager;
    public final String path;

    @Override
    public Object call() {
        // A null path skips the request entirely. Failures are only logged, so callers cannot tell
        // a delete from a failure.
        if (path != null)
            try {
                manager.client.files().delete(path).execute();
            } catch (Exception e) {
                Log.e("DeletingFolder", e.toString());
            }
        return null;
    }

    public DeleteFolderTask(FileManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }
}
