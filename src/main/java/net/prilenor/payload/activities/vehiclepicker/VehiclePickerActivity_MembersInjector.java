/*
 * Assigns the presenter straight into the activity's package-private field during injection.
 */
package net.prilenor.payload.activities.vehiclepicker;

import dagger.MembersInjector;

public final class VehiclePickerActivity_MembersInjector {
  public static void injectPresenter(VehiclePickerActivity instance, VehiclePickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
