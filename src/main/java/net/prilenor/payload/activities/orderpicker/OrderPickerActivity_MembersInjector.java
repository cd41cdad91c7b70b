package net.prilenor.payload.activities.orderpicker;

import dagger.MembersInjector;

public final class OrderPickerActivity_MembersInjector implements MembersInjector<OrderPickerActivity> {
  /**
   * Assigns the package-private presenter field directly. It has to run before readIntent uses the
   * presenter.
   */
  public static void injectPresenter(OrderPickerActivity instance, OrderPickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
