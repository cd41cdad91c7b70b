/*
 * Fills a RatePickerViewHolder's header, title, description and icon fields from the row view, and
 * nulls them on unbind. The adapter inflates rows from adapter_location_row_item, so all four ids
 * must exist in that layout, or the lookup fails and names the field.
 */
package net.prilenor.payload.activities.ratepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class RatePickerAdapter$RatePickerViewHolder_ViewBinding implements Unbinder {
  private RatePickerAdapter.RatePickerViewHolder target;

  public RatePickerAdapter$RatePickerViewHolder_ViewBinding(RatePickerAdapter.RatePickerViewHolder target, View source) {
    this.target = target;

    target.text_header = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'text_header'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'text_description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RatePickerAdapter.RatePickerViewHolder target = this.target;
    // Guards against a second unbind, after which the fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_header = null;
    target.text_title = null;
    target.text_description = null;
    target.icon = null;
  }
}
