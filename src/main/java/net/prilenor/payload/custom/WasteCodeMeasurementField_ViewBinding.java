/*
 * Connects WasteCodeMeasurementField's label and value fields to the views in the inflated layout
 * when bound, and clears them on unbind.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

// Generated code from Butter Knife. Do not modify!
public class WasteCodeMeasurementField_ViewBinding implements Unbinder {
  private WasteCodeMeasurementField target;

  public WasteCodeMeasurementField_ViewBinding(WasteCodeMeasurementField target, View source) {
    this.target = target;

    // Each lookup requires the view with that id to exist and have that type; the text names the
    // field for the resulting error.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.measurement_field_location_label, "field 'mLabel'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.measurement_field_location_name, "field 'mValue'", EditText.class);
  }

  @Override
  public void unbind() {
    WasteCodeMeasurementField target = this.target;
    // Unbinding is allowed once. A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mValue = null;
  }
}
