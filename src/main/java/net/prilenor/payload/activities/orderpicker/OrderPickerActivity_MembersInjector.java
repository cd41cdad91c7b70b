/*
 * Fills the activity's presenter field from a provider; each injectMembers call takes a new get()
 * from it, so whether screens share a presenter depends on how the provider is bound.
 */
package net.prilenor.payload.activities.orderpicker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderPickerActivity_MembersInjector implements MembersInjector<OrderPickerActivity> {
  private final Provider<OrderPickerPresenter> presenterProvider;

  public OrderPickerActivity_MembersInjector(Provider<OrderPickerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(OrderPickerActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OrderPickerActivity instance, OrderPickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
