/*
 * Dagger factory that produces the vehicle data source by asking the picker module on every get(),
 * with no caching here, and rejects a null result from the module.
 */
package net.prilenor.payload.activities.vehiclepicker;

import dagger.internal.Factory;

public final class VehicleDataSource_Factory implements Factory<VehicleDataSource> {
  private final VehiclePickerModule module;

  public VehicleDataSource_Factory(VehiclePickerModule module) {
    this.module = module;
  }

  public static VehicleDataSource_Factory create(VehiclePickerModule module) {
      return new VehicleDataSource_Factory(module);
  }

  public static VehicleDataSource provideInstance(VehiclePickerModule module) {
    VehicleDataSource dataSource = module.provideDataSource();
    // Throws if the module returned null, so callers of get() never receive a null data source.
    dagger.internal.Preconditions.checkNotNullFromProvides(dataSource);
    return dataSource;
      }

  @Override
  public VehicleDataSource get() {
    return provideInstance(module);
      }
}
