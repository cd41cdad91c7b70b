/*
 * Returns the order list unchanged as an Iterable so that flatMapIterable emits each order on its
 * own; it holds no state, so one shared instance serves.
 */
package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import rx.functions.Func1;

import net.prilenor.payload.data.gen.Order;

public final class OrderListMapper implements Func1<List<Order>, Iterable<Order>> {

  public static final OrderListMapper INSTANCE = new OrderListMapper();

  private OrderListMapper() {
  }

  @Override public final Iterable<Order> call(final List<Order> orderList) {
    return orderList;
  }

}
