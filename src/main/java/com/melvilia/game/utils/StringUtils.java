/*
 * Lenient int parsing that maps every failure to 0.
 */
package com.melvilia.game.utils;

public class StringUtils {

    /**
     * The number in the text, or 0 where the text is null or no number.
     */
    public static int parseInt(String text) {
        try {
            // A sign is accepted, but spaces or a value outside the int range throw and so give 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
