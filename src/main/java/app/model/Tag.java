package app.model;

import java.io.Serializable;

/**
 * A media file by its path; flagged marks it as selected.
 */
public class Tag implements Serializable {
    public String path;
    public boolean flagged;
}
