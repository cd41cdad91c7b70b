/*
 * Supplies order lists as Observables, either all orders or those queried by location id, event
 * type and order position.
 */
package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.gen.Order;

public interface OrderSource {
  Observable<List<Order>> getOrdersForLocation(long locationId, String eventType, String orderPosition);

  Observable<List<Order>> getAllOrders();

  Observable<List<Order>> getOrdersForCompany(long locationId, String eventType, String orderPosition);
}
