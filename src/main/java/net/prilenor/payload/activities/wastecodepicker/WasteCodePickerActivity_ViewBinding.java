/*
 * Looks up by id, in a root view, the six views WasteCodePickerActivity uses: toolbar, list,
 * search field, two cards and add button. It assigns them to the activity and clears them on
 * unbind.
 */
package net.prilenor.payload.activities.wastecodepicker;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.AddButton;

public class WasteCodePickerActivity_ViewBinding implements Unbinder {
  private WasteCodePickerActivity target;

  public WasteCodePickerActivity_ViewBinding(WasteCodePickerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.search_tickets_text_input, "field 'searchTextField'", SearchView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'cardView'", CardView.class);
    target.noResultsView = Utils.findRequiredViewAsType(source, R.id.no_results_found_card, "field 'noResultsView'", CardView.class);
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.add_new_button, "field 'addNewButton'", AddButton.class);
  }

  @Override
  public void unbind() {
    WasteCodePickerActivity target = this.target;
    // Unbinding twice throws; the target is released before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so code that touches them must not run
    // later.
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.searchTextField = null;
    target.cardView = null;
    target.noResultsView = null;
    target.addNewButton = null;
  }
}
