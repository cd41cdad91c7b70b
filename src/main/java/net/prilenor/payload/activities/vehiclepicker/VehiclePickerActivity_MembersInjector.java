package net.prilenor.payload.activities.vehiclepicker;

import d.a_2;

public final class VehiclePickerActivity_MembersInjector implements a_2<VehiclePickerActivity> {
  /**
   * Writes the package-private field directly, so VehiclePickerActivity.presenter must not become
   * private.
   */
  public static void injectPresenter(VehiclePickerActivity instance, VehiclePickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
