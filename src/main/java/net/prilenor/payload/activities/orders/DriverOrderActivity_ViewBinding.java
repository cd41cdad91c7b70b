/*
 * Connects DriverOrderActivity's view fields to the views inside a source view by resource id, and
 * hooks clicks on the completed-orders view to completedOrdersClicked. The constructor does every
 * lookup at once, so the layout must contain each listed id; a missing one fails with a message
 * naming the field. unbind undoes this once: it clears every field the constructor set, detaches
 * the click listener and refuses a second call. Call it when the views go away so the activity
 * drops its references to them.
 */
package net.prilenor.payload.activities.orders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.BottomBar.OffDutyBottomBar;

public class DriverOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to detect a repeated call.
   */
  private DriverOrderActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the click listener after it
   * clears the activity's references.
   */
  private View viewCompleted;

  public DriverOrderActivity_ViewBinding(final DriverOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View. findRequiredViewAsType also checks the view's class
    // and fails, naming the field, if the class differs.
    target.mNoLoadContainer = Utils.findRequiredView(source, R.id.message_box_container, "field 'mNoLoadContainer'");
    target.mNoInProgressBoxOrderTitle = Utils.findRequiredViewAsType(source, R.id.message_box_title, "field 'mNoInProgressBoxOrderTitle'", TextView.class);
    target.mNoInProgressBoxOrderBody = Utils.findRequiredViewAsType(source, R.id.message_box_body, "field 'mNoInProgressBoxOrderBody'", TextView.class);
    target.mActiveOrdersContainer = Utils.findRequiredViewAsType(source, R.id.active_orders_container, "field 'mActiveOrdersContainer'", LinearLayout.class);
    target.mAssignedLoadsTitle = Utils.findRequiredViewAsType(source, R.id.assigned_loads_title, "field 'mAssignedLoadsTitle'", TextView.class);
    target.mSwipeToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCardsContainer = Utils.findRequiredViewAsType(source, R.id.cards_list_container, "field 'mCardsContainer'", LinearLayout.class);
    target.mOrderCardsGroup = Utils.findRequiredViewAsType(source, R.id.order_cards_group, "field 'mOrderCardsGroup'", LinearLayout.class);
    target.mLayoutCompletedOrder = Utils.findRequiredViewAsType(source, R.id.layout_completed_order, "field 'mLayoutCompletedOrder'", LinearLayout.class);
    target.mOffDutyBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mOffDutyBar'", OffDutyBottomBar.class);
    target.mSearchCard = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'mSearchCard'", CardView.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.search_orders_text_input, "field 'searchTextField'", SearchView.class);
    target.mTitleSpinner = Utils.findRequiredViewAsType(source, R.id.title_spinner, "field 'mTitleSpinner'", Spinner.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.mActiveOrdersGroup = Utils.findRequiredView(source, R.id.active_orders_group, "field 'mActiveOrdersGroup'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // One lookup feeds both the field and the click wiring, so the view stored in the activity is
    // the one that gets the listener.
    view = Utils.findRequiredView(source, R.id.view_completed, "field 'mCompletedOrdersView' and method 'completedOrdersClicked'");
    target.mCompletedOrdersView = view;
    viewCompleted = view;
    // The debouncing listener drops clicks that follow in quick succession, so a double tap calls
    // completedOrdersClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.completedOrdersClicked();
      }
    });
    target.mCompletedOrdersGroup = Utils.findRequiredViewAsType(source, R.id.completed_orders_container, "field 'mCompletedOrdersGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DriverOrderActivity target = this.target;
    // Checked before anything is cleared, so a second call throws without touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoLoadContainer = null;
    target.mNoInProgressBoxOrderTitle = null;
    target.mNoInProgressBoxOrderBody = null;
    target.mActiveOrdersContainer = null;
    target.mAssignedLoadsTitle = null;
    target.mSwipeToRefreshLayout = null;
    target.mToolbar = null;
    target.mCardsContainer = null;
    target.mOrderCardsGroup = null;
    target.mLayoutCompletedOrder = null;
    target.mOffDutyBar = null;
    target.mSearchCard = null;
    target.searchTextField = null;
    target.mTitleSpinner = null;
    target.nestedScrollView = null;
    target.mActiveOrdersGroup = null;
    target.mDivider = null;
    target.mCompletedOrdersView = null;
    target.mCompletedOrdersGroup = null;

    // Removing the listener also releases the anonymous listener's hold on the activity.
    viewCompleted.setOnClickListener(null);
    viewCompleted = null;
  }
}
