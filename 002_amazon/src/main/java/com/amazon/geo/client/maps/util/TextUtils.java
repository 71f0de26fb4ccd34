package com.amazon.geo.client.maps.util;

import android.text.Spanned;
import android.text.SpannedString;

public class TextUtils
{

    /**
     * Trim the spanned
     * 
     * @param description
     * 
     * @return
     *         Spanned a trimmed string
     */
    public static Spanned trim(Spanned description)
    {
        // Null input returns null.
        Spanned ret = null;

        if (description != null)
        {
            int strStart = 0;
            for (strStart = 0; strStart < description.length(); strStart++)
            {
                if (!Character.isWhitespace(description.charAt(strStart)))
                {
                    break;
                }
            }
            int strEnd = 0;
            // Stops at strStart, so all-whitespace input leaves strEnd = strStart - 1 and yields
            // an empty result. "  ab " gives start 2, end 3, result "ab".
            for (strEnd = description.length() - 1; strEnd >= strStart; strEnd--)
            {
                if (!Character.isWhitespace(description.charAt(strEnd)))
                {
                    break;
                }
            }
            // subSequence of a Spanned keeps the spans inside the range, so the copy keeps its
            // styling.
            CharSequence chr = description.subSequence(strStart, strEnd + 1);
            ret = new SpannedString(chr);
        }
        return ret;
    }

    /**
     * Returns true if s is null or consists of whitespace only
     * 
     * @param s
     *            string
     * @return if it is blank
     */
    public static boolean isBlank(CharSequence s)
    {
        return s == null || android.text.TextUtils.getTrimmedLength(s) == 0;
    }

    /**
     * Replace control characters with the provided char
     * 
     * @param input
     * @param replacement
     * @return
     */
    public static String replaceControlChars(String input, char replacement)
    {
        // Null input returns null.
        if (input == null) { return null; }
        StringBuilder sb = new StringBuilder(input.length());
        for (int offset = 0; offset < input.length();)
        {
            // Walks by code point so a surrogate pair is copied whole. Each control or U+FFFD code
            // point becomes exactly one replacement char: "a\tb" with '?' gives "a?b".
            int codePoint = input.codePointAt(offset);
            if (!Character.isISOControl(codePoint) && codePoint != '\uFFFD')
            {
                sb.appendCodePoint(codePoint);
            }
            else
            {
                sb.append(replacement);
            }
            offset += Character.charCount(codePoint);
        }
        return sb.toString();
    }

}
