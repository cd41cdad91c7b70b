/*
 * Assigns ServersActivity's recyclerView and toolBar fields from the given view by id, and nulls
 * them again on unbind.
 */
package net.prilenor.payload.activities.servers;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ServersActivity_ViewBinding implements Unbinder {
  private ServersActivity target;

  public ServersActivity_ViewBinding(ServersActivity target, View source) {
    this.target = target;

    // Throws at bind time if the view lacks either id or holds a different view type there, and
    // names the affected field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ServersActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolBar = null;
  }
}
