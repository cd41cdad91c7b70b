/*
 * Connects a MeasurementField to the views of its inflated layout: the constructor fetches the
 * label, text value, unit label and the unit and value spinners by id into the target's fields,
 * and unbind nulls all five and drops the target, so a binding can be released only once.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class MeasurementField_ViewBinding implements Unbinder {
  private MeasurementField target;

  public MeasurementField_ViewBinding(MeasurementField target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or holds another view type; the quoted
    // text names the field in that error.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.measurement_label, "field 'mLabel'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.measurement_edittextview, "field 'mValue'", EditText.class);
    target.mUnitLabel = Utils.findRequiredViewAsType(source, R.id.measurement_unit_label, "field 'mUnitLabel'", TextView.class);
    target.mUnitSelector = Utils.findRequiredViewAsType(source, R.id.measurement_unit_selector, "field 'mUnitSelector'", Spinner.class);
    target.mValueSelector = Utils.findRequiredViewAsType(source, R.id.measurement_value_selector, "field 'mValueSelector'", Spinner.class);
  }

  @Override
  public void unbind() {
    MeasurementField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mValue = null;
    target.mUnitLabel = null;
    target.mUnitSelector = null;
    target.mValueSelector = null;
  }
}
