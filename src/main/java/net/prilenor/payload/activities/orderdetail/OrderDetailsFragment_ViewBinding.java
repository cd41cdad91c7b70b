/*
 * Connects OrderDetailsFragment's view fields to the fragment layout and sends taps on the alerts
 * text to navigateToAlerts. The constructor looks up each id in the inflated view and assigns it
 * into the fragment, throwing when a view is missing or has the wrong type. It also keeps the
 * alerts view, so unbind can remove the listener. unbind nulls every field and may run only once.
 */
package net.prilenor.payload.activities.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  private View alertsClickTarget;

  public OrderDetailsFragment_ViewBinding(final OrderDetailsFragment target, View view) {
    this.target = target;

    target.mDetailsContainer = Utils.findRequiredViewAsType(view, R.id.details_container, "field 'mDetailsContainer'", LinearLayout.class);
    target.mDetailsDivider = Utils.findRequiredView(view, R.id.details_divider, "field 'mDetailsDivider'");
    target.mCustomFieldsContainer = Utils.findRequiredViewAsType(view, R.id.custom_fields_container, "field 'mCustomFieldsContainer'", LinearLayout.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(view, R.id.description_container, "field 'mDescriptionContainer'", LinearLayout.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(view, R.id.load_description, "field 'mDescriptionTextView'", TextView.class);
    target.mLocationsContainer = Utils.findRequiredViewAsType(view, R.id.locations_container, "field 'mLocationsContainer'", LinearLayout.class);
    target.mAlertsContainer = Utils.findRequiredView(view, R.id.alerts_container, "field 'mAlertsContainer'");
    // The view parameter is reused here, so from now on it holds the alerts text view. That view
    // serves both as mAlertText and as the click source. The description names both the field and
    // the method, so a missing view reports both uses.
    view = Utils.findRequiredView(view, R.id.alerts_content, "field 'mAlertText' and method 'navigateToAlerts'");
    target.mAlertText = Utils.castView(view, R.id.alerts_content, "field 'mAlertText'", TextView.class);
    alertsClickTarget = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a quick
    // double tap calls navigateToAlerts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigateToAlerts();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsContainer = null;
    target.mDetailsDivider = null;
    target.mCustomFieldsContainer = null;
    target.mDescriptionContainer = null;
    target.mDescriptionTextView = null;
    target.mLocationsContainer = null;
    target.mAlertsContainer = null;
    target.mAlertText = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, which is
    // captured as target.
    alertsClickTarget.setOnClickListener(null);
    alertsClickTarget = null;
  }
}
