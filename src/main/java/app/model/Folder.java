package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device media bucket by name, with the images and videos found in it.
 */
public class Folder implements Serializable {
    public String name;
    public ArrayList<Tag> items = new ArrayList<>();
}
