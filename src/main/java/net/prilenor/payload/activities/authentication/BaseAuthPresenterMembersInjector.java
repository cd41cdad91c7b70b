/*
 * Static setters that assign BaseAuthPresenter's two injected data-source fields. The fields are
 * package-private, so these setters only work from inside the same package.
 */
package net.prilenor.payload.activities.authentication;

import dagger.MembersInjector;
import net.prilenor.payload.activities.company.CompanyLocationService;
import net.prilenor.payload.activities.vehicle.VehicleDownloader;

public final class BaseAuthPresenterMembersInjector {
  public static void injectCompanyDataSource(BaseAuthPresenter instance,
      CompanyLocationService companyDataSource) {
    instance.companyDataSource = companyDataSource;
  }

  public static void injectVehicleDataSource(BaseAuthPresenter instance,
      VehicleDownloader vehicleDataSource) {
    instance.vehicleDataSource = vehicleDataSource;
  }
}
