/*
 * Builds a RatePickerPresenter by asking the data source provider for an instance and passing it
 * to the module's providePresenter. Each get repeats both steps, so whether presenters share a
 * data source depends on the injected provider. A null presenter from the module fails right away
 * through checkNotNullFromProvides.
 */
package net.prilenor.payload.activities.ratepicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RatePickerModule_ProvidePresenterFactory implements Factory<RatePickerPresenter> {
  private final RatePickerModule module;

  private final Provider<RateSearchDataSource> dataSourceProvider;

  public RatePickerModule_ProvidePresenterFactory(RatePickerModule module,
      Provider<RateSearchDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public RatePickerPresenter get() {
    return providePresenterStatic(module, dataSourceProvider.get());
  }

  public static RatePickerModule_ProvidePresenterFactory create(RatePickerModule module,
      Provider<RateSearchDataSource> dataSourceProvider) {
    return new RatePickerModule_ProvidePresenterFactory(module, dataSourceProvider);
  }

  public static RatePickerPresenter providePresenterStatic(RatePickerModule instance,
      RateSearchDataSource dataSource) {
    RatePickerPresenter presenter = instance.providePresenter(dataSource);
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
