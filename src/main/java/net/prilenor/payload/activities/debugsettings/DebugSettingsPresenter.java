/*
 * Presenter contract; attachView must come before loadItems, which reports to that view.
 */
package net.prilenor.payload.activities.debugsettings;

public interface DebugSettingsPresenter {
    void attachView(DebugSettingsView view);
    void loadItems();
}
