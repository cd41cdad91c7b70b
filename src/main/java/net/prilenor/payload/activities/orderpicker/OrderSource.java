package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import k.d_2;

import net.prilenor.payload.data.gen.Order;

/**
 * The presenter passes only "start" as orderPosition.
 */
public interface OrderSource {
  d_2<List<Order>> getOrdersForLocation(long locationId, String eventType, String orderPosition);

  d_2<List<Order>> getAllOrders();

  d_2<List<Order>> getOrdersForCompany(long locationId, String eventType, String orderPosition);
}
