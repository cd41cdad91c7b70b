/*
 * Binds the destination detail activity's fourteen views by id after the map activity's own
 * bindings are made, and releases them on unbind. The super constructor runs first, so inherited
 * fields are bound before these. Each lookup throws if the id is missing or the view is of another
 * type. unbind clears this class's target and fields, throwing if called twice, and then lets the
 * superclass clear its own.
 */
package net.prilenor.payload.activities.destinationdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.LoadMapActivity_ViewBinding;

public class DestinationDetailActivity_ViewBinding extends LoadMapActivity_ViewBinding {
  private DestinationDetailActivity target;

  public DestinationDetailActivity_ViewBinding(DestinationDetailActivity target, View source) {
    super(target, source);

    // The target is also kept here so unbind can clear this class's own fields.
    this.target = target;

    // Each id must exist in the activity layout; the quoted string names the field in the failure
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSiteLabel = Utils.findRequiredViewAsType(source, R.id.site_label, "field 'mSiteLabel'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'mNameTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'mAddressTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.location_description, "field 'mDescriptionTextView'", TextView.class);
    target.mDirectionsTextView = Utils.findRequiredViewAsType(source, R.id.location_directions, "field 'mDirectionsTextView'", TextView.class);
    target.mDestinationLabel = Utils.findRequiredViewAsType(source, R.id.destination_label, "field 'mDestinationLabel'", TextView.class);
    target.mDestinationDate = Utils.findRequiredViewAsType(source, R.id.destination_date, "field 'mDestinationDate'", TextView.class);
    target.mDestinationNotes = Utils.findRequiredViewAsType(source, R.id.destination_notes, "field 'mDestinationNotes'", TextView.class);
    target.mDocumentsContainer = Utils.findRequiredViewAsType(source, R.id.document_container, "field 'mDocumentsContainer'", LinearLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mCollapsinToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsinToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    DestinationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mSiteLabel = null;
    target.mNameTextView = null;
    target.mAddressTextView = null;
    target.mDescriptionTextView = null;
    target.mDirectionsTextView = null;
    target.mDestinationLabel = null;
    target.mDestinationDate = null;
    target.mDestinationNotes = null;
    target.mDocumentsContainer = null;
    target.mAppBarLayout = null;
    target.mCoordinatorLayout = null;
    target.mNestedScrollView = null;
    target.mCollapsinToolbarLayout = null;

    // The superclass clears its bindings last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
