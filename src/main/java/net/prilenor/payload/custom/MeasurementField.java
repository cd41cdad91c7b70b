package net.prilenor.payload.custom;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.util.DecimalInputFilter;
import net.prilenor.payload.util.Utils2;

/**
 * A Measurement ticket Field.
 */
public class MeasurementField extends MeasurementFieldView {
    /*
        Measurement Field Aliases

        Keyed by the lower-case field label. When restoring values, the aliases are checked
        in order and the first non-null value is chosen.

        For example, for the label "net total volume", first check "net total volume", then "total volume",
        then "emulsion volume" and lastly, "gsv".
     */

    public static final Map<String, String[]> unitAliases;

    static {
        // Keys must be lower case to match the lower-cased label in restoreValues. A label with no
        // entry restores nothing.
        unitAliases = new HashMap<>();
        unitAliases.put("net total volume", new String[]{"net total volume", "total volume", "emulsion volume", "gsv"});
        unitAliases.put("net oil volume", new String[]{"net oil volume", "oil volume", "nsv"});
        unitAliases.put("net water volume", new String[]{"net water volume", "water volume"});
        unitAliases.put("bs&w", new String[]{"net water cut", "water cut", "bs&w", "s&w"});
    }

    @BindView(R.id.measurement_edittextview)
    EditText mValue;

    @BindView(R.id.measurement_value_selector)
    Spinner mValueSelector;

    @BindView(R.id.measurement_unit_selector)
    Spinner mUnitSelector;

    @BindView(R.id.measurement_label)
    TextView mLabel;

    @BindView(R.id.measurement_unit_label)
    TextView mUnitLabel;

    private Location location;

    /**
     * Creates a new MeasurementField object that belongs to the given context.
     *
     * @param context The context.
     */
    public MeasurementField(Context context) {
        super(context);

        // The bound views are null until this runs.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.measurement_input_layout, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Validate the text in the field.
     *
     * @return true if valid or false otherwise.
     */
    private boolean validate3() {
        final String value = getInputValue();

        if (!field.isValid(value)) {
            showError(field.validationError);
            return false;
        }

        return true;
    }

    /**
     * Configure the view.
     */
    private void configureView() {
        mLabel.setText(field.label);
        mLabel.setFocusableInTouchMode(true);

        // field.type decides the editor, and unknown types keep the layout's defaults.
        switch (field.type) {
            case "percent":
            case "decimal":
                // setFilters replaces any filters set earlier on this text box.
                mValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                // add a filter for decimals
                mValue.setFilters(new InputFilter[]{new DecimalInputFilter(3)});

                break;
            case "integer": // integer type
                mValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "select": // select type
                // The spinner replaces the text box, and getInputValue then reads the spinner.
                mValue.setVisibility(GONE);
                mValueSelector.setVisibility(VISIBLE);

                populateSpinner(mValueSelector, field.values);

                break;
            case "location": // location type
                // The value is picked, not typed. Clearing the listener drops one set via
                // setFieldClickListener whenever this reruns.
                mValue.setOnClickListener(null);
                mValue.setFocusable(false);
                mValue.setCursorVisible(false);

                int width = Resources.getSystem().getDisplayMetrics().widthPixels;

                mValue.setMaxWidth(width);
                mValue.setWidth(width);

                break;
            case "string":
                mValue.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }

    }

    /**
     * Update the hint in accordance with whether the field is required.
     */
    private void updateHint() {
        // set the hint!
        mValue.setHint(field.isRequired()
                ? R.string.required_hint
                : R.string.optional_hint);
    }

    /**
     * Populates the spinner with values.
     *
     * @param spinner The spinner to populate.
     * @param values  The values to set.
     */
    private void populateSpinner(Spinner spinner, String[] values) {
        spinner.setAdapter(new ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_item, values));
    }

    /**
     * Configure the unit field.
     */
    private void configureUnit() {
        // Without a unit field, only the implied unit is shown as text. With one, only the
        // "select" unit type changes the view.
        if (!field.hasUnit()) {
            // set the implied unit
            mUnitLabel.setText(field.getImpliedUnit());

            return;
        }

        switch (field.unitType) {
            case "select":
                mUnitLabel.setVisibility(GONE);
                mUnitSelector.setVisibility(VISIBLE);

                populateSpinner(mUnitSelector, field.unitValues);

                // restore the old value!
                restoreUnitSelection();
                break;
        }
    }

    /**
     * Shows an error message in the field, as well as an alert dialog.
     *
     * @param errorText The error text to display.
     */
    private void showError(String errorText) {
        // A null text only clears the error and shows no dialog.
        mValue.setError(errorText);
        mValue.requestFocus();

        if (errorText != null) {
            showDialog(null, errorText);
        }
    }

    /**
     * Get the input value of the field.
     *
     * @return The string value of the field, whether its a spinner or text field.
     */
    private String getInputValue() {
        // For select fields this may be null when nothing is selected. Text is trimmed and never
        // null.
        return field.type.equals("select")
                ? (String) mValueSelector.getSelectedItem()
                : mValue.getText().toString().trim();
    }

    /**
     * Get the string  from the unit spinner.
     *
     * @return The string value of the unit spinner.
     */
    private String getSelectableInputUnit() {
        return (String) mUnitSelector.getSelectedItem();
    }

    /**
     * Restores the saved entry (if available) for unit spinner.
     */
    private void restoreUnitSelection() {
        // This does nothing until loadValues has set values. The saved unit is matched by exact
        // string against unitValues.
        if (field.hasUnit() && values != null && values.containsKey(this.field.unitName)) {
            List<String> candidates = Arrays.asList(field.unitValues);

            mUnitSelector.setSelection(candidates.indexOf(values.get(field.unitName)));
        }
    }

    /**
     * Validate values for PERCENT and DECIMAL types.
     *
     * @return true if valid or false otherwise.
     */
    private boolean validateNumbers() {
        switch (field.type) {
            case "percent":
                // The range check runs first, so a non-number shows the percent error rather than
                // the quantity one.
                return validatePercent(getInputValue()) && validateQuantity(getInputValue());
            case "decimal":
                return validateQuantity(getInputValue());
            default:
                return true;
        }
    }

    /**
     * Validate that a decimal number is not above 100
     *
     * @param value The percent to validate.
     * @return true if valid or false otherwise.
     */
    private boolean validatePercent(String value) {
        // Empty input is left to validate3. Only the upper bound is checked: "100" passes,
        // "100.01" fails.
        if (value != null && !value.isEmpty()) {
            try {
                boolean valid = Float.parseFloat(value) <= 100f;

                // A valid value clears any error left from an earlier attempt.
                if (!valid) {
                    showError(Utils2.getFormattedString(R.string.ticket_invalid_percent_error));
                    return false;
                } else showError(null);
            } catch (NumberFormatException ignored) {
                showError(Utils2.getFormattedString(R.string.ticket_invalid_percent_error));
                return false;
            }
        }

        return true;
    }

    /**
     * Validate decimal number.
     *
     * @param value The value to validate.
     * @return true if valid or false otherwise.
     */
    private boolean validateQuantity(String value) {
        // value must be non-null. Only percent and decimal text fields reach this, and their text
        // is never null.
        if (!value.isEmpty()) {
            boolean valid = Utils2.isDecimalNumber(value);

            if (!valid) {
                showError(Utils2.getFormattedString(R.string.ticket_invalid_quantity_error));
                return false;
            } else showError(null);

        }

        return true;
    }

    @Override
    public void setEnabledState(boolean enabled) {
        mValue.setEnabled(enabled);
        mValueSelector.setEnabled(enabled);
        mUnitSelector.setEnabled(enabled);

        mLabel.setEnabled(enabled);
        mUnitLabel.setEnabled(enabled);

        if (enabled) {
            // Re-enabling repopulates the spinners and reruns the location setup, which clears any
            // click listener.
            configureView();
            configureUnit();
        } else {
            // remove dropdowns from display and only show text value
            if (field.type.equals("select")) {
                // When disabled, a select field shows its chosen item as plain text. getInputValue
                // still reads the spinner here, because field.type is "select".
                mValueSelector.setVisibility(GONE);
                mValue.setVisibility(VISIBLE);
                mValue.setText(getInputValue());
            }

            if(field.hasUnit()) {
                // The unit label likewise takes the spinner's current unit.
                mUnitSelector.setVisibility(GONE);
                mUnitLabel.setVisibility(VISIBLE);
                mUnitLabel.setText(getSelectableInputUnit());
            }
        }
    }

    @Override
    public void setFieldClickListener(View.OnClickListener onClickListener) {
        mValue.setOnClickListener(onClickListener);
        mValue.setFocusable(false);
        mValue.setCursorVisible(false);
        // TYPE_NULL keeps the soft keyboard from opening.
        mValue.setInputType(InputType.TYPE_NULL);
        mValue.setFocusableInTouchMode(false);
    }

    @Override
    public boolean isWriteOnce() {
        return field.writeOnce;
    }

    @Override
    public void restoreValues(Map<String, String> transactionMap) {
        if (transactionMap == null || transactionMap.isEmpty()) {
            return;
        }

        // Matching uses the shown label, so this only works after setup has set it.
        String label = mLabel.getText().toString().toLowerCase();
        String[] aliases = unitAliases.get(label);

        if (aliases == null) {
            return;
        }

        // loop through the aliases and find a non-null value
        for (String s : aliases) {
            if (s == null) {
                continue;
            }

            String value = transactionMap.get(s);

            // The first alias with any non-null value wins, even an empty one. For "net oil
            // volume", "oil volume" is used only if "net oil volume" is absent.
            if (value != null) {
                mValue.setText(DecimalInputFilter.normalizeDecimal(value));
                return;
            }
        }
    }

    @Override
    public boolean supportsLabel(String label) {
        // if the label is one of the unit values, select it
        int pos = Arrays.asList(field.unitValues).indexOf(label);

        // Besides answering, this selects the matching unit in the spinner.
        if (pos >= 0) {
            mUnitSelector.setSelection(pos);
        }

        return pos >= 0;
    }


    @Override
    public void loadValues(Map<String, String> transactionValues) {
        // values must be stored before restoreUnitSelection runs at the end.
        this.values = transactionValues;

        // load them onto our ui
        String value = transactionValues.get(field.name);

        if (field.type.equals("location")) { // location field
            // Location ids are shown as the location's name, and a missing or empty id shows empty
            // text.
            if (value != null && !value.equals("")) {
                resolveLocation(Utils2.parseLongOrNull(value));

                value = location.getName();
            } else {
                value = "";
            }
        }

        if (field.isSelectable()) {
            List<String> values = Arrays.asList(field.values);

            // The value's index in field.values is selected. Other fields show the raw text.
            mValueSelector.setSelection(values.indexOf(value));
        } else {
            mValue.setText(value);
        }

        // update the unit field's selection
        restoreUnitSelection();
    }

    @Override
    public boolean validate() {
        // validate3 runs only if the number checks pass, so at most one error dialog is raised per
        // call.
        return validateNumbers() && validate3();
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        Map<String, String> pairs = new HashMap<>(2);
        pairs.put(field.name, getInputValue());

        // Only selectable units are saved, and an implied unit is never written.
        if (field.isUnitSelectable()) {
            pairs.put(field.unitName, getSelectableInputUnit());
        }

        return pairs;
    }

    @Override
    public Map<String, String> getLabelValuePairs() {
        // We're going to use the label, not the name
        Map<String, String> pairs = new HashMap<>(2);
        // Keyed by the lower-cased label, the same form as the unitAliases keys.
        pairs.put(field.label.toLowerCase(), getInputValue());

        return pairs;
    }

    @Override
    public boolean isComplete() {
        String val = getInputValue();

        return !isRequired() ||
                (val != null && !val.isEmpty());
    }

    /**
     * Gets the location object from the local database that matches the id passed.
     *
     * @param locationId id of the location object.
     * @return location object matching the given id, or the current one if the id is null.
     */
    public Location resolveLocation(Long locationId) {
        // A null id keeps the current location. The database is read only when the id changes.
        if (locationId != null && (location == null || location.getId() != locationId)) {
            location = LocationAbstract.getLocationsById(locationId).get(0);
        }

        return location;
    }

    public boolean isRequired() {
        return field.isRequired();
    }

    /**
     * Show an AlertDialog with the passed title and text.
     *
     * @param title The title to use or null.
     * @param text  The text of the message.
     */
    public void showDialog(String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null);

        builder.show();
    }

    @Override
    public void setSecondaryLocation(Location location) {
        mValue.setText(location.getName());
        this.location = location;
    }

    @Override
    public void setValue(String value) {
        // Null leaves the field unchanged.
        if (value == null) {
            return;
        }

        switch (field.type) {
            case "select":
                // A value not in field.values keeps the current selection.
                int index = Arrays.asList(field.values).indexOf(value);

                if (index >= 0) {
                    mValueSelector.setSelection(index);
                }

                break;
            case "decimal":
            case "percent":
                mValue.setText(DecimalInputFilter.normalizeDecimal(value));
                break;
            case "integer":
                mValue.setText(Utils2.roundToString(value));
                break;
            default:
                mValue.setText(value);
                break;
        }
    }

    @Override
    public void setup(CustomField field) {
        // field must be set first, since all three calls read it.
        this.field = field;

        configureView();
        configureUnit();
        updateHint();
    }
}
