/*
 * Small classes that serve as typed error signals. NoNetwork carries a string resource id,
 * PasswordError carries message text, and the other three carry no data.
 */
package net.prilenor.payload.data.transaction;

import net.prilenor.payload.R;

public class CustomErrors {

    public static class NoNetwork {
        public int message = R.string.no_network;
    }

    public static class UnAuthorized {
    }

    public static class Forbidden {
    }

    public static class NotFound {
    }

    public static class PasswordError {
        public String message;

        public PasswordError(String message) {
            this.message = message;
        }
    }
}
