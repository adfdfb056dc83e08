/*
 * Returns the text with surrounding whitespace removed, so "  news " gives "news"; null or empty
 * input gives an empty string.
 */
package app.ui.support;

public class TextUtil {

    public static String format(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.trim();
    }
}
