/*
 * Assigns and clears the single title text view of a section row in WasteCodePickerAdapter.
 */
package net.prilenor.payload.activities.wastecodepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class WasteCodePickerAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private WasteCodePickerAdapter.SectionViewHolder target;

  public WasteCodePickerAdapter$SectionViewHolder_ViewBinding(
      WasteCodePickerAdapter.SectionViewHolder target, View source) {
    this.target = target;

    // Throws if the inflated section layout has no TextView with this id.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    WasteCodePickerAdapter.SectionViewHolder target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
