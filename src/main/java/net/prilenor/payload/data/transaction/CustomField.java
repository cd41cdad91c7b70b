/*
 * Describes one configurable field, parsed by Jackson from JSON, with its name, label, type,
 * optional unit, allowed values and numeric validation rules. Its helpers answer questions used
 * when building input forms: which event types the field belongs to, whether it is a unit field,
 * whether it is required, and what unit it shows. isValid runs each validation rule against an
 * entered string and leaves the last failure's message in validationError.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Utils2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomField {
    public String name;
    public String label;
    public String type;
    public String unitType;
    public String unitName;
    public String[] unitValues;
    public String[] values;
    public Boolean required;
    public String[] eventTypes;
    public Map<String,String> validations;
    public Boolean billable;
    /**
     * The chained assignment sets both billable and writeOnce to FALSE on construction; Jackson
     * overwrites either one when the JSON supplies it. isBillable unboxes billable, so it stays
     * non-null unless the JSON sends null.
     */
    public Boolean writeOnce = billable = Boolean.FALSE;

    private Map<String, String> valuesMap;

    // set by isValid when a validation rule fails
    public String validationError;

    public static final String TYPE_DECIMAL = "decimal";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_PERCENT = "percent";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_WASTE_CODE = "waste_code";

    /**
     * Get the units based on the custom field type.
     * @return the units to append to the label
     */
    public String getImpliedUnit() {
        // Only "percent" yields a suffix; for example "percent" gives "%" and "decimal" gives "".
        // A null type throws NullPointerException in the switch.
        switch(type) {
            case TYPE_PERCENT:
                return "%";
        }
        return "";
    }

    public boolean isBillable() {
        return billable;
    }

    public boolean isForType(String eventType) {
        // Matches event types by exact, case-sensitive string equality against every entry in
        // eventTypes.
        for (String type : eventTypes) {
            if (type.equals(eventType)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelectable() {
        return type.equals(TYPE_SELECT);
    }

    public String getUnit() {
        if (hasUnit()) {
            return unitName;
        } else {
            return "";
        }
    }

    public boolean hasUnit() {
        return unitType != null;
    }

    public boolean isUnitSelectable() {
        return hasUnit() && unitType.equals("select");
    }

    public void setUnit(CustomField unitField) {
        unitName = unitField.name;
        unitType = unitField.type;
        // The name and type are always copied from the unit field, but its value list is copied
        // only when that unit is a select.
        if (unitType.equals("select")) {
            unitValues = unitField.values;
        }
    }

    public boolean isUnit() {
        // Case-insensitive substring test, so a field named "weightUnit" or "UNITS" counts as a
        // unit field.
        return name.toLowerCase().contains("unit");
    }

    public boolean isRequired() {
        if (required != null) {
            return required;
        } else {
            return false;
        }
    }

    public boolean isValid(String value) {
        // With no rules, or with a null or empty value, the method returns true before
        // validationError is touched.
        if (validations == null || value == null || value.isEmpty()) {
            return true;
        }
        validationError = null;
        // Every rule runs, so when several fail, the message from the last failing rule in map
        // iteration order is the one kept.
        for (Map.Entry<String, String> entry : validations.entrySet()) {
            validate(entry.getKey(), entry.getValue(), value);
        }
        return validationError == null;
    }

    private void validate(String validationRule, String threshold, String value) {
        try {
            // The threshold and the entered value are both parsed as floats. For example, rule
            // "gt" with threshold "5" and value "5" fails because 5 <= 5, while value "abc"
            // throws, is caught below and passes. Rule names other than the four listed are
            // ignored.
            float minimum = Float.valueOf(threshold);
            float enteredValue = Float.valueOf(value);
            switch (validationRule) {
                case "gt":
                    if (enteredValue <= minimum) {
                        validationError = Utils2.getFormattedString(R.string.gt_error, label, threshold);
                    }
                    break;
                case "lt":
                    if (enteredValue >= minimum) {
                        validationError = Utils2.getFormattedString(R.string.lt_error, label, threshold);
                    }
                    break;
                case "gte":
                    if (enteredValue < minimum) {
                        validationError = Utils2.getFormattedString(R.string.gte_error, label, threshold);
                    }
                    break;
                case "lte":
                    if (enteredValue > minimum) {
                        validationError = Utils2.getFormattedString(R.string.lte_error, label, threshold);
                    }
                    break;
            }
        } catch (NumberFormatException x) {
            // do nothing; validation failure only appropriate when the entered value is a number
        }
    }
}
