/*
 * Compresses outgoing OkHttp request bodies with gzip when the request already carries a
 * Content-Encoding header equal to "gzip"; every other request passes through unchanged. The body
 * is first wrapped in a streaming gzip encoder. It is then written completely into memory, so the
 * compressed size is known and the bytes can be sent more than once.
 */
package app.net.gzip;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink finishes the stream and writes the gzip trailer; without
                // the close, the compressed body would be incomplete.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }

            @Override public long contentLength() {
                // -1 tells OkHttp the length is unknown, because the compressed size exists only
                // after writing.
                return -1;
            }
        };
    }

    private RequestBody bufferBody(final RequestBody body) throws IOException {
        // Copy data to local buffer
        final Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            throw new IOException("Unable to copy RequestBody");
        }

        // Wrap buffer into new ReqestBody
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                // The buffered size gives the request a real Content-Length, so it is not sent
                // with chunked transfer.
                return buffer.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies the bytes without draining the buffer, so writeTo can run again,
                // for example on a retry.
                sink.write(buffer.snapshot());
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Content-Encoding") != null && request.header("Content-Encoding").equals("gzip")) {
            RequestBody body = bufferBody(gzipBody(request.body()));
            return chain.proceed(
                    request.newBuilder()
                            .header("Content-Encoding", "gzip")
                            .method(
                                    request.method(),
                                    body
                            )
                            .build()
            );
        } else {
            return chain.proceed(request);
        }
    }
}
