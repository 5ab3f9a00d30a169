/*
 * Converts a string to title case: the first non-whitespace character of each word goes to title
 * case, the rest go to lower case, and whitespace is kept as is.
 */
package org.fendatra.hakiki.util;

public class TextUtil {
    public static String toTitleCase(String word) {
        if (word == null) {
            return null;
        }

        var result = new StringBuilder(word);

        // For example, "hELLO  wORLD" becomes "Hello  World": each whitespace character sets the
        // flag, and the next non-whitespace character clears it.
        boolean capitalizeNext = true;
        for (int i = 0, length = result.length(); i < length; i++) {
            char letter = result.charAt(i);

            if (capitalizeNext) {
                if (!Character.isWhitespace(letter)) {
                    result.setCharAt(i, Character.toTitleCase(letter));
                    capitalizeNext = false;
                }

            } else {
                if (Character.isWhitespace(letter)) {
                    capitalizeNext = true;
                    continue;
                }

                result.setCharAt(i, Character.toLowerCase(letter));
            }
        }

        return result.toString();
    }
}
