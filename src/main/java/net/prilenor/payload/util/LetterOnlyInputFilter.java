/*
 * Reduces typed or pasted text to letters and space characters.
 */
package net.prilenor.payload.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LetterOnlyInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder ret = new StringBuilder();
        for (int i = start; i < end; i++) {
            char ch = source.charAt(i);
            if (Character.isLetter(ch) || Character.isSpaceChar(ch)) {
                ret.append(ch);
            }
        }
        // Returning null keeps the source unchanged. For example, "ab c" returns null, while "ab1
        // c" returns "ab c".
        if (ret.length() == end - start) {
            return null;
        }
        return ret.toString();
    }
}
