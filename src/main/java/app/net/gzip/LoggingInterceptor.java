/*
 * Writes one debug line before each request goes down the chain and one after its response comes
 * back, giving method, URL, status and elapsed time.
 */
package app.net.gzip;

import java.io.IOException;

import net.prilenor.payload.util.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response through Logger; bodies are not read.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Logger.debug(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Whole milliseconds, truncated: 2,999,999 ns logs as 2ms. If proceed throws, no closing
        // line is logged.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Logger.debug(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
