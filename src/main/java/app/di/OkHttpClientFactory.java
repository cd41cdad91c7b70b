package app.di;

import d.b.b_2;
import d.b.d_2;

import g.a.a_2;

import okhttp3.OkHttpClient;

/**
 * Builds whatever builder the provider yields at get() time, so interceptors already added to that
 * builder, such as by createRetrofit, are included.
 */
public final class OkHttpClientFactory implements b_2<OkHttpClient> {
  private final NetworkModule module;

  private final a_2<OkHttpClient.Builder> okHttpBuilderProvider;

  public OkHttpClientFactory(NetworkModule module, a_2<OkHttpClient.Builder> okHttpBuilderProvider) {
    this.module = module;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, okHttpBuilderProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, a_2<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new OkHttpClientFactory(module, okHttpBuilderProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
    OkHttpClient client = instance.buildClient(builder);
    d_2.d(client);
    return client;
  }
}
