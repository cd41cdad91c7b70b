/*
 * Adapts NetworkModule.createOkHttpBuilder to Dagger's Factory. Each get() makes a new builder
 * carrying the header and gzip interceptors and rejects a null result with NullPointerException.
 * DaggerAppComponent wraps this factory in DoubleCheck, so within one component a single builder
 * is shared by the Retrofit and OkHttpClient providers.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public OkHttpBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpBuilder(module);
  }

  public static OkHttpBuilderFactory create(NetworkModule module) {
    return new OkHttpBuilderFactory(module);
  }

  public static OkHttpClient.Builder provideOkHttpBuilder(NetworkModule instance) {
    OkHttpClient.Builder builder = instance.createOkHttpBuilder();
    Preconditions.checkNotNullFromProvides(builder);
    return builder;
  }
}
