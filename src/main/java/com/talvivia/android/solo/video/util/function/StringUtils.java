/*
 * Two small string normalizers that accept null: one shortens a leading double slash to one, the
 * other flattens text to a single upper-case line.
 */
package com.talvivia.android.solo.video.util.function;

public class StringUtils {

    /**
     * Removes one of the slashes of a leading "//".
     */
    public static String stripLeadingDoubleSlash(String url) {
        String normalizedUrl = url;
        if (url == null) {
            normalizedUrl = null;
        } else if (url.startsWith("//")) {
            // Only the first character is dropped, so "///a" becomes "//a".
            normalizedUrl = url.substring(1, url.length());
        }

        return normalizedUrl;
    }


    public static String toUpperSingleLine(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('\n', ' ').toUpperCase();
    }
}
