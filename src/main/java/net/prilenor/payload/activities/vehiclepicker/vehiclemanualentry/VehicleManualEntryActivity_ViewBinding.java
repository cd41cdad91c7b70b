/*
 * Connects VehicleManualEntryActivity's toolbar, number field and label to the views with matching
 * ids in the given root view, and clears them again on unbind.
 */
package net.prilenor.payload.activities.vehiclepicker.vehiclemanualentry;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class VehicleManualEntryActivity_ViewBinding implements Unbinder {
  private VehicleManualEntryActivity target;

  /**
   * Each lookup throws if a required view is missing or has the wrong type, so the layout must
   * contain all three ids.
   */
  public VehicleManualEntryActivity_ViewBinding(VehicleManualEntryActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mEditVehicleNumber = Utils.findRequiredViewAsType(source, R.id.vehicle_number_text, "field 'mEditVehicleNumber'", EditText.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.vehicle_number_label, "field 'mLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleManualEntryActivity target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mEditVehicleNumber = null;
    target.mLabel = null;
  }
}
