/*
 * Fills the section header holder's single title field from the R.id.title view under the item
 * view, and clears it in unbind; binding fails if that view is missing.
 */
package net.prilenor.payload.activities.locationpicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationPickerAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private LocationPickerAdapter.SectionViewHolder target;

  public LocationPickerAdapter$SectionViewHolder_ViewBinding(
      LocationPickerAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationPickerAdapter.SectionViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
