/*
 * ButterKnife binding for OcrCaptureActivity. The constructor fills the four view fields from the
 * content view, with a type check on each, and wires the flash button to toggleFlashLight. unbind
 * clears the fields and removes that listener.
 */
package net.prilenor.payload.activities.events.ocr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public final class OcrCaptureActivity_ViewBinding implements Unbinder {
  private OcrCaptureActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View cameraLightView;

  public OcrCaptureActivity_ViewBinding(final OcrCaptureActivity target, View source) {
    this.target = target;

    target.mCapturedValuesContainer = Utils.findRequiredViewAsType(source, R.id.capture_values_container, "field 'mCapturedValuesContainer'", LinearLayout.class);
    target.mViewFinder = Utils.findRequiredViewAsType(source, R.id.view_finder, "field 'mViewFinder'", OcrOverlay.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    View view;
    view = Utils.findRequiredView(source, R.id.camera_light, "field 'cameraLight' and method 'toggleFlashLight'");
    target.cameraLight = Utils.castView(view, R.id.camera_light, "field 'cameraLight'", ImageView.class);
    cameraLightView = view;
    // The debouncing listener ignores further clicks until the previous click's reset is posted
    // back to the main thread, so a quick double tap toggles the torch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFlashLight();
      }
    });
  }

  @Override
  public void unbind() {
    OcrCaptureActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCapturedValuesContainer = null;
    target.mViewFinder = null;
    target.mPreview = null;
    target.cameraLight = null;

    cameraLightView.setOnClickListener(null);
    cameraLightView = null;
  }
}
