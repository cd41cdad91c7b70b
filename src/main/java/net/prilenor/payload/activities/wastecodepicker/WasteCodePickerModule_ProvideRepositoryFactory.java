/*
 * Dagger factory that returns the module's repository on each get(), with no caching.
 */
package net.prilenor.payload.activities.wastecodepicker;

import dagger.internal.Factory;

public final class WasteCodePickerModule_ProvideRepositoryFactory implements Factory<WasteCodeRepository> {
  private final WasteCodePickerModule module;

  public WasteCodePickerModule_ProvideRepositoryFactory(WasteCodePickerModule module) {
    this.module = module;
  }

  @Override
  public WasteCodeRepository get() {
    return provideRepository(module);
  }

  public static WasteCodePickerModule_ProvideRepositoryFactory create(WasteCodePickerModule module) {
    // The static create is how callers obtain the factory; it only wraps the module.
    return new WasteCodePickerModule_ProvideRepositoryFactory(module);
  }

  public static WasteCodeRepository provideRepository(WasteCodePickerModule instance) {
    WasteCodeRepository repository = instance.provideRepository();
    // A null result from the module throws here rather than reaching the presenter.
    dagger.internal.Preconditions.checkNotNullFromProvides(repository);
    return repository;
  }
}
