package net.prilenor.payload.activities.orderpicker;

import d.a_2;

public final class OrderPickerActivity_MembersInjector implements a_2<OrderPickerActivity> {
  /**
   * Assigns the package-private presenter field directly. It has to run before readIntent uses the
   * presenter.
   */
  public static void injectPresenter(OrderPickerActivity instance, OrderPickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
