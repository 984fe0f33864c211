package app.model;

/**
 * A document: username is the file name, password the file path, locked marks it as selected.
 */
public class Account2 {
    public String username;
    public String password;
    public boolean locked;

    public Account2(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
