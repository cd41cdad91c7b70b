/*
 * Binds an AddButtonViewHolder's addNewButton field to the list_add_new_button view in the row,
 * and clears it on unbind. The holder's constructor needs this field set before it applies the
 * button text and listener.
 */
package net.prilenor.payload.activities.ratepicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.AddButton;

public class RatePickerAdapter$AddButtonViewHolder_ViewBinding implements Unbinder {
  private RatePickerAdapter.AddButtonViewHolder target;

  public RatePickerAdapter$AddButtonViewHolder_ViewBinding(RatePickerAdapter.AddButtonViewHolder target, View source) {
    this.target = target;

    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.list_add_new_button, "field 'addNewButton'", AddButton.class);
  }

  @Override
  public void unbind() {
    RatePickerAdapter.AddButtonViewHolder target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewButton = null;
  }
}
