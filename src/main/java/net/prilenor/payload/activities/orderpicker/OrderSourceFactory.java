/*
 * Supplies order sources to Dagger by calling the module's createOrderSource on every get(). The
 * static provideOrderSource does the work so it needs no factory instance, and a null source fails
 * its provides check.
 */
package net.prilenor.payload.activities.orderpicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderSourceFactory implements Factory<OrderSource> {
  private final OrderPickerModule module;

  public OrderSourceFactory(OrderPickerModule module) {
    this.module = module;
  }

  @Override
  public OrderSource get() {
    return provideOrderSource(module);
  }

  public static OrderSourceFactory create(OrderPickerModule module) {
    return new OrderSourceFactory(module);
  }

  public static OrderSource provideOrderSource(OrderPickerModule instance) {
    OrderSource orderSource = instance.createOrderSource();
    Preconditions.checkNotNullFromProvides(orderSource);
    return orderSource;
  }
}
