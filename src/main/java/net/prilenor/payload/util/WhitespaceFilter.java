/*
 * An input filter that rejects a whole insertion if any inserted character is whitespace, so
 * pasting a b inserts nothing; returning null keeps the text as typed.
 */
package net.prilenor.payload.util;

import android.text.InputFilter;
import android.text.Spanned;

public class WhitespaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
