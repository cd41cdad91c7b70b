/*
 * ButterKnife binding for ActiveJobCard. ButterKnife.bind locates this class by name. The
 * constructor looks up each annotated view by id in the source view and stores it in the card's
 * field, and unbind nulls those fields again.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ActiveJobCard_ViewBinding implements Unbinder {
  private ActiveJobCard target;

  public ActiveJobCard_ViewBinding(ActiveJobCard target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is absent from the inflated
    // layout. The AsType variant also casts, and fails when the view has another class.
    target.mCardViewContainer = Utils.findRequiredView(source, R.id.order_carview, "field 'mCardViewContainer'");
    target.mBottomBorder = Utils.findRequiredView(source, R.id.map_border_bottom, "field 'mBottomBorder'");
    target.mPayloadId = Utils.findRequiredViewAsType(source, R.id.order_second_line, "field 'mPayloadId'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.order_third_line, "field 'mSubtitle'", TextView.class);
    target.mOrderTitleText = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mOrderTitleText'", TextView.class);
    target.mCompanyLogo = Utils.findRequiredViewAsType(source, R.id.order_company_logo, "field 'mCompanyLogo'", ImageView.class);
    target.mReviewEventCount = Utils.findRequiredViewAsType(source, R.id.review_event_count, "field 'mReviewEventCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveJobCard target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardViewContainer = null;
    target.mBottomBorder = null;
    target.mPayloadId = null;
    target.mSubtitle = null;
    target.mOrderTitleText = null;
    target.mCompanyLogo = null;
    target.mReviewEventCount = null;
  }
}
