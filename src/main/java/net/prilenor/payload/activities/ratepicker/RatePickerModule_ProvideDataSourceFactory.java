/*
 * Produces a RateSearchDataSource by calling the module's provideDataSource on each get, with no
 * caching in this class. checkNotNullFromProvides makes a null from the module fail at once,
 * instead of later at the point of use.
 */
package net.prilenor.payload.activities.ratepicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RatePickerModule_ProvideDataSourceFactory implements Factory<RateSearchDataSource> {
  private final RatePickerModule module;

  public RatePickerModule_ProvideDataSourceFactory(RatePickerModule module) {
    this.module = module;
  }

  @Override
  public RateSearchDataSource get() {
    return provideDataSourceStatic(module);
  }

  public static RatePickerModule_ProvideDataSourceFactory create(RatePickerModule module) {
    return new RatePickerModule_ProvideDataSourceFactory(module);
  }

  public static RateSearchDataSource provideDataSourceStatic(RatePickerModule instance) {
    RateSearchDataSource dataSource = instance.provideDataSource();
    Preconditions.checkNotNullFromProvides(dataSource);
    return dataSource;
  }
}
