/*
 * Dagger factory for the StartTicketPresenter. get() first pulls a ClientCompanySource from the
 * injected provider, then hands it to the static providePresenter. That method asks
 * StartTicketModule to build the presenter and rejects a null result through
 * checkNotNullFromProvides. The static methods let a caller build a presenter without holding a
 * factory instance.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartTicketPresenterFactory implements Factory<StartTicketPresenter> {
  private final StartTicketModule module;

  private final Provider<ClientCompanySource> companySourceProvider;

  public StartTicketPresenterFactory(StartTicketModule module,
      Provider<ClientCompanySource> companySourceProvider) {
    this.module = module;
    this.companySourceProvider = companySourceProvider;
  }

  public static StartTicketPresenterFactory create(StartTicketModule module,
      Provider<ClientCompanySource> companySourceProvider) {
    return new StartTicketPresenterFactory(module, companySourceProvider);
  }

  public static StartTicketPresenter providePresenter(StartTicketModule module,
      ClientCompanySource source) {
    StartTicketPresenter presenter = module.provideStartTicketPresenter(source);
    dagger.internal.Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public StartTicketPresenter get() {
    // A source is requested from the provider on every get(), so with CompanySourceFactory behind
    // it each presenter receives its own new source.
    return providePresenter(module, companySourceProvider.get());
  }
}
