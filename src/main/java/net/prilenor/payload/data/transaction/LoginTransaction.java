/*
 * Groups the Jackson-mapped request and response bodies for signing in, asking for a password
 * reset and setting a new password. Every class marked to ignore unknown properties skips JSON
 * fields it does not declare, so extra server fields do not break parsing. LoginResponse nests a
 * UserResponse, the Company and MobileSettings, so one login reply carries the token, the user and
 * the device settings together.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.User;

public class LoginTransaction {

    /**
     * A User plus its free-form preferences object, kept as a map because its keys are not fixed
     * by this class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserResponse extends User {
        public Map<String, Object> preferences;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoginResponse {
        public String accessToken;
        public String tokenType;
        public UserResponse user;
        public Company company;
        public MobileSettings mobileSettings;

    }



    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoginRequest {
        /**
         * Private with getters, so Jackson writes username and password through getUsername and
         * getPassword rather than through the fields.
         */
        private String username;
        private String password;

        public LoginRequest(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }
    }


    /**
     * The interval, radius, delay, batch size and distance values are kept as the server sends
     * them; this class fixes no units for them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MobileSettings {
        public int closeTicketInterval;
        public long geofenceRadius;
        public String geotracAccessKey;
        public String geotracSecretKey;
        public int geofenceTriggerDelay;
        public long coordinateCollectionInterval;
        public long coordinateUploadInterval;
        public long coordinateUploadBatchSize;
        public long coordinateCollectionDistance;

    }

    public static class UploadSuccessForLogout {

    }


    public static class PasswordResetRequest {
        public String username;
        public PasswordResetRequest(String username) {
            this.username = username;
        }
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PasswordResetResponse {
    }

    public static class PatchPasswordRequest {
        public String password;
        public String passwordConfirmation;
        public String resetPasswordToken;
        /**
         * Only one password is taken, so the confirmation sent is always equal to it.
         */
        public PatchPasswordRequest(String resetPasswordToken, String password) {
            this.password = password;
            this.passwordConfirmation = password;
            this.resetPasswordToken = resetPasswordToken;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PatchPasswordResponse {

    }
}
