package net.prilenor.payload.activities.wastecodepicker;

import d.b.b_2;

import g.a.a_2;

/**
 * get() builds a new presenter on every call, with no instance cached.
 */
public final class WasteCodePickerModule_ProvidePresenterFactory implements b_2<WasteCodePickerPresenter> {
  private final WasteCodePickerModule module;

  private final a_2<WasteCodeRepository> repositoryProvider;

  public WasteCodePickerModule_ProvidePresenterFactory(WasteCodePickerModule module,
      a_2<WasteCodeRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WasteCodePickerPresenter get() {
    // Each presenter gets the repository the provider returns at that moment.
    return providePresenter(module, repositoryProvider.get());
  }

  public static WasteCodePickerModule_ProvidePresenterFactory create(WasteCodePickerModule module,
      a_2<WasteCodeRepository> repositoryProvider) {
    return new WasteCodePickerModule_ProvidePresenterFactory(module, repositoryProvider);
  }

  public static WasteCodePickerPresenter providePresenter(WasteCodePickerModule instance,
      WasteCodeRepository repository) {
    WasteCodePickerPresenter presenter = instance.providePresenter(repository);
    d.b.d_2.d(presenter);
    return presenter;
  }
}
