/*
 * ButterKnife binding that assigns FieldListManager's outer container, list container and add
 * button from its inflated layout, using the raw type, and nulls them on unbind.
 */
package net.prilenor.payload.custom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class FieldListManager_ViewBinding implements Unbinder {
  private FieldListManager target;

  public FieldListManager_ViewBinding(FieldListManager target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.manager_container, "field 'mContainer'", LinearLayout.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mListContainer'", LinearLayout.class);
    // The add button is looked up as the AddButton class, so the layout must declare that custom
    // view at this id.
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_new_button, "field 'mAddButton'", AddButton.class);
  }

  @Override
  public void unbind() {
    FieldListManager target = this.target;
    // Throws on a second unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mListContainer = null;
    target.mAddButton = null;
  }
}
