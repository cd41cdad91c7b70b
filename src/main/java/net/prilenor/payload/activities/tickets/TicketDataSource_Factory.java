/*
 * Dagger factory that builds TicketDataSource through TicketModule; each get call asks the module
 * again, and TicketModule returns a new instance every time.
 */
package net.prilenor.payload.activities.tickets;

import dagger.internal.Factory;

public final class TicketDataSource_Factory implements Factory<TicketDataSource> {
  private final TicketModule module;

  public TicketDataSource_Factory(TicketModule module) {
    this.module = module;
  }

  public static TicketDataSource_Factory create(TicketModule module) {
    return new TicketDataSource_Factory(module);
  }

  public static TicketDataSource provideDataSource(TicketModule module) {
    TicketDataSource dataSource = module.provideDataSource();
    // Throws if the module returns null, so a null never reaches a consumer.
    dagger.internal.Preconditions.checkNotNullFromProvides(dataSource);
    return dataSource;
  }

  @Override
  public TicketDataSource get() {
    return provideDataSource(module);
  }
}
