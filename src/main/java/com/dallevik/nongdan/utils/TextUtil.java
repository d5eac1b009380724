/*
 * Converts ASCII text to its full-width form, one char at a time.
 */
package com.dallevik.nongdan.utils;

/**
 * Text conversions.
 */
public class TextUtil {

    /** Half-width to full-width (全角) characters: "95" becomes "９５". */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < 127) {
                // 65248 is the gap from '!'..'~' to their full-width forms: '9' (0x39) becomes
                // U+FF19 '９'. Control chars and non-ASCII chars stay as they are.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
