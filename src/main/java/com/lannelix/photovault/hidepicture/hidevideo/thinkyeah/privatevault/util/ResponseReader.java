/*
 * Reads a whole UTF-8 stream into one String, line by line, and closes the stream once it reaches
 * the end.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads an HTTP response body into a String.
 */
public class ResponseReader {
    public static final String TAG = "ResponseReader";

    public String convertStreamToString(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips line endings, so each line gets '\n' back: "a\r\nb" becomes
            // "a\nb\n".
            builder.append(line).append('\n');
        }
        reader.close();
        return builder.toString();
    }
}
