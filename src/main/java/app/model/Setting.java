package app.model;

/**
 * A row of the notes table: id, the note text and its name; selected marks it in the list.
 */
public class Setting {
    public int id;
    public String text;
    public String name;
    public boolean selected;

    public Setting(int id, String text, String name) {
        this.id = id;
        this.text = text;
        this.name = name;
    }
}
