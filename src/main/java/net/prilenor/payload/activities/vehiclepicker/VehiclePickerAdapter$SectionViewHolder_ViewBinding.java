/*
 * ButterKnife binding for the adapter's section-title row: it stores the title TextView in the
 * holder when constructed and clears it on the first unbind, and a repeated unbind throws.
 */
package net.prilenor.payload.activities.vehiclepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class VehiclePickerAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private VehiclePickerAdapter.SectionViewHolder target;

  public VehiclePickerAdapter$SectionViewHolder_ViewBinding(VehiclePickerAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // Fails if the layout lacks a TextView with the id title.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    VehiclePickerAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
