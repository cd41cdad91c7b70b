/*
 * Binds FieldTicketActivity's view fields to views found under a given root view, and clears them
 * again. The constructor looks up each view by resource id and attaches a debounced click listener
 * to the title container that calls gotoOrderScreen on the activity. unbind forgets the activity,
 * nulls every bound field and detaches that listener. Each binding object can be unbound only
 * once.
 */
package net.prilenor.payload.activities.fieldtickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.BottomBar.FieldTicketBottomBar;

public class FieldTicketActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private FieldTicketActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the title container.
   */
  private View titleContainerView;

  public FieldTicketActivity_ViewBinding(final FieldTicketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when source has no view with this id or the view has another
    // type. The quoted text names the field in that error.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.mPayloadId = Utils.findRequiredViewAsType(source, R.id.order_second_line, "field 'mPayloadId'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.order_third_line, "field 'mSubtitle'", TextView.class);
    target.mOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mOrderTitle'", TextView.class);
    target.mFieldTicketContainer = Utils.findRequiredViewAsType(source, R.id.field_ticket_container, "field 'mFieldTicketContainer'", LinearLayout.class);
    target.mFieldTicketTitle = Utils.findRequiredViewAsType(source, R.id.field_ticket_title, "field 'mFieldTicketTitle'", TextView.class);
    target.mFieldTicketLine2 = Utils.findRequiredViewAsType(source, R.id.field_ticket_line2, "field 'mFieldTicketLine2'", TextView.class);
    target.mFieldTicketLine4 = Utils.findRequiredViewAsType(source, R.id.field_ticket_line4, "field 'mFieldTicketLine4'", TextView.class);
    target.mFieldTicketDuplicateText = Utils.findRequiredViewAsType(source, R.id.field_ticket_duplicate_text, "field 'mFieldTicketDuplicateText'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.order_company_logo, "field 'mLogoView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBottomButton = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomButton'", FieldTicketBottomBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoContentContainer = Utils.findRequiredViewAsType(source, R.id.no_content_container, "field 'mNoContentContainer'", LinearLayout.class);
    // Looked up as a plain View because the same view serves both the orderContainer field and the
    // click handler. The cast to RelativeLayout happens on the next line.
    view = Utils.findRequiredView(source, R.id.title_container, "field 'orderContainer' and method 'gotoOrderScreen'");
    target.orderContainer = Utils.castView(view, R.id.title_container, "field 'orderContainer'", RelativeLayout.class);
    titleContainerView = view;
    // A debouncing listener filters rapid repeated taps, so one burst of taps does not call
    // gotoOrderScreen several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOrderScreen();
      }
    });
    target.bolContainer = Utils.findRequiredViewAsType(source, R.id.bol_container, "field 'bolContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields can still be nulled
    // afterwards.
    FieldTicketActivity target = this.target;
    // A second call finds null here and throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyName = null;
    target.mPayloadId = null;
    target.mSubtitle = null;
    target.mOrderTitle = null;
    target.mFieldTicketContainer = null;
    target.mFieldTicketTitle = null;
    target.mFieldTicketLine2 = null;
    target.mFieldTicketLine4 = null;
    target.mFieldTicketDuplicateText = null;
    target.mLogoView = null;
    target.mToolbar = null;
    target.mBottomButton = null;
    target.mRecyclerView = null;
    target.mNoContentContainer = null;
    target.orderContainer = null;
    target.bolContainer = null;

    // Removing the listener drops the anonymous class that captured the activity, so the view no
    // longer holds a path to it.
    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
  }
}
