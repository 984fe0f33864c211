package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One vault item or folder: title is the file name, path its path, selected marks it in the
 * lists. photos holds a folder's media for the backup.
 */
public class Album implements Serializable {
    public String title;
    public String path;
    public boolean selected;
    public ArrayList<Media> photos;

    public Album(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
