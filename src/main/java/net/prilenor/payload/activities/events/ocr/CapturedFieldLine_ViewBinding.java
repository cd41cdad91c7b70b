/*
 * ButterKnife binding for CapturedFieldLine. The constructor fills the three view fields from the
 * inflated layout and fails if a view is missing or has the wrong type, and unbind clears the
 * fields.
 */
package net.prilenor.payload.activities.events.ocr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class CapturedFieldLine_ViewBinding implements Unbinder {
  private CapturedFieldLine target;

  public CapturedFieldLine_ViewBinding(CapturedFieldLine target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CapturedFieldLine target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mValue = null;
    target.mIcon = null;
  }
}
