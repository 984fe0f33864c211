package com.app.shared.common;

import app.pattern.CoreUtils;

import java.util.ArrayList;

/**
 * Small string helpers for the keypads and log lines, and app strings by resource id.
 */
public class CommonUtils {

    /**
     * Records the digit in the list of entered digits and returns a builder for the new text.
     */
    public static StringBuilder createDigitBuilder(ArrayList<String> digits, String digit) {
        digits.add(digit);
        return new StringBuilder();
    }

    /**
     * The text with the symbol added at its end, built in the given builder.
     */
    public static String appendToExpression(StringBuilder builder, String text, String symbol) {
        builder.append(text);
        builder.append(symbol);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String getString(int resId) {
        return CoreUtils.getAppContext().getString(resId);
    }
}
