package app.model;

import java.io.Serializable;

/**
 * A hidden file as recorded in the database, by its path in the vault.
 */
public class Media implements Serializable {
    public String path;

    public Media(String path) {
        this.path = path;
    }
}
