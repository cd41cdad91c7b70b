/*
 * Sets the cachedRxRao field of an OrdersPresenter. injectMembers asks the provider for a value on
 * each call, and the static method assigns a value the caller already has.
 */
package net.prilenor.payload.activities.orders;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.prilenor.payload.data.rxdao.CachedRxRao;

public final class OrdersPresenter_MembersInjector implements MembersInjector<OrdersPresenter> {
  private final Provider<CachedRxRao> cachedRxRaoProvider;

  public OrdersPresenter_MembersInjector(Provider<CachedRxRao> cachedRxRaoProvider) {
    this.cachedRxRaoProvider = cachedRxRaoProvider;
  }

  @Override
  public void injectMembers(OrdersPresenter instance) {
    injectCachedRxRao(instance, cachedRxRaoProvider.get());
  }

  public static void injectCachedRxRao(OrdersPresenter instance, CachedRxRao cachedRxRao) {
    instance.cachedRxRao = cachedRxRao;
  }
}
