package app.pattern;

/**
 * State of drawing a pattern: firstPattern is the first drawing when setting one, savedPattern the
 * saved pattern when checking, message the text to show. verified tells a correct or accepted
 * drawing, locked that the screen is done (set, unlocked or out of attempts).
 */
public class PatternState {
    public String firstPattern;
    public String savedPattern;
    public String message;
    public boolean verified;
    public boolean locked;
    public int failedAttempts;

    /**
     * The lock screen stops checking after four wrong drawings.
     */
    public String getErrorMessage() {
        return "Wrong pattern, " + Math.max(4 - failedAttempts, 0) + " attempts left";
    }
}
