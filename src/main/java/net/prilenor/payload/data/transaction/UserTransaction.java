/*
 * Maps the user-preferences patch: the request sends a preferences map, and the reply wraps a user
 * object from which only preferences is read, every other field being ignored.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

public class UserTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserResponse {
        public Map<String, Object> preferences;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PatchResponse {
        public UserResponse user;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserPatchRequest {
       public Map<String, Object> preferences;
    }
}
