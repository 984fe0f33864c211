package app.pattern;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.pattern.PatternLockerView;

import java.util.List;

/**
 * Callbacks of the pattern view. Dots are numbered 0 to 8, row by row.
 */
public interface PatternListener {
    /**
     * The finger went down on the view.
     */
    void onPatternStart(PatternLockerView view);

    /**
     * A new dot joined the pattern; the list holds the dots so far.
     */
    void onPatternDetected(PatternLockerView view, List<Integer> pattern);

    /**
     * The finger was lifted; the list holds the finished pattern.
     */
    void onPatternProgress(PatternLockerView view, List<Integer> pattern);

    /**
     * The drawing was cleared.
     */
    void onPatternCleared(PatternLockerView view);
}
