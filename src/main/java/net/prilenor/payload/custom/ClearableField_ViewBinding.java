/*
 * ButterKnife binding that assigns ClearableField's container, clear button and input fields from
 * the inflated view, using the raw type, and nulls them on unbind.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ClearableField_ViewBinding implements Unbinder {
  private ClearableField target;

  public ClearableField_ViewBinding(ClearableField target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw IllegalStateException.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.clearable_field_container, "field 'mContainer'", FrameLayout.class);
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_field_button, "field 'mClearButton'", ImageView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_field, "field 'mInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ClearableField target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mClearButton = null;
    target.mInput = null;
  }
}
