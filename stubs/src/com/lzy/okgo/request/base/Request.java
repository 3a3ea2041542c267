package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Stand-in for OkGo's request base (not served): collects url, tag, headers and parameters, and
 * execute() sends them through OkGo's OkHttpClient. The callback gets onStart, then onSuccess or
 * onError, then onFinish, each once and on the main thread. A call cancelled by its tag reports
 * neither onSuccess nor onError.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * isReplace empty or true replaces the key's earlier values; false adds another value. A null
     * value is sent as an empty string.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /**
     * Puts the url and parameters on the builder: a query string for GET, a form for POST.
     */
    protected abstract okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        final OkGo okGo = OkGo.getInstance();
        Call call = null;
        Throwable buildError = null;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = okGo.getOkHttpClient().newCall(generateRequest(builder).build());
        } catch (Exception e) {
            buildError = e;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        if (call == null) {
            final Throwable error = buildError;
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(error));
                    callback.onFinish();
                }
            });
            return;
        }
        okGo.addPendingCall(call);
        call.enqueue(new okhttp3.Callback() {

            private int retried;

            @Override
            public void onFailure(Call c, IOException e) {
                // Any IOException is retried here, up to getRetryCount times. OkGo's own request
                // retries only a SocketTimeoutException and reports other failures at once.
                if (!c.isCanceled() && retried < okGo.getRetryCount()) {
                    retried++;
                    okGo.removePendingCall(c);
                    Call retry = c.clone();
                    okGo.addPendingCall(retry);
                    retry.enqueue(this);
                    return;
                }
                deliver(c, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response rawResponse) {
                try {
                    // Every code outside 2xx, 3xx and 4xx included, becomes an error here. OkGo
                    // itself reports an error only for 404 or a code of 500 and up, and hands
                    // other codes to convertResponse.
                    if (!rawResponse.isSuccessful()) {
                        throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                    }
                    deliver(c, Response.success(callback.convertResponse(rawResponse)), null);
                } catch (Throwable t) {
                    deliver(c, null, t);
                } finally {
                    rawResponse.close();
                }
            }

            private void deliver(final Call c, final Response<T> success, final Throwable error) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        okGo.removePendingCall(c);
                        if (!c.isCanceled()) {
                            if (success != null) {
                                callback.onSuccess(success);
                            } else {
                                callback.onError(Response.<T>error(error));
                            }
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
