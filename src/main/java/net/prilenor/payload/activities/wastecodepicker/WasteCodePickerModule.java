/*
 * Builds the picker's repository and a presenter around it; the Dagger factories call these two
 * methods.
 */
package net.prilenor.payload.activities.wastecodepicker;

public class WasteCodePickerModule {

  public WasteCodePickerPresenter providePresenter(final WasteCodeRepository repository) {
    return new WasteCodePickerPresenterImpl(repository);
  }

  public WasteCodeRepository provideRepository() {
    return new WasteCodeRepositoryImpl();
  }
}
