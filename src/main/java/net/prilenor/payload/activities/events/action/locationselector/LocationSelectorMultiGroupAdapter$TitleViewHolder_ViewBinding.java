/*
 * Adds the header's title text view to the divider binding. The parent constructor binds the
 * divider first, then this one binds title.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationSelectorMultiGroupAdapter$TitleViewHolder_ViewBinding extends LocationSelectorMultiGroupAdapter$GroupedViewHolder_ViewBinding {
  /**
   * Kept separately because the parent's target field is private.
   */
  private LocationSelectorMultiGroupAdapter.TitleViewHolder titleTarget;

  public LocationSelectorMultiGroupAdapter$TitleViewHolder_ViewBinding(
      LocationSelectorMultiGroupAdapter.TitleViewHolder target, View source) {
    super(target, source);

    this.titleTarget = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.text1, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationSelectorMultiGroupAdapter.TitleViewHolder target = this.titleTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears title before the parent clears the divider; a second call throws at the check above.
    this.titleTarget = null;

    target.title = null;

    super.unbind();
  }
}
