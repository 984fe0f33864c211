package app.pattern;

/**
 * State of drawing a pattern: answer is the first drawing when setting one, question the saved
 * pattern when checking, pattern the message to show. verified tells a correct or accepted
 * drawing, locked that the screen is done (set, unlocked or out of attempts).
 */
public class PatternState {
    public String answer;
    public String question;
    public String pattern;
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
