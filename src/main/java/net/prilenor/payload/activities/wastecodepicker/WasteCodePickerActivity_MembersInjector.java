package net.prilenor.payload.activities.wastecodepicker;

import d.a_2;

public final class WasteCodePickerActivity_MembersInjector implements a_2<WasteCodePickerActivity> {
  public static void injectPresenter(WasteCodePickerActivity instance,
      WasteCodePickerPresenter presenter) {
    // Assigns the field directly, so presenter must not be private.
    instance.presenter = presenter;
  }
}
