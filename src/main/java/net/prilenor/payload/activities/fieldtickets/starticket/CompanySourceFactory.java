/*
 * Dagger factory that yields a ClientCompanySource. get() calls the static provideCompanySource,
 * which asks the StartTicketModule for an instance and fails fast through checkNotNullFromProvides
 * if the module returns null. The module builds a new ClientCompanySourceImpl on each call, so
 * each get() yields a fresh object.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import dagger.internal.Factory;

public final class CompanySourceFactory implements Factory<ClientCompanySource> {
  private final StartTicketModule module;

  public CompanySourceFactory(StartTicketModule module) {
    this.module = module;
  }

  public static CompanySourceFactory create(StartTicketModule module) {
    return new CompanySourceFactory(module);
  }

  public static ClientCompanySource provideCompanySource(StartTicketModule module) {
    ClientCompanySource source = module.provideCompanySource();
    dagger.internal.Preconditions.checkNotNullFromProvides(source);
    return source;
  }

  @Override
  public ClientCompanySource get() {
    return provideCompanySource(module);
  }
}
