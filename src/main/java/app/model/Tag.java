package app.model;

import java.io.Serializable;

/**
 * A media file by its path; selected marks it in the list.
 */
public class Tag implements Serializable {
    public String path;
    public boolean selected;
}
