package net.prilenor.payload.activities.orders;

import dagger.MembersInjector;

import net.prilenor.payload.data.rxdao.CachedRxRao;

/**
 * Writes the cachedRxRao field directly, so that field must stay package-visible and non-final.
 */
public final class OrdersPresenter_MembersInjector implements MembersInjector<OrdersPresenter> {
  public static void injectCachedRxRao(OrdersPresenter instance, CachedRxRao cachedRxRao) {
    instance.cachedRxRao = cachedRxRao;
  }
}
