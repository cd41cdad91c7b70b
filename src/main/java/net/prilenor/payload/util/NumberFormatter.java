/*
 * Formats numbers as display strings: fixed decimals, dollars, zero padding, spaced thousands, and
 * plain decimals without trailing zeros.
 */
package net.prilenor.payload.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberFormatter {
    public static String formatDollars(Double money) {
        return String.format("$%s", formatMoney(money));
    }

    public static String formatMoney(Double number) {
        return formatWithDecimals(2, number);
    }

    public static String formatWithDecimals(int length, Double number) {
        // This uses the default locale, so the decimal separator can differ by device; where it is
        // a dot, formatDollars(12.5) gives $12.50.
        String formattedNumber = String.format("%." + length + "f", number);
        return formattedNumber;
    }

    public static String padWithZeros(Integer value, int length) {
        String format = "%0" + length + "d";
        String formattedNumber = String.format(format, value);
        return formattedNumber;
    }

    public static String formatLiters(String liters) {
        // The parsed value is multiplied by 1000 and shown with spaces between thousands and no
        // fraction, so 2.5 gives 2 500 L.
        BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(liters) * 1000);
        DecimalFormat df = new DecimalFormat("###,###");
        DecimalFormatSymbols decimalFormat = new DecimalFormatSymbols();
        decimalFormat.setGroupingSeparator(' ');
        df.setDecimalFormatSymbols(decimalFormat);
        return String.format("%s L", df.format(bigDecimal));
    }

    public static String formatPlain(Double number) {
        // stripTrailingZeros followed by toPlainString gives 2.5 for 2.50 and 100 for 100.0, with
        // no scientific notation.
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
