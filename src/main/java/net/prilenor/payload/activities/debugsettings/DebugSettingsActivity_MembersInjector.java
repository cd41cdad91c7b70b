/*
 * Assigns a presenter to the activity's package-visible presenter field, which onResume then uses.
 */
package net.prilenor.payload.activities.debugsettings;

public final class DebugSettingsActivity_MembersInjector {
  public static void injectPresenter(
      DebugSettingsActivity instance, DebugSettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
