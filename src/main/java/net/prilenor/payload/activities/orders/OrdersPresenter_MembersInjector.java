package net.prilenor.payload.activities.orders;

import d.a_2;

import net.prilenor.payload.data.rxdao.CachedRxRao;

/**
 * Writes the cachedRxRao field directly, so that field must stay package-visible and non-final.
 */
public final class OrdersPresenter_MembersInjector implements a_2<OrdersPresenter> {
  public static void injectCachedRxRao(OrdersPresenter instance, CachedRxRao cachedRxRao) {
    instance.cachedRxRao = cachedRxRao;
  }
}
