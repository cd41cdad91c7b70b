/*
 * Dagger factory for the presenter: each get() pulls a data source from its provider and asks the
 * module to build a presenter with it, throwing if the module returns null.
 */
package net.prilenor.payload.activities.vehiclepicker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehiclePickerPresenter_Factory implements Factory<VehiclePickerPresenter> {
  private final VehiclePickerModule module;

  private final Provider<VehicleDataSource> dataSourceProvider;

  public VehiclePickerPresenter_Factory(VehiclePickerModule module,
      Provider<VehicleDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static VehiclePickerPresenter_Factory create(VehiclePickerModule module,
      Provider<VehicleDataSource> dataSourceProvider) {
      return new VehiclePickerPresenter_Factory(module, dataSourceProvider);
  }

  public static VehiclePickerPresenter provideInstance(VehiclePickerModule module,
      VehicleDataSource dataSource) {
    VehiclePickerPresenter presenter = module.providePresenter(dataSource);
    dagger.internal.Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
      }

  @Override
  public VehiclePickerPresenter get() {
    // A data source is requested from the provider on each call and is never cached by this
    // factory.
    return provideInstance(module, dataSourceProvider.get());
      }
}
