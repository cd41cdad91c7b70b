/*
 * Dagger factory that builds TicketPresenter through TicketModule. On each get it takes the data
 * source from a Provider, so the presenter gets whatever instance that provider hands out.
 */
package net.prilenor.payload.activities.tickets;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketPresenter_Factory implements Factory<TicketPresenter> {
  private final TicketModule module;

  private final Provider<TicketDataSource> dataSourceProvider;

  public TicketPresenter_Factory(TicketModule module, Provider<TicketDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static TicketPresenter_Factory create(TicketModule module,
      Provider<TicketDataSource> dataSourceProvider) {
    return new TicketPresenter_Factory(module, dataSourceProvider);
  }

  public static TicketPresenter providePresenter(TicketModule module, TicketDataSource dataSource) {
    TicketPresenter presenter = module.providePresenter(dataSource);
    // A null from the module throws here instead of reaching the injected activity.
    dagger.internal.Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public TicketPresenter get() {
    return providePresenter(module, dataSourceProvider.get());
  }
}
