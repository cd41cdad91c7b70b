/*
 * Wires a LocationMeasurementField to its inflated layout: the constructor looks up the label and
 * value views by id and stores them in the target's fields, and unbind clears both again.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationMeasurementField_ViewBinding implements Unbinder {
  private LocationMeasurementField target;

  public LocationMeasurementField_ViewBinding(LocationMeasurementField target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.measurement_field_location_label, "field 'mLabel'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.measurement_field_location_name, "field 'mValue'", EditText.class);
  }

  @Override
  public void unbind() {
    LocationMeasurementField target = this.target;
    // A second unbind finds target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mValue = null;
  }
}
