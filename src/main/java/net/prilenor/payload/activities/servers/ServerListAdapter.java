/*
 * Shows the server list as a RecyclerView with two kinds of items, section headers and server
 * rows, chosen by each ServerEntry's type. Rows mark the entry whose URL matches the current
 * server URL. They pass taps and long presses to a ServerActionListener supplied by the owner. The
 * adapter keeps the list reference it is given, so the owner can edit that list in place and then
 * notify.
 */
package net.prilenor.payload.activities.servers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilenor.payload.R;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ServerEntry> servers;
    ServerActionListener listener;
    /**
     * This starts empty, and the row check also needs a non-empty URL, so no row is marked until a
     * URL is set.
     */
    private String currentServerUrl = "";

    public interface ServerActionListener {
        void onDeleteRequested(ServerEntry server);
        void onSetDefaultRequested(ServerEntry server);
    }

    public ServerListAdapter(List<ServerEntry> servers, ServerActionListener listener) {
        this.servers = servers;
        this.listener = listener;
    }

    /**
     * This does not refresh visible rows, so the caller must notify or reload afterwards, as
     * setDefaultServer does through reloadServers.
     */
    public void setCurrentServerUrl(String url) {
        this.currentServerUrl = url;
    }

    public void updateServers(List<ServerEntry> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a server row and 2 is a section header; anything other than ROW, including a
        // null type read from stored JSON, becomes a header.
        if (servers.get(position).type == ServerEntry.ItemType.ROW) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created in onCreateViewHolder, so view type and holder
        // always stay matched.
        if (holder instanceof ServerListAdapterViewHolder) {
            ((ServerListAdapterViewHolder) holder).bind(servers.get(position));
        } else {
            ((SectionViewHolder) holder).bind(servers.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.servers_row_item, parent, false);
            return new ServerListAdapterViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
            return new SectionViewHolder(layoutView);
        }
    }


    public class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;


        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ServerEntry server) {
            title.setText(server.getName());
        }

    }

    /**
     * Non-static, so bind can reach the adapter's listener and currentServerUrl.
     */
    public class ServerListAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.server_name)
        TextView server_name;

        @BindView(R.id.server_url)
        TextView server_url;

        @BindView(R.id.current_server_icon)
        ImageView current_server_icon;

        public ServerListAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ServerEntry server) {

            server_name.setText(server.getName());
            server_url.setText(server.getUrl());

            // The icon state must be set both ways because holders are recycled. With
            // currentServerUrl equal to a preset's URL, only that row shows it, and GONE also
            // removes the icon's space.
            if (server.getUrl().equals(currentServerUrl) && !TextUtils.isEmpty(server.getUrl())) {
                current_server_icon.setVisibility(View.VISIBLE);
            } else {
                current_server_icon.setVisibility(View.GONE);
            }

            // A tap asks the owner to confirm making this entry the default server.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSetDefaultRequested(server);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only entries created with source "custom" can be deleted; preset rows ignore
                    // the long press but still consume it.
                    if (server.getSource().equals("custom")) {
                        listener.onDeleteRequested(server);
                    }
                    // Consumed, so the click does not also fire on release.
                    return true;
                }
            });

        }

    }

}
