package net.prilenor.payload.activities.vehiclepicker;

import d.b.b_2;

import g.a.a_2;

/**
 * Each get() builds a new presenter from the module, using a data source taken from the provider
 * at that moment.
 */
public final class VehiclePickerPresenter_Factory implements b_2<VehiclePickerPresenter> {
  private final VehiclePickerModule module;

  private final a_2<VehicleDataSource> dataSourceProvider;

  public VehiclePickerPresenter_Factory(VehiclePickerModule module,
      a_2<VehicleDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static VehiclePickerPresenter_Factory create(VehiclePickerModule module,
      a_2<VehicleDataSource> dataSourceProvider) {
      return new VehiclePickerPresenter_Factory(module, dataSourceProvider);
  }

  public static VehiclePickerPresenter provideInstance(VehiclePickerModule module,
      VehicleDataSource dataSource) {
    // providePresenter constructs a new VehiclePickerPresenterImpl on every call, so presenters
    // are never shared.
    VehiclePickerPresenter presenter = module.providePresenter(dataSource);
    d.b.d_2.d(presenter);
    return presenter;
      }

  @Override
  public VehiclePickerPresenter get() {
    return provideInstance(module, dataSourceProvider.get());
      }
}
