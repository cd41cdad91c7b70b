/*
 * ButterKnife binding for OcrOverlay. The constructor fills the seven view fields from the
 * inflated view finder layout, and unbind clears them, which can be done once.
 */
package net.prilenor.payload.activities.events.ocr;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class OcrOverlay_ViewBinding implements Unbinder {
  private OcrOverlay target;

  public OcrOverlay_ViewBinding(OcrOverlay target, View source) {
    this.target = target;

    // Fields typed LinearLayout are looked up with a type check and fail if the view has another
    // type. The five plain View fields accept any view but still fail if the id is missing.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", LinearLayout.class);
    target.mDoneView = Utils.findRequiredView(source, R.id.done, "field 'mDoneView'");
    target.mTopFrame = Utils.findRequiredView(source, R.id.top_frame, "field 'mTopFrame'");
    target.mBottomFrame = Utils.findRequiredView(source, R.id.bottom_frame, "field 'mBottomFrame'");
    target.mLeftFrame = Utils.findRequiredView(source, R.id.left_frame, "field 'mLeftFrame'");
    target.mRightFrame = Utils.findRequiredView(source, R.id.right_frame, "field 'mRightFrame'");
    target.mSampleContent = Utils.findRequiredViewAsType(source, R.id.sample_content, "field 'mSampleContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OcrOverlay target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mDoneView = null;
    target.mTopFrame = null;
    target.mBottomFrame = null;
    target.mLeftFrame = null;
    target.mRightFrame = null;
    target.mSampleContent = null;
  }
}
