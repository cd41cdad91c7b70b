/*
 * Dagger factory that builds a WasteCodePickerPresenter by asking the repository provider for a
 * repository and passing it to the module's providePresenter.
 */
package net.prilenor.payload.activities.wastecodepicker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WasteCodePickerModule_ProvidePresenterFactory implements Factory<WasteCodePickerPresenter> {
  private final WasteCodePickerModule module;

  private final Provider<WasteCodeRepository> repositoryProvider;

  public WasteCodePickerModule_ProvidePresenterFactory(WasteCodePickerModule module,
      Provider<WasteCodeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WasteCodePickerPresenter get() {
    // Each get() asks the provider again and builds a new presenter; nothing is cached here.
    return providePresenter(module, repositoryProvider.get());
  }

  public static WasteCodePickerModule_ProvidePresenterFactory create(WasteCodePickerModule module,
      Provider<WasteCodeRepository> repositoryProvider) {
    return new WasteCodePickerModule_ProvidePresenterFactory(module, repositoryProvider);
  }

  public static WasteCodePickerPresenter providePresenter(WasteCodePickerModule instance,
      WasteCodeRepository repository) {
    WasteCodePickerPresenter presenter = instance.providePresenter(repository);
    // Throws if the module method returns null, so a presenter returned from here is never null.
    dagger.internal.Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
