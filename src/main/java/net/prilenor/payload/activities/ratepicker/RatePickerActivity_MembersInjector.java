package net.prilenor.payload.activities.ratepicker;

import d.a_2;

public final class RatePickerActivity_MembersInjector implements a_2<RatePickerActivity> {
  /**
   * Assigns the field directly, so presenter must stay visible to this package.
   */
  public static void injectPresenter(RatePickerActivity instance, RatePickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
