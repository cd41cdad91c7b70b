package net.prilenor.payload.activities.ratepicker;

import d.b.b_2;
import d.b.d_2;

import g.a.a_2;

/**
 * Builds the presenter from the module and a data source provider.
 */
public final class RatePickerModule_ProvidePresenterFactory implements b_2<RatePickerPresenter> {
  private final RatePickerModule module;

  private final a_2<RateSearchDataSource> dataSourceProvider;

  public RatePickerModule_ProvidePresenterFactory(RatePickerModule module,
      a_2<RateSearchDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public RatePickerPresenter get() {
    // The data source is fetched from its provider on every get, and each call builds a new
    // presenter.
    return providePresenterStatic(module, dataSourceProvider.get());
  }

  public static RatePickerModule_ProvidePresenterFactory create(RatePickerModule module,
      a_2<RateSearchDataSource> dataSourceProvider) {
    return new RatePickerModule_ProvidePresenterFactory(module, dataSourceProvider);
  }

  public static RatePickerPresenter providePresenterStatic(RatePickerModule instance,
      RateSearchDataSource dataSource) {
    RatePickerPresenter presenter = instance.providePresenter(dataSource);
    d_2.d(presenter);
    return presenter;
  }
}
