/*
 * Binds the divider shared by all grouped row holders and clears it on unbind. Subclass bindings
 * call this constructor first and this unbind last. The divider is therefore set before their own
 * fields and cleared after them.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationSelectorMultiGroupAdapter$GroupedViewHolder_ViewBinding implements Unbinder {
  private LocationSelectorMultiGroupAdapter.GroupedViewHolder target;

  public LocationSelectorMultiGroupAdapter$GroupedViewHolder_ViewBinding(
      LocationSelectorMultiGroupAdapter.GroupedViewHolder target, View source) {
    this.target = target;

    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    LocationSelectorMultiGroupAdapter.GroupedViewHolder target = this.target;
    // A repeated unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
  }
}
