/*
 * Connects SectionViewHolder's title field to the TextView with id title in the item view, and
 * clears it again on unbind.
 */
package net.prilenor.payload.activities.servers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ServerListAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private ServerListAdapter.SectionViewHolder target;

  public ServerListAdapter$SectionViewHolder_ViewBinding(
      ServerListAdapter.SectionViewHolder target, View source) {
    this.target = target;

    // Throws if the view has no title id or it is not a TextView, so a mismatched layout fails as
    // soon as the holder is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ServerListAdapter.SectionViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
