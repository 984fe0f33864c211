package app.pattern;

import android.content.Context;

/**
 * Keeps the application context for code that runs without a screen at hand.
 */
public class CoreUtils {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
