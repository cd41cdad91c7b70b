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
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.util.Utils2;

/**
 * A measurement ticket field that displays a {@link Location} that the user can set.
 */
public class LocationMeasurementField extends MeasurementFieldView {
    /** The location that's currently set in the field. */
    private Location location;

    @BindView(R.id.measurement_field_location_label)
    TextView mLabel;
    @BindView(R.id.measurement_field_location_name)
    EditText mValue;

    /**
     * Creates a new location measurement field object that belongs to the given context.
     *
     * @param context The context.
     */
    public LocationMeasurementField(Context context) {
        super(context);

        // mLabel and mValue are null until this runs, and setup and every other method read them.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Passing this as the root attaches the layout's views to this field. ButterKnife.bind
        // must come after it, because it finds the views by id in the inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.measurement_location_input_layout, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Validate the text in the field.
     *
     * @return true if valid or false otherwise.
     */
    private boolean validate2() {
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
        // The value is picked elsewhere, not typed, so the field gets no focus and no cursor.
        // Clearing the listener drops any listener set via setFieldClickListener whenever this
        // runs, including on setEnabledState(true).
        mValue.setOnClickListener(null);
        mValue.setFocusable(false);
        mValue.setCursorVisible(false);

        // System display metrics give the full screen width in pixels, not the parent's width.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        mValue.setMaxWidth(width);
        mValue.setWidth(width);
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
     * Shows an error message in the field, as well as an alert dialog.
     *
     * @param errorText The error text to display.
     */
    private void showError(String errorText) {
        mValue.setError(errorText);
        mValue.requestFocus();

        // A null text only clears the field error and shows no dialog.
        if (errorText != null) {
            showDialog(null, errorText);
        }
    }

    @Override
    public void setEnabledState(boolean enabled) {
        mValue.setEnabled(enabled);
        mLabel.setEnabled(enabled);

        if (enabled) {
            configureView();
        }
    }

    @Override
    public void setFieldClickListener(View.OnClickListener onClickListener) {
        mValue.setOnClickListener(onClickListener);
        mValue.setFocusable(false);
        mValue.setCursorVisible(false);
        // TYPE_NULL keeps the soft keyboard from opening, so a tap only fires the listener.
        mValue.setInputType(InputType.TYPE_NULL);
        mValue.setFocusableInTouchMode(false);
    }

    @Override
    public boolean isWriteOnce() {
        return field.writeOnce;
    }

    @Override
    public void loadValues(Map<String, String> transactionValues) {
        this.values = transactionValues;

        // A missing or unparsable id resolves to null, which clears both the stored location and
        // the shown text.
        Location loc = resolveLocation(Utils2.parseLongOrNull(transactionValues.get(field.name)));

        mValue.setText(loc == null ? null : loc.getName());
    }

    @Override
    public void restoreValues(Map<String, String> transactionValues) {
    }

    @Override
    public boolean validate() {
        return validate2();
    }

    @Override
    public Map<String, String> getKeyValuePairs() {
        // The stored location is saved, not the shown text, and "0" is written when no location is
        // set. setValue changes only the text, so it never changes this id.
        String id = location == null
                ? "0"
                : ( ""+location.getId() );

        Map<String, String> pairs = new HashMap<>(2);
        pairs.put(field.name, id);

        return pairs;
    }

    @Override
    public Map<String, String> getLabelValuePairs() {
        Map<String, String> pairs = new HashMap<>(2);
        pairs.put(field.label.toLowerCase(), getInputValue());

        return pairs;
    }

    @Override
    public boolean isComplete() {
        String val = getInputValue();

        // A field that isn't required is always complete. A required one needs non-blank text.
        return !isRequired() ||
                (val != null && !val.isEmpty());
    }

    /**
     * Resolves a location id to a {@link Location} object.
     *
     * @param id The id or null.
     * @return The location or null if the id passed was null or the location doesn't exist.
     */
    public Location resolveLocation(Long id) {
        // A null id clears the location. The database is read only when the id differs from the
        // cached location's id.
        if (id == null) {
            location = null;
        } else if (location == null || location.getId() != id) {
            location = LocationAbstract.getLocationById(id);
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
     * @param text The text of the message.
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
        // Text and location are set together so the display and getKeyValuePairs agree.
        mValue.setText(location.getName());
        this.location = location;
    }

    @Override
    public void setValue(String value) {
        mValue.setText(value);
    }

    @Override
    public void setup(CustomField f) {
        this.field = f;

        configureView();
        updateHint();
    }

    private String getInputValue() {
        // Surrounding whitespace is dropped, so blank text counts as empty.
        return mValue.getText().toString().trim();
    }
}
