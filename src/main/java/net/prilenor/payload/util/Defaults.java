/*
 * Holds shared constants: enums that map to fixed lowercase strings through toString or matches,
 * plus mutable static flags and a default tab id that other code reads and may reassign at
 * runtime.
 */
package net.prilenor.payload.util;

import java.util.Arrays;

import net.prilenor.payload.R;

public final class Defaults {
    public static final Long ZERO = 0L;

    public enum ChargeType {
        MANUAL("manual"),
        BILLABLE("billable"),
        ISSUE("issue"),
        SURCHARGE("surcharge"),
        ACCESSORIAL("accessorial"),
        TAX("tax");
        /**
         * toString returns this value, so string concatenation or String.valueOf yields the
         * lowercase form; for example, SURCHARGE gives surcharge.
         */
        private final String stringValue;

        ChargeType(String stringValue) {
            this.stringValue = stringValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public enum DowFlag {
        DOW(new String[]{"dow", "yes", "true"}),
        NON_DOW(new String[]{"non-dow", "no", "false"});

        private final String[] stringValues;

        DowFlag(String[] stringValues) {
            this.stringValues = stringValues;
        }

        /**
         * The lookup is exact and case-sensitive: yes matches DOW, while Yes matches neither
         * constant and neither does null.
         */
        public boolean matches(String value) {
            return Arrays.asList(stringValues).contains(value);
        }
    }

    public enum MeasureUnit {
        HOUR("hour"),
        DAY("day"),
        FLAT("flat"),
        EACH("each"),
        M3("m3"),
        LITRE("litre"),
        TON("ton"),
        KM("km");
        private final String stringValue;

        MeasureUnit(String stringValue) {
            this.stringValue = stringValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public enum ApprovalAction {
        SHARE("share"),
        APPROVE("approve");
        private final String stringValue;

        ApprovalAction(String stringValue) {
            this.stringValue = stringValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Both flags start false, and because they are public and non-final, any code can switch them
     * on for the rest of the process.
     */
    public static boolean syncEnabled = false;
    public static boolean retryEnabled = false;

    public static int defaultTabId = R.id.navigation_orders;
}
