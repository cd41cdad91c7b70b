/*
 * Connects the activity's @BindView fields to views in its layout and clears them again.
 * ButterKnife.bind in onCreate creates this with the activity and its root view; the constructor
 * looks up each id and casts it to the field's type. unbind sets every field back to null and may
 * be called only once.
 */
package net.prilenor.payload.activities.bol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class EditApprovalActivity_ViewBinding implements Unbinder {
  private EditApprovalActivity target;

  /**
   * Each lookup fails with an error that names the field when the id is missing from the layout or
   * holds a view of another type. A layout change therefore shows up when binding, not at first
   * use.
   */
  public EditApprovalActivity_ViewBinding(EditApprovalActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mApproveButton = Utils.findRequiredViewAsType(source, R.id.approve_button, "field 'mApproveButton'", TextView.class);
    target.mApproverLayout = Utils.findRequiredViewAsType(source, R.id.approver_layout, "field 'mApproverLayout'", LinearLayout.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", LinearLayout.class);
    target.mDepartmentLayout = Utils.findRequiredViewAsType(source, R.id.department_layout, "field 'mDepartmentLayout'", LinearLayout.class);
    target.mGlcodingLayout = Utils.findRequiredViewAsType(source, R.id.gl_coding_layout, "field 'mGlcodingLayout'", LinearLayout.class);
    target.mAfeLayout = Utils.findRequiredViewAsType(source, R.id.afe_layout, "field 'mAfeLayout'", LinearLayout.class);
    target.mCostCenterLayout = Utils.findRequiredViewAsType(source, R.id.cost_center_layout, "field 'mCostCenterLayout'", LinearLayout.class);
    target.mPoNumberLayout = Utils.findRequiredViewAsType(source, R.id.po_number_layout, "field 'mPoNumberLayout'", LinearLayout.class);
    target.mWoNumberLayout = Utils.findRequiredViewAsType(source, R.id.wo_number_layout, "field 'mWoNumberLayout'", LinearLayout.class);
    target.mGrantNumberLayout = Utils.findRequiredViewAsType(source, R.id.grant_number_layout, "field 'mGrantNumberLayout'", LinearLayout.class);
    target.mSignatureLayout = Utils.findRequiredViewAsType(source, R.id.signature_layout, "field 'mSignatureLayout'", LinearLayout.class);
    target.mSubtotalLayout = Utils.findRequiredViewAsType(source, R.id.subtotal_layout, "field 'mSubtotalLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditApprovalActivity target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping these references lets the activity and its views be garbage collected even while
    // this binding object is still held.
    this.target = null;

    target.mToolBar = null;
    target.mApproveButton = null;
    target.mApproverLayout = null;
    target.mEmailLayout = null;
    target.mDepartmentLayout = null;
    target.mGlcodingLayout = null;
    target.mAfeLayout = null;
    target.mCostCenterLayout = null;
    target.mPoNumberLayout = null;
    target.mWoNumberLayout = null;
    target.mGrantNumberLayout = null;
    target.mSignatureLayout = null;
    target.mSubtotalLayout = null;
  }
}
