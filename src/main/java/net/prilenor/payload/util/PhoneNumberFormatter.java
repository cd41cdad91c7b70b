package net.prilenor.payload.util;

/**
 * Formats a North American phone number for display, e.g. "4035551234" as "(403) 555-1234".
 * Anything that is not ten digits, or eleven starting with 1, is returned unchanged.
 */
public final class PhoneNumberFormatter {
    public static String formatPhoneNumber(String phoneNumber) {
        String digits = phoneNumber.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() != 10) {
            return phoneNumber;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }
}
