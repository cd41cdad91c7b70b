/*
 * Turns a JSON array of custom field definitions into CustomField objects using the app's shared
 * Jackson ObjectMapper. getFieldsMap indexes the parsed fields by name. getMeasurementFields keeps
 * the fields for one event type, drops the unit fields, and attaches to each remaining field the
 * matching unit field found by name. A parse failure is logged and handled as an empty array, so
 * callers get an empty list or map rather than an exception.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.Logger;

public class JsonFieldsParser {
    private final static String TAG = JsonFieldsParser.class.getName();

    private JsonFieldsParser() { }

    public static List<CustomField> getMeasurementFields(String jsonFields, String eventType) {
        // The same JSON is parsed twice, once into the array filtered here and once into the
        // lookup map below, so the unit objects are separate instances from the measurement
        // objects.
        CustomField[] customFields = getMeasurementFields(jsonFields);
        List<CustomField> measurementFields = new ArrayList<>(customFields.length);
        for (CustomField customField : customFields) {
            if (customField.isForType(eventType) && !customField.isUnit()) {
                measurementFields.add(customField);
            }
        }
        Map<String, CustomField> fieldsMap = getMeasurementFieldsMap(jsonFields);
        for (CustomField meas : measurementFields) {
            // Unit fields are found by suffixing the field name, so a field "weight" takes its
            // unit from "weightUnit"; a field with no match keeps no unit.
            CustomField unit = fieldsMap.get(meas.name + "Unit");
            if (unit != null) {
                meas.setUnit(unit);
            }
        }
        return measurementFields;
    }

    private static Map<String, CustomField> getMeasurementFieldsMap(String measuremnetFieldsJson) {
        return getFieldsMap(measuremnetFieldsJson);
    }

    public static Map<String, CustomField> getFieldsMap(String eventFieldsJson) {
        CustomField[] customFields = parseFieldJson(eventFieldsJson);
        Map<String, CustomField> map = new HashMap<>();
        for (CustomField customField : customFields) {
            // Fields with duplicate names collapse to one entry, with the later field in the array
            // replacing the earlier one.
            map.put(customField.name, customField);
        }
        return map;
    }

    private static CustomField[] getMeasurementFields(String measurementFieldsJson) {
        return parseFieldJson(measurementFieldsJson);
    }

    private static CustomField[] parseFieldJson(String eventFieldsJson) {
        ObjectMapper mapper = PayLoadApp.getApi().getObjectMapper();
        // Starting from an empty array means a failed parse still returns an array that callers
        // can iterate over.
        CustomField[] customFields = new CustomField[0];
        try {
            customFields = mapper.readValue(eventFieldsJson, CustomField[].class);
        } catch (IOException error) {
            Logger.error(TAG, error.getMessage());
        }
        return customFields;
    }
}
