package net.prilenor.payload.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CustomField;

/**
 * Base view for a custom measurement field.
 */

public abstract class MeasurementFieldView
extends FrameLayout
{
    // Alternative labels under which each measurement may appear.
    public final static Map<String, String[]> aliases = new HashMap<String, String[]>();

    static {
        // Keys and alternatives are all lower case, and each array also includes its key.
        aliases.put("net total volume",   new String [] {"net total volume",   "total volume",   "emulsion volume", "gsv"});
        aliases.put("net oil volume",     new String [] {"net oil volume",     "oil volume",    "nsv"});
        aliases.put("net water volume",   new String [] {"net water volume",   "water volume"});
        aliases.put("bs&w",               new String [] {"net water cut",      "water cut", "bs&w", "s&w"});
    }

    /**
     * Set by setup. The getters below read it without a null check, so they throw if called before
     * setup.
     */
    CustomField field;
    Context context;
    /**
     * The map most recently passed to loadValues.
     */
    Map<String, String> values;

    public MeasurementFieldView(Context context) {
        super(context);
    }

    /**
     * Returns special write_once property.
     */
    public boolean     isWriteOnce()       { return field.writeOnce; }

    /**
     * Returns field label.
     */
    public String      getLabel()          { return field.label;     }

    /**
     * Returns field name.
     */
    public String      getName()           { return field.name;      }

    /**
     * Returns field type.
     */
    public String      getType()           { return field.type;      }

    /**
     * Enables or disables the field.
     */
    public abstract void setEnabledState(boolean enabled);

    public abstract void setFieldClickListener(View.OnClickListener listener);

    public abstract void restoreValues(Map<String, String> valueMap);

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean supportsLabel(String label) {
        return false;
    }

    /**
     * Loads the field's value from the given map.
     */
    public abstract void loadValues(Map<String, String> valueMap);

    /**
     * Validates the field's input.
     */
    public abstract boolean validate();

    /**
     * Gets a map of id=>value for the current state of the view.
     */
    public abstract Map<String, String> getKeyValuePairs();

    /**
     * Gets a map with long names as keys to the values.
     */
    public abstract Map<String, String> getLabelValuePairs();

    /**
     * Returns a boolean indicating whether the field is complete.  In most
     * cases, this means that it is not empty.
     */
    public abstract boolean isComplete();

    /**
     * Sets up field for display.
     */
    public abstract void setup(CustomField customField);

    /**
     * May set a secondary location as needed.
     */
    public void setSecondaryLocation(Location location) { }

    /**
     * Ignored unless a subclass overrides it.
     */
    public void setValue(String value) { }
}
