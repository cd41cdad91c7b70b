/*
 * Assigns the header, title, description and icon views of a waste code row from its inflated
 * layout, and nulls them on unbind.
 */
package net.prilenor.payload.activities.wastecodepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class WasteCodePickerAdapter$WasteCodePickerViewHolder_ViewBinding implements Unbinder {
  private WasteCodePickerAdapter.WasteCodePickerViewHolder target;

  public WasteCodePickerAdapter$WasteCodePickerViewHolder_ViewBinding(
      WasteCodePickerAdapter.WasteCodePickerViewHolder target, View source) {
    this.target = target;

    // All four views are required; a missing id or wrong view type throws when the holder is
    // created, not when it is bound.
    target.text_header = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'text_header'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.text_description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'text_description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WasteCodePickerAdapter.WasteCodePickerViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are null afterwards, so bind must not be called on it again.
    target.text_header = null;
    target.text_title = null;
    target.text_description = null;
    target.icon = null;
  }
}
