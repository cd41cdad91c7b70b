/*
 * Assigns RatePickerActivity's five bound view fields from the root view, and clears them on
 * unbind. findRequiredViewAsType fails when an id is missing or its view is not of the expected
 * type, and it puts the quoted field name in the message.
 */
package net.prilenor.payload.activities.ratepicker;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class RatePickerActivity_ViewBinding implements Unbinder {
  private RatePickerActivity target;

  public RatePickerActivity_ViewBinding(RatePickerActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mResultsView = Utils.findRequiredViewAsType(source, R.id.rate_results, "field 'mResultsView'", RecyclerView.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.search_rates_input, "field 'searchTextField'", SearchView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.search_rates_card, "field 'cardView'", CardView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.no_rate_results_found_card, "field 'noResultsView'", CardView.class);
  }

  @Override
  public void unbind() {
    RatePickerActivity target = this.target;
    // A second unbind throws, since the first sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mResultsView = null;
    target.searchTextField = null;
    target.cardView = null;
    target.noResultsView = null;
  }
}
