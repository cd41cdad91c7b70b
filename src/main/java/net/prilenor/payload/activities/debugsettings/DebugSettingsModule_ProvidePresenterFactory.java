/*
 * Obtains the presenter from the given module and rejects a null result through Dagger's
 * precondition check before returning it.
 */
package net.prilenor.payload.activities.debugsettings;

public final class DebugSettingsModule_ProvidePresenterFactory {

  public static DebugSettingsPresenter providePresenter(DebugSettingsModule instance) {
    DebugSettingsPresenter presenter = instance.providePresenter();
    dagger.internal.Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
