/*
 * ButterKnife binding that fills AddButton's container, icon and label fields from the inflated
 * view by id, and clears them again on unbind.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class AddButton_ViewBinding implements Unbinder {
  private AddButton target;

  public AddButton_ViewBinding(AddButton target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another class.
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.add_button_container, "field 'mButtonContainer'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.add_button_image, "field 'mImageView'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.add_button_label, "field 'mLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AddButton target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonContainer = null;
    target.mImageView = null;
    target.mLabel = null;
  }
}
