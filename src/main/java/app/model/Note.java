package app.model;

/**
 * An audio entry: its title and artist line; selected marks it in the list.
 */
public class Note {
    public String title;
    public String artist;
    public boolean selected;
}
