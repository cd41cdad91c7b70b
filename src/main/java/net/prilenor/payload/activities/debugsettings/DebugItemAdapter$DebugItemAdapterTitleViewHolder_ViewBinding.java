/*
 * Binds the title row holder's single TextView from the row view by id, throwing if it is missing
 * or of another type. unbind clears it and the stored target, so a second call throws
 * IllegalStateException.
 */
package net.prilenor.payload.activities.debugsettings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class DebugItemAdapter$DebugItemAdapterTitleViewHolder_ViewBinding implements Unbinder {
  private DebugItemAdapter.DebugItemAdapterTitleViewHolder target;

  public DebugItemAdapter$DebugItemAdapterTitleViewHolder_ViewBinding(
      DebugItemAdapter.DebugItemAdapterTitleViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DebugItemAdapter.DebugItemAdapterTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.title = null;
  }
}
