/*
 * Exposes the app's default SharedPreferences through a Dagger Factory. It takes the Context from
 * the injected provider on every get and delegates to DataModule.providePreferences.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public PreferencesFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched here rather than at construction, so the provider is consulted only
    // when preferences are requested.
    return providePreferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences providePreferences(DataModule instance, Context context) {
    SharedPreferences preferences = instance.providePreferences(context);
    // Rejects a null result with a NullPointerException instead of passing it on.
    Preconditions.checkNotNullFromProvides(preferences);
    return preferences;
  }
}
