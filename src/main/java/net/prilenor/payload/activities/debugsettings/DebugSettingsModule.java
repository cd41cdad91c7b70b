/*
 * Supplies a new DebugSettingsPresenterImpl on each call to providePresenter.
 */
package net.prilenor.payload.activities.debugsettings;

public class DebugSettingsModule {
    public DebugSettingsPresenter providePresenter() { return new DebugSettingsPresenterImpl(); }
}
