/*
 * Finds the completed-orders screen's views in the given root and assigns them to the activity's
 * fields, after the superclass binding has filled the parent activity's fields. Every lookup is
 * required, so a missing id fails at bind time with a message naming the field. unbind works in
 * reverse: it clears this class's fields first and then lets the superclass clear its own.
 */
package net.prilenor.payload.activities.orders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DriverCompletedOrdersActivity_ViewBinding extends DriverOrderActivity_ViewBinding {
  private DriverCompletedOrdersActivity target;

  public DriverCompletedOrdersActivity_ViewBinding(DriverCompletedOrdersActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCompletedOrdersView = Utils.findRequiredView(source, R.id.view_completed, "field 'mCompletedOrdersView'");
    target.mActiveOrdersGroup = Utils.findRequiredView(source, R.id.active_orders_group, "field 'mActiveOrdersGroup'");
    target.mCompletedOrdersGroup = Utils.findRequiredViewAsType(source, R.id.completed_orders_container, "field 'mCompletedOrdersGroup'", LinearLayout.class);
    target.mSearchcard = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'mSearchcard'", CardView.class);
    target.mOrderCardsGroup = Utils.findRequiredView(source, R.id.order_cards_group, "field 'mOrderCardsGroup'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    DriverCompletedOrdersActivity target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompletedOrdersView = null;
    target.mActiveOrdersGroup = null;
    target.mCompletedOrdersGroup = null;
    target.mSearchcard = null;
    target.mOrderCardsGroup = null;
    target.mDivider = null;

    super.unbind();
  }
}
