/*
 * Reads a server error body, taking a message from "errorMessage" and a raw JSON object from
 * "errors". processRawError replaces the message with a text built from the first entry of that
 * object, if there is one. For example, {"errors":{"email":["is taken"]}} becomes "email is
 * taken".
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendlyError {
    @JsonProperty("errorMessage")
    public String error;

    @JsonProperty("errors")
    public JsonNode rawErrors;

    public void processRawError() {
        // With no errors object, or an empty one, the message from "errorMessage" is left
        // unchanged.
        if (rawErrors == null || rawErrors.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<String, JsonNode>> it = rawErrors.fields();
        // Only the first field is used; any further fields in the errors object are ignored.
        if (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            String k = e.getKey();
            JsonNode n = e.getValue();
            // For an array, only the first element's text is taken. Any other value is kept as raw
            // JSON text, so a string value keeps its quotes, for example name "bad".
            if (n.isArray()) {
                error = n.get(0).asText();
            } else {
                error = n.toString();
            }
            error = k + " " + error;
            System.out.println(error);
        }
    }
}
