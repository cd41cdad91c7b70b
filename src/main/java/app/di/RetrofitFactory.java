package app.di;

import android.content.res.Resources;

import d.b.b_2;
import d.b.d_2;

import g.a.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Takes a builder rather than a client because createRetrofit adds a LoggingInterceptor and builds
 * its own client from it.
 */
public final class RetrofitFactory implements b_2<Retrofit> {
  private final NetworkModule module;

  private final a_2<Resources> resourcesProvider;

  private final a_2<OkHttpClient.Builder> okHttpBuilderProvider;

  public RetrofitFactory(
      NetworkModule module,
      a_2<Resources> resourcesProvider,
      a_2<OkHttpClient.Builder> okHttpBuilderProvider) {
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
      a_2<Resources> resourcesProvider,
      a_2<OkHttpClient.Builder> okHttpBuilderProvider) {
    return new RetrofitFactory(module, resourcesProvider, okHttpBuilderProvider);
  }

  /**
   * Every call adds one more LoggingInterceptor to the builder it receives, so repeated calls on
   * the same builder stack them.
   */
  public static Retrofit provideRetrofit(
      NetworkModule instance,
      Resources resources,
      OkHttpClient.Builder builder) {
    Retrofit retrofit = instance.createRetrofit(resources, builder);
    d_2.d(retrofit);
    return retrofit;
  }
}
