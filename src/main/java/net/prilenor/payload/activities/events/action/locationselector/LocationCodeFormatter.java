/*
 * Rewrites search text that looks like a location code of two to four numbers into a zero-padded,
 * dash-joined code, and returns any other text unchanged. formatLocationCode tests the whole
 * string against the pattern first, and only a match reaches the nested parser, which pulls out
 * the groups and pads them.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Normalizes numeric location codes separated by dashes or spaces into zero-padded, dash-separated form
public class LocationCodeFormatter {
    /**
     * Holds the parser made for the most recent matching text; each match replaces it.
     */
    static CodeTransform lastFormatter;

    public static String formatLocationCode(String text) {
        // The pattern allows any non-digit text around the code. It takes a first number 1–16, a
        // second 1–36, then an optional third 1–126 and, only after a third, an optional fourth
        // 1–34, each after one dash or whitespace character. So "lot 3 7" becomes "03-07".
        String regex = "\\A\\D*(0?[1-9]|1[0-6])[\\-\\s](0?[1-9]|[1-2][0-9]|3[0-6])([\\-\\s](0?0?[1-9]|0?[1-9][0-9]|1[01][0-9]|12[0-6])([\\-\\s](0?[1-9]|[1-2][0-9]|3[0-4]))?)?\\D*\\z";
        if (text.matches(regex)) {
            lastFormatter = new LocationCodeParser();
            text = lastFormatter.format(text);
        }
        return text;
    }

    private interface CodeTransform {
        String format(String text);
    }

    private static class LocationCodeParser implements CodeTransform {

        @Override
        public String format(String text) {
            String[] parts = new String[4];
            String regex = "\\A\\D*(0?[1-9]|1[0-6])[\\-\\s](0?[1-9]|[1-2][0-9]|3[0-6])([\\-\\s](0?0?[1-9]|0?[1-9][0-9]|1[01][0-9]|12[0-6])([\\-\\s](0?[1-9]|[1-2][0-9]|3[0-4]))?)?\\D*\\z";

            Pattern r = Pattern.compile(regex);
            Matcher matcher = r.matcher(text);
            while(matcher.find()) {
                parts[0] = matcher.group(1);
                parts[1] = matcher.group(2);
                // Groups 3 and 5 include the leading separator, so only the inner groups 4 and 6
                // are taken.
                parts[2] = matcher.group(4);
                parts[3] = matcher.group(6);
            }

            // Widths are 2, 2, 3 and 2 digits, so "3-7-45-2" becomes "03-07-045-02".
            parts[0] = String.format("%02d", Integer.valueOf(parts[0]));
            parts[1] = String.format("%02d", Integer.valueOf(parts[1]));

            StringBuilder builder = new StringBuilder(parts[0]);
            builder.append("-").append(parts[1]);
            // Optional groups that did not take part in the match come back null from
            // Matcher.group and are left out.
            if (parts[2] != null) {
                parts[2] = String.format("%03d", Integer.valueOf(parts[2]));
                builder.append("-").append(parts[2]);
            }
            if (parts[3] != null) {
                parts[3] = String.format("%02d", Integer.valueOf(parts[3]));
                builder.append("-").append(parts[3]);
            }
            return builder.toString();
        }
    }
}
