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
     * Finds the file named name, of type mimeType, in the folder parentId. The result holds its
     * name and its id; both stay null when there is none or the request fails.
     */
    public final FileResult findFile(String name, String parentId, final String mimeType) {

        FileResult result = new FileResult();
        try {
            FileList found;
            Drive.Files files = client.files();
            found = files.list().setQ("name = '" + quote(name) + "' and '" + parentId + "' in parents and mimeType = '"
                    + quote(mimeType) + "' and trashed = false").execute();
            for (com.google.api.services.drive.model.File file : found.getFiles()) {
                result.name = file.getName();
                result.id = file.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like findFile, this finds the Drive folder named name: its name and its id.
     */
    public final FileResult findFolder(final String name) {
        FileResult result = new FileResult();
        try {

            FileList found;
            Drive.Files files = client.files();
            found = files.list().setQ("name = '" + quote(name) + "' and mimeType = 'application/vnd.google-apps.folder'"
                    + " and trashed = false").execute();

            for (com.google.api.services.drive.model.File file : found.getFiles()) {
                result.name = file.getName();
                result.id = file.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uploads the file under its local name into the folder parentId. mimeType is passed to
     * FileContent as the content type.
     */
    public final FileResult uploadFile(File file, String mimeType, final String parentId) {
        com.google.api.services.drive.model.File created = null;
        ArrayList<String> parents = new ArrayList<>();
        FileResult result = new FileResult();
        // A successful first attempt returns immediately. Any exception drops through to the
        // second create call below.
        if (parentId != null) {
            try {
                parents.add(parentId);
                com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
                metadata.setName(file.getName());
                metadata.setParents(parents);
                FileContent content = new FileContent(mimeType, file);
                created = client.files().create(metadata, content).execute();
                result.id = null;
                result.name = created.getName();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to an upload without a parent when none is given or the first attempt failed.
        parents.add("root");
        // This attempt repeats the first request without its folder.
        try {
            com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
            metadata.setName(file.getName());
            FileContent content = new FileContent(mimeType, file);
            created = client.files().create(metadata, content).execute();
        } catch (IOException e) {
            e.printStackTrace();
            created = null;
        }
        // If the request failed, created is null here and getClass throws.
        created.getClass();
        result.name = created.getName();
        result.id = null;
        return result;
    }

    /**
     * A value for a Drive query, inside its single quotes.
     */
    private static String quote(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
