/*
 * Assigns ManualRateActivity's five annotated view fields from the given root view, and clears
 * them again on unbind. findRequiredViewAsType fails when an id is missing or its view has another
 * type, and it names the field in the message.
 */
package net.prilenor.payload.activities.ratepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ManualRateActivity_ViewBinding implements Unbinder {
  private ManualRateActivity target;

  public ManualRateActivity_ViewBinding(ManualRateActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mDone = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'mDone'", TextView.class);
    target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'mDescriptionLayout'", LinearLayout.class);
    target.mAmountLayout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'mAmountLayout'", LinearLayout.class);
    target.mUnitLayout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'mUnitLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManualRateActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mDone = null;
    target.mDescriptionLayout = null;
    target.mAmountLayout = null;
    target.mUnitLayout = null;
  }
}
