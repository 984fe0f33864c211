package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

/**
 * Marks that the user left a screen with back; the viewer clears the mark when it closes.
 */
public class NavigationHelper {
    public static boolean backNavigation;

    public static void onBackNavigation() {
        backNavigation = true;
    }

    public static void reset() {
        backNavigation = false;
    }
}
