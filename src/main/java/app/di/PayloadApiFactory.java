package app.di;

import d.b.b_2;
import d.b.d_2;

import g.a.a_2;

import net.prilenor.payload.api.PayloadApi;

import retrofit2.Retrofit;

/**
 * Pulls Retrofit from its provider on each get() and creates the API proxy from the PayloadApi
 * interface annotations.
 */
public final class PayloadApiFactory implements b_2<PayloadApi> {
  private final NetworkModule module;

  private final a_2<Retrofit> retrofitProvider;

  public PayloadApiFactory(NetworkModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PayloadApi get() {
    return providePayloadApi(module, retrofitProvider.get());
  }

  public static PayloadApiFactory create(NetworkModule module, a_2<Retrofit> retrofitProvider) {
    return new PayloadApiFactory(module, retrofitProvider);
  }

  public static PayloadApi providePayloadApi(NetworkModule instance, Retrofit retrofit) {
    PayloadApi api = instance.createApi(retrofit);
    d_2.d(api);
    return api;
  }
}
