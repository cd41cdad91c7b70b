/*
 * Wraps one shared Jackson ObjectMapper to turn JSON text into string lists or string-keyed maps,
 * and to turn objects into indented JSON. Every method logs a failure and returns null instead of
 * throwing.
 */
package net.prilenor.payload.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

public class JsonUtil {
    public static List<String> parseStringList(String jsonArray) {
        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson builds a List
            // of String rather than an untyped list; input that is not a JSON array fails and
            // yields null.
            return mapper.readValue(jsonArray, new TypeReference<List<String>>() {
            });
        } catch (Exception e) {
            Logger.error(className, "Failed to deserialize array: " + e.getMessage());
            return null;
        }
    }

    public static Map<String, Object> parseMap(String json) {
        try {
            return mapper.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            Logger.error(className, "failed to deserialize map: " + e.getMessage());
            return null;
        }
    }

    public static String toPrettyJson(Object value) {
        try {
            return mapper
                    .writerWithDefaultPrettyPrinter()
                    .writeValueAsString(value);
        } catch (Exception e) {
            Logger.error(className, "Failed to serialize object: " + e.getMessage());
            return null;
        }
    }

    private static final String className = "net.prilenor.payload.util.p";
    private static final ObjectMapper mapper = new ObjectMapper();
}
