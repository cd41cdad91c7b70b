/*
 * Connects an EventActivity to its layout: the constructor finds each required view by id in
 * source, casts it to the field's type and stores it on the activity, and wires the scan,
 * close-image and photo buttons to the activity's handler methods. The three clickable views are
 * also kept in this object so unbind can detach their listeners. unbind may be called only once;
 * it clears the activity's view fields so they no longer reference the layout's views.
 */
package net.prilenor.payload.activities.events;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.prilenor.payload.R;
import net.prilenor.payload.util.TouchImageView;

public class EventActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EventActivity target;

  private View scanButtonView;

  private View closeImageView;

  private View photoButtonView;

  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before it is stored in its own field.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from source or the
    // view has another type; the quoted text names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.mDescRoot = Utils.findRequiredViewAsType(source, R.id.event_description_inputlayout, "field 'mDescRoot'", TextInputLayout.class);
    target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.event_description_edittextview, "field 'mDescriptionEditText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMediaButtonsContainer = Utils.findRequiredViewAsType(source, R.id.attachment_buttons_container, "field 'mMediaButtonsContainer'", LinearLayout.class);
    // Only a plain View is needed for the divider, so no cast is made.
    target.mMediaButtonsDivider = Utils.findRequiredView(source, R.id.attachment_buttons_divider, "field 'mMediaButtonsDivider'");
    target.mTouchRelease = Utils.findRequiredViewAsType(source, R.id.touch_release, "field 'mTouchRelease'", FrameLayout.class);
    target.mMeasurementContainer = Utils.findRequiredViewAsType(source, R.id.measurement_field_container, "field 'mMeasurementContainer'", LinearLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_line1, "field 'mToolbarTitle'", TextView.class);
    target.mLocationLine1 = Utils.findRequiredViewAsType(source, R.id.location_line1, "field 'mLocationLine1'", TextView.class);
    target.mLocationLine2 = Utils.findRequiredViewAsType(source, R.id.location_line2, "field 'mLocationLine2'", TextView.class);
    target.mToolbarSecondaryLine = Utils.findRequiredViewAsType(source, R.id.toolbar_line2, "field 'mToolbarSecondaryLine'", TextView.class);
    target.mLocationContainer = Utils.findRequiredViewAsType(source, R.id.locations_container, "field 'mLocationContainer'", LinearLayout.class);
    // The scan button is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.scan_button, "field 'mScanButton' and method 'scanButtonClicked'");
    target.mScanButton = Utils.castView(view, R.id.scan_button, "field 'mScanButton'", TextView.class);
    scanButtonView = view;
    // DebouncingOnClickListener ignores repeated taps in one quick burst, so a fast double tap
    // calls scanButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanButtonClicked();
      }
    });
    target.large_image_view = Utils.findRequiredViewAsType(source, R.id.large_image_view, "field 'large_image_view'", RelativeLayout.class);
    target.large_image = Utils.findRequiredViewAsType(source, R.id.large_image, "field 'large_image'", TouchImageView.class);
    // close_image and photo_button have no field on the activity; only their click handlers are
    // bound.
    view = Utils.findRequiredView(source, R.id.close_image, "method 'closeImage'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_button, "method 'photoButtonClicked'");
    photoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photoButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EventActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rootLayout = null;
    target.mDescRoot = null;
    target.mDescriptionEditText = null;
    target.mRecyclerView = null;
    target.mMediaButtonsContainer = null;
    target.mMediaButtonsDivider = null;
    target.mTouchRelease = null;
    target.mMeasurementContainer = null;
    target.mToolbarTitle = null;
    target.mLocationLine1 = null;
    target.mLocationLine2 = null;
    target.mToolbarSecondaryLine = null;
    target.mLocationContainer = null;
    target.mScanButton = null;
    target.large_image_view = null;
    target.large_image = null;

    // The listeners are removed so the views stop holding the anonymous listeners, each of which
    // references target.
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
    photoButtonView.setOnClickListener(null);
    photoButtonView = null;
  }
}
