/*
 * Fills a server row holder's name, URL and current-server icon fields from the row view by id,
 * and nulls them on unbind so the holder no longer references those views.
 */
package net.prilenor.payload.activities.servers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilenor.payload.R;

public class ServerListAdapter$ServerListAdapterViewHolder_ViewBinding implements Unbinder {
  private ServerListAdapter.ServerListAdapterViewHolder target;

  public ServerListAdapter$ServerListAdapterViewHolder_ViewBinding(
      ServerListAdapter.ServerListAdapterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the view or has a different view type, and
    // names the affected field in the message.
    target.server_name = Utils.findRequiredViewAsType(source, R.id.server_name, "field 'server_name'", TextView.class);
    target.server_url = Utils.findRequiredViewAsType(source, R.id.server_url, "field 'server_url'", TextView.class);
    target.current_server_icon = Utils.findRequiredViewAsType(source, R.id.current_server_icon, "field 'current_server_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServerListAdapter.ServerListAdapterViewHolder target = this.target;
    // Clearing target before nulling the fields makes any later unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.server_name = null;
    target.server_url = null;
    target.current_server_icon = null;
  }
}
