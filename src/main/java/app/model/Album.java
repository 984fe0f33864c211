package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One vault item or folder: title is the file name, description its path, hidden marks it as
 * selected in the lists. photos holds a folder's media for the backup.
 */
public class Album implements Serializable {
    public String title;
    public String description;
    public boolean hidden;
    public ArrayList<Media> photos;

    public Album(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
