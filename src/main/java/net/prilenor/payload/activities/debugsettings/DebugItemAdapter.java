/*
 * Feeds a RecyclerView with DebugItem rows in two layouts: TITLE rows show only their label, and
 * ITEM rows show label and value. getItemViewType turns each item's ItemType into a view type
 * number, and onCreateViewHolder inflates the layout for that number. onBindViewHolder then picks
 * the bind method by the holder's class. The list is held by reference, and updateItems swaps it
 * and redraws all rows.
 */
package net.prilenor.payload.activities.debugsettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilenor.payload.R;

public class DebugItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DebugItem> items;

    public DebugItemAdapter(List<DebugItem> items) {
        this.items = items;
    }

    public void updateItems(List<DebugItem> items) {
        // The new list is stored by reference, not copied, and every row is rebound because no
        // finer change information is given.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TITLE maps to 2 and ITEM to 3; these numbers must match the checks in
        // onCreateViewHolder.
        if(items.get(position).getType() == DebugItem.ItemType.TITLE) {
            return 2;
        } else if(items.get(position).getType() == DebugItem.ItemType.ITEM){
            return 3;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type number, decides the binding; any holder that is
        // not a title holder is cast to an item holder.
        if(holder instanceof DebugItemAdapterTitleViewHolder) {
            ((DebugItemAdapterTitleViewHolder) holder).bind(items.get(position));
        } else {
            ((DebugItemAdapterItemViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_debug_title_item, parent, false);
            return new DebugItemAdapterTitleViewHolder(view);
        } else if(viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_debug_item, parent, false);
            return new DebugItemAdapterItemViewHolder(view);
        }

        return null;
    }

    public class DebugItemAdapterItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.value)
        TextView value;

        public DebugItemAdapterItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; the row layout must contain both ids or
            // binding fails.
            ButterKnife.bind(this, itemView);
        }

        public void bind(DebugItem item) {
            // getTitle yields the label string that was passed first to the DebugItem constructor.
            title.setText(item.getTitle());
            value.setText(item.getValue());
        }
    }

    public class DebugItemAdapterTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        public DebugItemAdapterTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(DebugItem item) {
            title.setText(item.getTitle());
        }
    }
}
