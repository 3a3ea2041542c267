/*
 * OkHttp interceptor that, once set to BASIC, logs each request line, then the status, message,
 * URL and elapsed time of its response, or else the failure. At the default level NONE it passes
 * the request through untouched.
 */
package com.melvotix.common.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印网络请求日志. BASIC: 请求的方法和地址, 返回的状态码和耗时.
 */
public class LoggingInterceptor implements Interceptor {

    public enum LogLevel {
        NONE, BASIC
    }

    private final String tag;
    private LogLevel level = LogLevel.NONE;

    public LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == LogLevel.NONE) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(tag, "<-- HTTP FAILED: " + e);
            // The failure is logged and then rethrown unchanged, so callers still see the same
            // IOException.
            throw e;
        }
        // Converts nanoseconds to whole milliseconds, truncated: 2,700,000 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        Log.d(tag, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        return response;
    }
}
