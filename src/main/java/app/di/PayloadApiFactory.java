/*
 * Creates the PayloadApi by having Retrofit implement that interface through
 * NetworkModule.createApi. Retrofit is fetched from its provider only when get() runs, so creating
 * this factory does not build Retrofit. A null result is rejected with NullPointerException.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.prilenor.payload.api.PayloadApi;

import retrofit2.Retrofit;

public final class PayloadApiFactory implements Factory<PayloadApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PayloadApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PayloadApi get() {
    return providePayloadApi(module, retrofitProvider.get());
  }

  public static PayloadApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new PayloadApiFactory(module, retrofitProvider);
  }

  public static PayloadApi providePayloadApi(NetworkModule instance, Retrofit retrofit) {
    PayloadApi api = instance.createApi(retrofit);
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}
