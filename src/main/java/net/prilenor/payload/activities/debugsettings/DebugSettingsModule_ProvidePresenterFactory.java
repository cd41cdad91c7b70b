package net.prilenor.payload.activities.debugsettings;

public final class DebugSettingsModule_ProvidePresenterFactory
    implements d.b.b_2<DebugSettingsPresenter> {

  /**
   * Delegates to the module, so each call yields a new presenter.
   */
  public static DebugSettingsPresenter providePresenter(DebugSettingsModule instance) {
    DebugSettingsPresenter presenter = instance.providePresenter();
    d.b.d_2.d(presenter);
    return presenter;
  }
}
