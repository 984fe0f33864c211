package app.folder;

import android.app.Activity;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Wraps a Drive client together with a single-thread executor, so the tasks it runs execute one at
 * a time in submission order.
 */
public final class FileManager {
    public final Executor executor;
    public final Drive client;
    public Activity activity;

    public FileManager(Activity activity, Drive client) {
        this.client = client;
        this.activity = activity;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Leaves activity null, so auth-recovery intents cannot be launched from a manager built this
     * way.
     */
    public FileManager(Drive client) {
        this.client = client;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Finds the file named path, of type delPath, in the folder parentId. The result holds its
     * name and, in error, its id; both stay null when there is none or the request fails.
     */
    public final FileResult startTransfer(String path, String parentId, final String delPath) {

        FileResult result = new FileResult();
        try {
            FileList use;
            Drive.Files ft = client.files();
            use = ft.list().setQ("name = '" + quote(path) + "' and '" + parentId + "' in parents and mimeType = '"
                    + quote(delPath) + "' and trashed = false").execute();
            for (com.google.api.services.drive.model.File file : use.getFiles()) {
                result.name = file.getName();
                result.error = file.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like startTransfer, this finds the Drive folder named delPath: its name and, in error, its id.
     */
    public final FileResult fetchInfo(final String delPath) {
        FileResult result = new FileResult();
        try {

            FileList use;
            Drive.Files ft = client.files();
            use = ft.list().setQ("name = '" + quote(delPath) + "' and mimeType = 'application/vnd.google-apps.folder'"
                    + " and trashed = false").execute();

            for (com.google.api.services.drive.model.File file : use.getFiles()) {
                result.name = file.getName();
                result.error = file.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uploads the file under its local name into the folder parent. filePath is passed to
     * FileContent as the content type.
     */
    public final FileResult uploadFile(File file, String filePath, final String parent) {
        com.google.api.services.drive.model.File use = null;
        ArrayList<String> parentId = new ArrayList<>();
        FileResult result = new FileResult();
        // A successful first attempt returns immediately. Any exception drops through to the
        // second create call below.
        if (parent != null) {
            try {
                parentId.add(parent);
                com.google.api.services.drive.model.File thisFile = new com.google.api.services.drive.model.File();
                thisFile.setName(file.getName());
                thisFile.setParents(parentId);
                FileContent filePathName = new FileContent(filePath, file);
                use = client.files().create(thisFile, filePathName).execute();
                result.error = null;
                result.name = use.getName();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to an upload without a parent when none is given or the first attempt failed.
        parentId.add("root");
        // This attempt repeats the first request without its folder.
        try {
            com.google.api.services.drive.model.File thisFile = new com.google.api.services.drive.model.File();
            thisFile.setName(file.getName());
            FileContent filePathName = new FileContent(filePath, file);
            use = client.files().create(thisFile, filePathName).execute();
        } catch (IOException e) {
            e.printStackTrace();
            use = null;
        }
        // If the request failed, use is null here and getClass throws.
        use.getClass();
        result.name = use.getName();
        result.error = null;
        return result;
    }

    /**
     * A value for a Drive query, inside its single quotes.
     */
    private static String quote(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
