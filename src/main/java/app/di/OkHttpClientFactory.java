/*
 * Turns the provided OkHttpClient.Builder into a client through NetworkModule.buildClient and
 * rejects a null result with NullPointerException; the builder is taken from its provider only
 * when get() runs.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    this.module = module;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // With the component's memoized builder this is the same object Retrofit configures, so the
    // interceptors on the resulting client depend on whether Retrofit was created first.
    return provideOkHttpClient(module, okHttpBuilderProvider.get());
  }

  public static OkHttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new OkHttpClientFactory(module, okHttpBuilderProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, OkHttpClient.Builder builder) {
    OkHttpClient client = instance.buildClient(builder);
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
