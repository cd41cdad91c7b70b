package app.net.gzip;

import java.io.IOException;

import net.prilenor.payload.util.AuthTokenStore;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the stored auth token on every request. Requests made before a login go out without it.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AuthTokenStore.getAuthToken();
        if (token == null) {
            return chain.proceed(request);
        }
        return chain.proceed(
                request.newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build()
        );
    }
}
