/*
 * Shows a waste code's shipping name and stores its id as the value of a measurement field. setup
 * must run first, because every other method reads the field definition. loadValues turns a stored
 * id into a display name through resolveWasteCode, which keeps a cached WasteCode.
 * getKeyValuePairs writes back that cached code's id, and "0" when there is none. The text box
 * takes no typing; setClickHandler lets the owner supply the selection behaviour, and setWasteCode
 * stores the choice.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import net.prilenor.payload.data.gen.WasteCode;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.util.Utils2;

/**
 *  Measurement field that shows the shipping name of the selected WasteCode and stores its ID.
 */

public class WasteCodeMeasurementField extends MeasurementFieldView {
    /**
     * Built when the class is first loaded, so the app API and its context must already exist by
     * then. Its id of 0 matches the "0" that getKeyValuePairs writes when no code is set.
     */
    public static final WasteCode SENTINEL_CODE = createSentinelCode();

    @BindView(R.id.measurement_field_location_label)
    TextView mLabel;

    @BindView(R.id.measurement_field_location_name)
    EditText mValue;

    private WasteCode wasteCode;

    public WasteCodeMeasurementField(Context context) {
        super(context);
        inflateLayout(context);
    }

    private String getInputValue() {
        return mValue.getText().toString().trim();
    }

    private static WasteCode createSentinelCode() {
        WasteCode wCode = new WasteCode();
        wCode.setId(0l);
        wCode.setShippingName(PayLoadApp.getApi().getContext()
                .getString(R.string.waste_code_sentinel_name)
                .toUpperCase());
        wCode.setUnNumber("");
        return wCode;
    }

    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.measurement_location_input_layout, this);

        ButterKnife.bind(this, layout);
    }

    private boolean validateInput() {
        // Checks the trimmed display text, which is the shipping name, not the stored id.
        if (!field.isValid(getInputValue())) {
            showError(field.validationError);
            return false;
        }
        return true;
    }

    private void configureDisplay() {
        mLabel.setText(field.label);
        System.out.println(field.label);
        mLabel.setFocusableInTouchMode(true);
        mValue.setOnClickListener(null);
        // The value box is read-only from the keyboard and is sized to the full screen width in
        // pixels.
        mValue.setFocusable(false);
        mValue.setCursorVisible(false);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        mValue.setMaxWidth(width);
        mValue.setWidth(width);
    }

    private void updateHint() {
        mValue.setHint(field.isRequired()
                ? R.string.required_hint
                : R.string.optional_hint);
    }

    private void showError(String errorMessage) {
        mValue.setError(errorMessage);
        mValue.requestFocus();
        // A null message clears the field's error without showing a dialog.
        if (errorMessage != null) {
            showAlertDialog(null, errorMessage);
        }
    }

    @Override
    public void setEnabledState(boolean enabled) {
        mValue.setEnabled(enabled);
        mLabel.setEnabled(enabled);
        // Disabling does not undo the read-only display set by configureDisplay.
        if (enabled)
            configureDisplay();
    }

    @Override
    public boolean isWriteOnce() {
        return field.writeOnce;
    }

    @Override
    public void restoreValues(Map<String, String> valueMap) {

    }

    @Override
    public void loadValues(Map<String, String> valueMap) {
        values = valueMap;
        // Resolving the id also updates the cached waste code. A missing or null id clears both
        // the cache and the text.
        WasteCode wCode = resolveWasteCode(Utils2.parseLongOrNull(
                values.get(field.name)));
        mValue.setText(wCode == null ? null : wCode.getShippingName());
    }

    @Override
    public boolean validate() {
        return validateInput();
    }

    @Override
    public void setFieldClickListener(View.OnClickListener listener) {

    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        // For example, a cached code with id 42 gives "42", while no code gives "0".
        String value = wasteCode == null ? "0" : ""+wasteCode.getId();
        Map<String, String> pairs = new HashMap<>(2);
        pairs.put(field.name, value);
        return pairs;
    }

    @Override
    public Map<String, String> getLabelValuePairs() {
        Map<String, String> pairs = new HashMap<>(2);
        // The key is the lowercased label and the value is the shown shipping name.
        pairs.put(field.label.toLowerCase(), getInputValue());
        return pairs;
    }

    @Override
    public boolean isComplete() {
        String value = getInputValue();
        // An optional field always counts as complete. A required one needs non-blank text after
        // trimming.
        return !isRequiredField()
            || value != null && !value.isEmpty();
    }

    /**
     * Sets click handler for this field
     * @param listener the handler
     */
    public void setClickHandler(OnClickListener listener) {
        mValue.setOnClickListener(listener);
        mValue.setFocusable(false);
        mValue.setCursorVisible(false);
        // The box is turned into a tap target only: with no input type and no focus, taps go to
        // the listener instead of a keyboard.
        mValue.setInputType(InputType.TYPE_NULL);
        mValue.setFocusableInTouchMode(false);
    }

    /**
     * Returns the WasteCode for the given ID, reusing the current one or the sentinel
     * when they match and otherwise looking it up by ID.
     * @param id id of the WasteCode
     * @return WasteCode object
     */
    public WasteCode resolveWasteCode(Long id) {
        if (id == null) {
            wasteCode = null;
        } else {
            // When the cached code is replaced, the id 0 resolves to the shared sentinel without a
            // lookup; any other id is looked up by id.
            if (wasteCode == null || wasteCode.getId() != id) {
                if (id.equals(SENTINEL_CODE.getId())) {
                    wasteCode = SENTINEL_CODE;
                } else {
                    wasteCode = WasteCodeAbstract.getWasteCodeById(id);
                }
            }
        }
        return wasteCode;
    }

    /**
     * This method retrieves field required or not
     * @return true or false from field.isRequired()
     */
    public boolean isRequiredField() {
        return field.isRequired();
    }

    /**
     * Shows an alert dialog with the given title and message
     * @param title the title of the dialog
     * @param message the message text
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    /**
     * sets the text to display on the field
     * @param value the text
     */
    @Override
    public void setValue(String value) {
        // Changes only the shown text. The cached waste code, and so the id written by
        // getKeyValuePairs, stays as it was.
        mValue.setText(value);
    }

    /**
     * sets the WasteCode on the field
     */
    public void setWasteCode(WasteCode wCode) {
        mValue.setText(wCode.getShippingName());
        // The code must not be null. Its id becomes the value returned by getKeyValuePairs.
        wasteCode = wCode;
    }

    @Override
    public void setup(CustomField field) {
        this.field = field;
        configureDisplay();
        updateHint();
    }
}
