/*
 * Wraps AppModule.createTracker as a Dagger Factory. Every get() asks the analytics library for a
 * new tracker and enables exception reporting on it, so DaggerAppComponent memoizes it with
 * DoubleCheck to keep one tracker per component. A null tracker raises NullPointerException.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackerFactory implements Factory<com.google.android.gms.analytics.Tracker> {
  private final AppModule module;

  public TrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public com.google.android.gms.analytics.Tracker get() {
    return provideTracker(module);
  }

  public static TrackerFactory create(AppModule module) {
    return new TrackerFactory(module);
  }

  public static com.google.android.gms.analytics.Tracker provideTracker(AppModule instance) {
    com.google.android.gms.analytics.Tracker tracker = instance.createTracker();
    Preconditions.checkNotNullFromProvides(tracker);
    return tracker;
  }
}
