/*
 * Makes a plain file-list request to check Drive access, and returns the list or null.
 */
package app.folder;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.IOException;
import java.util.concurrent.Callable;

public class ResolveApiTask implements Callable {
    public final FileManager manager;

    @Override
    public Object call() {
        try {
            return manager.client.files().list().execute();
        } catch (UserRecoverableAuthIOException e) {
            // When the user must grant consent, the recovery intent is started with request code
            // 15, and null is returned.
            manager.activity.startActivityForResult(e.getIntent(), 15);
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ResolveApiTask(FileManager manager) {
        this.manager = manager;
    }
}
