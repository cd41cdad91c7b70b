package app.di;

import d.b.b_2;
import d.b.d_2;

/**
 * Each get() runs AppModule.createTracker again, so whether one tracker is shared depends on the
 * wrapper the component puts around this factory.
 */
public final class TrackerFactory implements b_2<com.google.android.gms.analytics.j_2> {
  private final AppModule module;

  public TrackerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public com.google.android.gms.analytics.j_2 get() {
    return provideTracker(module);
  }

  public static TrackerFactory create(AppModule module) {
    return new TrackerFactory(module);
  }

  public static com.google.android.gms.analytics.j_2 provideTracker(AppModule instance) {
    com.google.android.gms.analytics.j_2 tracker = instance.createTracker();
    d_2.d(tracker);
    return tracker;
  }
}
