package app.folder;

/**
 * Outcome of a FileManager call. Both fields stay null unless an upload succeeds and fills in
 * name.
 */
public final class FileResult {
    public String name;
    public String error;
}
