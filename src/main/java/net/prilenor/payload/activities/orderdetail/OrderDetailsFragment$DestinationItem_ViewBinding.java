/*
 * Connects a DestinationItem's view fields to the child views of its row and later releases them.
 * The constructor looks up each id in the given source view and assigns the result straight into
 * the item's fields, throwing if a view is missing or not of the expected type. unbind clears
 * those fields again.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderDetailsFragment$DestinationItem_ViewBinding implements Unbinder {
  private OrderDetailsFragment.DestinationItem target;

  public OrderDetailsFragment$DestinationItem_ViewBinding(OrderDetailsFragment.DestinationItem target,
      View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'mLabel'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'mNotes'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailsFragment.DestinationItem target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mTime = null;
    target.mNotes = null;
    target.mDivider = null;
    target.mIcon = null;
  }
}
