/*
 * Connects the activity's layout to its fields and its text-change handler. The constructor looks
 * up three views by id, assigns them into the target, and attaches a watcher that forwards each
 * search-input change to onSearchTextChanged. unbind undoes both steps. The input and watcher are
 * kept in fields so that exact watcher can be removed later.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class LocationSelectorActivity_ViewBinding implements Unbinder {
  private LocationSelectorActivity target;

  private View searchTextInput;

  private TextWatcher searchTextInputWatcher;

  public LocationSelectorActivity_ViewBinding(final LocationSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing or the view has another type, and the message
    // names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchCard = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'mSearchCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.search_text_input, "method 'onSearchTextChanged'");
    searchTextInput = view;
    searchTextInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only onTextChanged forwards; the before and after callbacks do nothing.
        target.onSearchTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextInputWatcher);
  }

  @Override
  public void unbind() {
    LocationSelectorActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mSearchCard = null;

    ((TextView) searchTextInput).removeTextChangedListener(searchTextInputWatcher);
    searchTextInputWatcher = null;
    // Dropping the references lets the view and watcher be collected with the activity.
    searchTextInput = null;
  }
}
