/*
 * Sets the activity's package-private presenter field, which onCreate relies on before it calls
 * loadWasteCodes.
 */
package net.prilenor.payload.activities.wastecodepicker;

import dagger.MembersInjector;

public final class WasteCodePickerActivity_MembersInjector {
  public static void injectPresenter(WasteCodePickerActivity instance,
      WasteCodePickerPresenter presenter) {
    instance.presenter = presenter;
  }
}
