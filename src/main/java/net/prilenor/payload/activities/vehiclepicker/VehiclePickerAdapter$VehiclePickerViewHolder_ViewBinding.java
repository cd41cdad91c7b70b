/*
 * ButterKnife binding for a vehicle row: when constructed it fills the holder's header, title,
 * description and icon fields from the row view by id, and unbind nulls all four once, throwing on
 * any later call.
 */
package net.prilenor.payload.activities.vehiclepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class VehiclePickerAdapter$VehiclePickerViewHolder_ViewBinding implements Unbinder {
  private VehiclePickerAdapter.VehiclePickerViewHolder target;

  public VehiclePickerAdapter$VehiclePickerViewHolder_ViewBinding(
      VehiclePickerAdapter.VehiclePickerViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a row layout missing any of these ids fails as soon as the
    // holder binds.
    target.text_header = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'text_header'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'text_description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VehiclePickerAdapter.VehiclePickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_header = null;
    target.text_title = null;
    target.text_description = null;
    target.icon = null;
  }
}
