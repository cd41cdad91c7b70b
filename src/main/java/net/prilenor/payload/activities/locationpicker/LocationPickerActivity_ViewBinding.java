/*
 * Fills LocationPickerActivity's five @BindView fields by finding each id under the source view
 * and casting it to the field's type, and clears them again in unbind. The quoted field names are
 * what findRequiredViewAsType reports when a required view is missing.
 */
package net.prilenor.payload.activities.locationpicker;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationPickerActivity_ViewBinding implements Unbinder {
  private LocationPickerActivity target;

  public LocationPickerActivity_ViewBinding(LocationPickerActivity target, View source) {
    this.target = target;

    // Each lookup must succeed; a missing id or a view of the wrong type stops the binding with an
    // error naming the field.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.search_tickets_text_input, "field 'searchTextField'", SearchView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'cardView'", CardView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.no_results_found_card, "field 'noResultsView'", CardView.class);
  }

  @Override
  public void unbind() {
    LocationPickerActivity target = this.target;
    // A second unbind throws, because the first call nulls target; that also drops this object's
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecyclerView = null;
    target.searchTextField = null;
    target.cardView = null;
    target.noResultsView = null;
  }
}
