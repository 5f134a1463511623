/*
 * An OkHttp interceptor. With IS_DEBUG off, it passes the request straight on. With it on, it logs
 * the method, URL and request body, forwards the call, then logs the status, URL, elapsed
 * milliseconds and the start of the reply body.
 */
package com.syrotro.common.net.log;

import android.util.Log;

import com.syrotro.common.net.NetConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its reply while NetConfig.IS_DEBUG is set. The reply body is peeked, so
 * the converter still reads it in full.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";
    /**
     * At most 1 MiB (1,048,576 bytes) of reply body is copied for the log; longer bodies appear
     * cut off at that size.
     */
    private static final long MAX_BODY = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetConfig.IS_DEBUG) {
            return chain.proceed(request);
        }
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate Buffer only for the log; the request is still
            // sent afterwards with its body.
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        Log.d(TAG, String.format("--> %s %s\n%s", request.method(), request.url(), body));

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds to milliseconds by integer division, so 1,999,999 ns logs as 1ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, String.format("<-- %d %s (%dms)\n%s", response.code(), response.request().url(), tookMs,
                response.peekBody(MAX_BODY).string()));
        return response;
    }
}
