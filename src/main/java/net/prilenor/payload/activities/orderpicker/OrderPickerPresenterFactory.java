/*
 * Supplies order picker presenters to Dagger. Each get() pulls a fresh order source from the
 * provider and hands it, with the module, to the static providePresenter, which asks the module to
 * build the presenter. A null presenter from the module fails the provides check instead of
 * reaching the injection site, and the static method can be called without a factory instance.
 */
package net.prilenor.payload.activities.orderpicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderPickerPresenterFactory implements Factory<OrderPickerPresenter> {
  private final OrderPickerModule module;

  private final Provider<OrderSource> orderSourceProvider;

  public OrderPickerPresenterFactory(OrderPickerModule module,
      Provider<OrderSource> orderSourceProvider) {
    this.module = module;
    this.orderSourceProvider = orderSourceProvider;
  }

  @Override
  public OrderPickerPresenter get() {
    return providePresenter(module, orderSourceProvider.get());
  }

  public static OrderPickerPresenterFactory create(OrderPickerModule module,
      Provider<OrderSource> orderSourceProvider) {
    return new OrderPickerPresenterFactory(module, orderSourceProvider);
  }

  public static OrderPickerPresenter providePresenter(OrderPickerModule instance,
      OrderSource orderSource) {
    OrderPickerPresenter presenter = instance.createPresenter(orderSource);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
