/*
 * ButterKnife binding for the adapter's add-button row: the constructor finds the button by id and
 * stores it in the holder, and unbind clears it, throwing if called a second time.
 */
package net.prilenor.payload.activities.vehiclepicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.AddButton;

public class VehiclePickerAdapter$AddButtonViewHolder_ViewBinding implements Unbinder {
  private VehiclePickerAdapter.AddButtonViewHolder target;

  public VehiclePickerAdapter$AddButtonViewHolder_ViewBinding(VehiclePickerAdapter.AddButtonViewHolder target,
      View source) {
    this.target = target;

    // Throws if list_add_new_button is missing or is not an AddButton.
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.list_add_new_button, "field 'addNewButton'", AddButton.class);
  }

  @Override
  public void unbind() {
    VehiclePickerAdapter.AddButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewButton = null;
  }
}
