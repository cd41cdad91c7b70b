package app.di;

import d.b.b_2;
import d.b.d_2;

import okhttp3.OkHttpClient;

/**
 * Each get() returns a new builder holding the header and gzip interceptors; whether one builder
 * is shared depends on the component's wrapper.
 */
public final class OkHttpBuilderFactory implements b_2<OkHttpClient.Builder> {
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
    d_2.d(builder);
    return builder;
  }
}
