/*
 * Callbacks the presenter uses to show rows, report a picked order, a refresh result or a
 * connection failure, and ask for confirmation.
 */
package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;

public interface OrderPickerView {
  void onOrderPicked(Order order);

  void showOrders(List<OrderListRow> orders);

  void showConnectionError();

  void onOrdersSaved();

  void confirmNonOrderLocation(String s, Order selected, Location location);
}
