/*
 * Sets RatePickerActivity's package-private presenter field from the given instance.
 */
package net.prilenor.payload.activities.ratepicker;

import dagger.MembersInjector;

public final class RatePickerActivity_MembersInjector {
  public static void injectPresenter(RatePickerActivity instance, RatePickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
