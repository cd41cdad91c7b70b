/*
 * Shows a mixed list of section headers and order rows. getItemViewType maps ROW entries to type 1
 * and every other mode to type 2, and onCreateViewHolder and onBindViewHolder pick the layout and
 * holder from that type. A tap on an order row reports that row's order to the listener, then
 * marks the position as the only selected one and redraws the list.
 */
package net.prilenor.payload.activities.orderpicker;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Order;

public class OrderPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Replaced whole by setItems and read directly, without a copy.
   */
  List<OrderListRow> items;
  OnOrderClickListener listener;
  /**
   * Positions marked by a tap; at most one is true because each tap clears the array first.
   */
  SparseBooleanArray selectedPositions;

  public OrderPickerAdapter(List<OrderListRow> items, OnOrderClickListener listener) {
    new HashMap<>();
    this.items = items;
    selectedPositions = new SparseBooleanArray();
    this.listener = listener;
  }

  /**
   * Every row is rebound; selectedPositions is not cleared, so the same index stays marked in a
   * new list.
   */
  public void setItems(List<OrderListRow> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (items.get(position).mode == OrderListRow.ListMode.ROW) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The holder type chooses the binding: order rows get their order and selection flag, section
    // rows only their label.
    if (viewHolder instanceof OrderPickerHolder) {
      Order order = items.get(position).getOrder();
      OrderPickerHolder holder = (OrderPickerHolder) viewHolder;
      holder.bind(order, selectedPositions.get(position, false));
    } else {
      OrderPickerSectionHolder holder = (OrderPickerSectionHolder) viewHolder;
      holder.setTitle(items.get(position).getLabel());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v1 = null;
    View v2 = null;

    // Type 1 is an order row; any other value builds a section header.
    if (viewType == 1) {
      v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_picker_row_item, parent, false);
      return new OrderPickerHolder(v1);
    } else {
      v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_section_item, parent, false);
      return new OrderPickerSectionHolder(v2);
    }
  }

  interface OnOrderClickListener {
    void onOrderClick(Order order);
  }

  public class OrderPickerSectionHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    TextView titleView;

    public OrderPickerSectionHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void setTitle(String title) {
      this.titleView.setText(title);
    }
  }

  public class OrderPickerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.main_line)
    TextView mMainLine;
    @BindView(R.id.second_line)
    TextView mSecondLine;
    @BindView(R.id.third_line)
    TextView mThirdLine;
    @BindView(R.id.icon)
    ImageView icon;

    Order order;

    public OrderPickerHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The order comes from the last bind, so it is the one this row currently shows.
          getOuter().listener.onOrderClick(order);
          selectedPositions.clear();
          selectedPositions.put(getAdapterPosition(), true);
          notifyDataSetChanged();
        }
      });
    }

    private void bind(Order order, boolean isSelected) {
      this.order = order;
      mMainLine.setText(order.getPayloadId());
      mSecondLine.setText(order.getJobTitle());
      mThirdLine.setText(order.getOrderListSubtitle());
    }

    final OrderPickerAdapter getOuter() {
      return OrderPickerAdapter.this;
    }
  }
}
