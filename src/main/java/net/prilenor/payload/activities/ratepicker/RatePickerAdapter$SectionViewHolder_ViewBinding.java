/*
 * Binds a SectionViewHolder's titleView to the title view inside the given root, and clears it on
 * unbind. A second unbind throws because target is already null.
 */
package net.prilenor.payload.activities.ratepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class RatePickerAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private RatePickerAdapter.SectionViewHolder target;

  public RatePickerAdapter$SectionViewHolder_ViewBinding(RatePickerAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    RatePickerAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
