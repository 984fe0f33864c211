package app.model;

/**
 * An audio entry: title is the name, body the artist line, starred marks it as selected.
 */
public class Note {
    public String title;
    public String body;
    public boolean starred;
}
