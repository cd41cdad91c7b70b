package net.prilenor.payload.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormat;

public class DecimalInputFilter implements InputFilter {

    /**
     * Stays null when the one-argument constructor is used, and then the integer part has no
     * length limit.
     */
    private Integer maxLength;
    private final int maxDecimals;

    public DecimalInputFilter(int maxLength, int maxDecimals) {
        this.maxLength = maxLength;
        this.maxDecimals = maxDecimals;
    }

    public DecimalInputFilter(int maxDecimals) {
        this.maxDecimals = maxDecimals;
    }

    /**
     * Rounds to at most three decimals and always returns Double's string form. For example,
     * "1.23456" becomes "1.235" and "2" becomes "2.0". Non-numeric input throws
     * NumberFormatException.
     */
    public static String normalizeDecimal(String value) {
        double numberValue = Double.parseDouble(value);
        DecimalFormat df = new DecimalFormat("#.###");
        String newValue = df.format(numberValue);
        return Double.valueOf(newValue).toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dlen = dest.length();

        // Find the position of the decimal point in the destination
        int dotPos = -1;
        // Only the first '.' counts; the later check keeps a second one from being added.
        for (int i = 0; i < dlen; i++) {
            char c = dest.charAt(i);
            if (c == '.') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {

            // prevents a second "." from being entered
            if (source.equals(".")) {
                return "";
            }
            // editing the integer part: limit its length
            if (dend <= dotPos) {
                // Here dotPos is the length of the integer part. With maxLength 5, "12345.6"
                // rejects any further insertion before the dot.
                if (this.maxLength != null && dotPos > this.maxLength - 1) {
                    return "";
                }
                return null;
            }
            // dlen - dotPos counts the dot plus the decimals. With maxDecimals 2, "12.34" gives 5
            // - 2 = 3 > 2, so a third decimal is refused.
            if (dlen - dotPos > maxDecimals) {
                return "";
            }
        }
        // protects against max length (ie if number is 99999.00 you don't want a 7th digit)
        else if (this.maxLength != null && !source.equals(".")){
            // With no dot, the whole text is the integer part. Input stops once it has maxLength
            // characters, but a "." is still accepted.
            if (dlen > this.maxLength - 1) {
                return "";
            }
            return null;
        }
        return null;
    }


}
