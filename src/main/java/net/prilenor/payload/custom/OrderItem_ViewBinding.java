/*
 * Binds an OrderItem's six row views by id into its public fields; unbind sets those fields back
 * to null and forgets the target, and a second unbind throws IllegalStateException.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderItem_ViewBinding implements Unbinder {
  private OrderItem target;

  public OrderItem_ViewBinding(OrderItem target, View source) {
    this.target = target;

    target.mMainLine = Utils.findRequiredViewAsType(source, R.id.main_line, "field 'mMainLine'", TextView.class);
    target.mSecondLine = Utils.findRequiredViewAsType(source, R.id.second_line, "field 'mSecondLine'", TextView.class);
    target.mThirdLine = Utils.findRequiredViewAsType(source, R.id.third_line, "field 'mThirdLine'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // The divider is fetched as a plain View, so only its presence is required; each other lookup
    // also requires the matching widget type.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.mMainLine = null;
    target.mSecondLine = null;
    target.mThirdLine = null;
    target.mCount = null;
    target.mDivider = null;
    target.mIconView = null;
  }
}
