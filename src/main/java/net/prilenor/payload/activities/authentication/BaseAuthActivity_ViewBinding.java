/*
 * Fills BaseAuthActivity's three shared view fields from a root view and clears them again on
 * unbind. Each lookup is required and typed, so a missing id or a wrong view class throws during
 * binding.
 */
package net.prilenor.payload.activities.authentication;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class BaseAuthActivity_ViewBinding implements Unbinder {
  private BaseAuthActivity target;

  public BaseAuthActivity_ViewBinding(BaseAuthActivity target, View view) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    target.mImageBackground = Utils.findRequiredViewAsType(view, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    target.mImageBackgroundBlurred = Utils.findRequiredViewAsType(view, R.id.image_background_blurred, "field 'mImageBackgroundBlurred'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseAuthActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mImageBackground = null;
    target.mImageBackgroundBlurred = null;
  }
}
