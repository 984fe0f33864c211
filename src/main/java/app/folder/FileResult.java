package app.folder;

/**
 * Outcome of a FileManager call: the Drive file's name and id. Both stay null when no file was
 * found or made.
 */
public final class FileResult {
    public String name;
    public String id;
}
