/*
 * Binds the row's three text views after the parent binding has bound the divider. On unbind it
 * clears them before the parent clears the divider. A separate target field is kept because the
 * parent's is private, and a second unbind throws at the null check.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationViewHolder_ViewBinding extends LocationSelectorMultiGroupAdapter$GroupedViewHolder_ViewBinding {
  private LocationViewHolder locationTarget;

  public LocationViewHolder_ViewBinding(LocationViewHolder target, View source) {
    super(target, source);

    this.locationTarget = target;

    target.mLocationlabel = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'mLocationlabel'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.time, "field 'mSubtitle'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'mNotes'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationViewHolder target = this.locationTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.locationTarget = null;

    target.mLocationlabel = null;
    target.mSubtitle = null;
    target.mNotes = null;

    super.unbind();
  }
}
