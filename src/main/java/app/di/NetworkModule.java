/*
 * Configures the HTTP stack. createOkHttpBuilder makes a builder with header and gzip
 * interceptors. createRetrofit adds logging to a builder, builds a client and points Retrofit at
 * the API base URL with RxJava call adaptation and Jackson conversion, and createApi turns
 * Retrofit into a PayloadApi. The factories in this package call these methods, and the component
 * passes one shared builder to both createRetrofit and buildClient.
 */
package app.di;

import android.content.res.Resources;

import app.net.gzip.GzipRequestInterceptor;
import app.net.gzip.HeaderInterceptor;
import app.net.gzip.LoggingInterceptor;

import net.prilenor.payload.api.PayloadApi;
import net.prilenor.payload.util.Utils2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkModule {

    OkHttpClient buildClient(final OkHttpClient.Builder builder) {
        return builder.build();
    }

    OkHttpClient.Builder createOkHttpBuilder() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.interceptors().add(new HeaderInterceptor());
        // OkHttp runs application interceptors in the order they are added, so the header
        // interceptor sees each request before the gzip interceptor.
        client.interceptors().add(new GzipRequestInterceptor());
        return client;
    }

    PayloadApi createApi(final Retrofit retrofit) {
        return retrofit.create(PayloadApi.class);
    }

    Retrofit createRetrofit(final Resources resources, final OkHttpClient.Builder builder) {
        // This changes the caller's builder, not a copy: a client later built from that builder by
        // buildClient also has logging, while one built earlier does not. Each call adds one more
        // logging interceptor.
        builder.interceptors().add(new LoggingInterceptor());
        final OkHttpClient client = builder.build();
        String baseUrl = Utils2.getBaseUrl("api/");
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();
    }


}
