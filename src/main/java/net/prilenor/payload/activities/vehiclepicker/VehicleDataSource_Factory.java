package net.prilenor.payload.activities.vehiclepicker;

import d.b.b_2;

/**
 * Each get() asks the module for a new VehicleDataSourceImpl.
 */
public final class VehicleDataSource_Factory implements b_2<VehicleDataSource> {
  private final VehiclePickerModule module;

  public VehicleDataSource_Factory(VehiclePickerModule module) {
    this.module = module;
  }

  public static VehicleDataSource_Factory create(VehiclePickerModule module) {
      return new VehicleDataSource_Factory(module);
  }

  public static VehicleDataSource provideInstance(VehiclePickerModule module) {
    VehicleDataSource dataSource = module.provideDataSource();
    d.b.d_2.d(dataSource);
    return dataSource;
      }

  @Override
  public VehicleDataSource get() {
    return provideInstance(module);
      }
}
