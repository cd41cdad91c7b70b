/*
 * Binds the item row holder's title and value TextViews from the row view and clears them again on
 * unbind. Each lookup by id throws if the view is missing or of another type. unbind works once; a
 * second call throws IllegalStateException because the target is already gone.
 */
package net.prilenor.payload.activities.debugsettings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DebugItemAdapter$DebugItemAdapterItemViewHolder_ViewBinding implements Unbinder {
  private DebugItemAdapter.DebugItemAdapterItemViewHolder target;

  public DebugItemAdapter$DebugItemAdapterItemViewHolder_ViewBinding(
      DebugItemAdapter.DebugItemAdapterItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    DebugItemAdapter.DebugItemAdapterItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields is what makes any later unbind fail at the
    // check above.
    this.target = null;

    target.title = null;
    target.value = null;
  }
}
