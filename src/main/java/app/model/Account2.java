package app.model;

/**
 * A document: its file name and path; selected marks it in the list.
 */
public class Account2 {
    public String name;
    public String path;
    public boolean selected;

    public Account2(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
