/*
 * Builds the Retrofit instance with NetworkModule.createRetrofit, pulling Resources and the shared
 * OkHttp builder from their providers only when get() runs. Each get() runs createRetrofit again,
 * which adds another logging interceptor to the builder. The component wraps this factory in
 * DoubleCheck, so that happens once per component.
 */
package app.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Resources> resourcesProvider;

  private final Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  public RetrofitFactory(
      NetworkModule module,
      Provider<Resources> resourcesProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.okHttpBuilderProvider = okHttpBuilderProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, resourcesProvider.get(), okHttpBuilderProvider.get());
  }

  public static RetrofitFactory create(
      NetworkModule module,
      Provider<Resources> resourcesProvider,
      Provider<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new RetrofitFactory(module, resourcesProvider, okHttpBuilderProvider);
  }

  /**
   * Static form for callers that already hold both dependencies; it still adds to the passed
   * builder by way of createRetrofit and rejects a null Retrofit with NullPointerException.
   */
  public static Retrofit provideRetrofit(
      NetworkModule instance,
      Resources resources,
      OkHttpClient.Builder builder) {
    Retrofit retrofit = instance.createRetrofit(resources, builder);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
