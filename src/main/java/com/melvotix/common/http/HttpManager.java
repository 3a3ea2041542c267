package com.melvotix.common.http;

import android.os.SystemClock;

import com.melvotix.common.AppState;
import com.melvotix.common.CommonAppContext;
import com.melvotix.common.http.bean.JsonBean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpManager {

    private static HttpManager instance;
    private OkHttpClient client;
    private String baseUrl;
    private String language;

    private HttpManager() {
        // Built once, on the first getInstance call, so a later change to AppState.serverHost is
        // not picked up. Request paths are appended after "/?s=", e.g. "Home.getConfig" gives
        // serverHost + "/?s=Home.getConfig".
        baseUrl = AppState.serverHost + "/?s=";
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before cancelTag, which uses client and would otherwise pass null.
     */
    public void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each allow 20000 ms (20 s).
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.cookieJar(new com.c.a.e.a_2(new com.c.a.e.a.b_2()));
        // Lets OkHttp try a request again after a connection failure.
        builder.retryOnConnectionFailure(true);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("http");
        loggingInterceptor.setLevel(LoggingInterceptor.LogLevel.BASIC);
        builder.addInterceptor(loggingInterceptor);
        client = builder.build();

        com.c.a.a_2.a().a(CommonAppContext.instance).a(client).a(com.c.a.b.b_2.NO_CACHE).a(1);
    }

    // The explicit empty boolean arrays select the parameter overload instead of the header one.
    public com.c.a.k.a_2<JsonBean> requestGet(String url, String tag) {
        // All values are read when the request is built, so systime and sysuptime record build
        // time rather than send time. The cast to Object picks the single-argument overload
        // instead of a String one.
        return com.c.a.a_2.<JsonBean>a(baseUrl + url)
                .a("Connection", "keep-alive").a((Object) tag)
                .a("language", language, new boolean[0]).a("version", AppState.getInstance().getDeviceId(), new boolean[0]).a("model", AppState.getInstance().getDeviceModel(), new boolean[0])
                .a("system", AppState.getInstance().getOsVersion(), new boolean[0]).a("channel", AppState.targetName, new boolean[0])
                .a("c_code", AppState.umengChannel, new boolean[0]).a("package", CommonAppContext.instance.getPackageName(), new boolean[0])
                .a("uid", AppState.getInstance().getUid(), new boolean[0]).a("token", AppState.getInstance().getToken(), new boolean[0])
                .a("phonestate", AppState.getInstance().getDeviceModel() + AppState.getInstance().getOsVersion(), new boolean[0])
                .a("internet", AppState.getInstance().getDeviceUuid(), new boolean[0])
                .a("lat", AppState.getInstance().getLocationLat(), new boolean[0]).a("lng", AppState.getInstance().getLocationLng(), new boolean[0])
                .a("city", AppState.getInstance().getLocationCity(), new boolean[0])
                .a("systime", System.currentTimeMillis(), new boolean[0]).a("sysuptime", SystemClock.uptimeMillis(), new boolean[0]);
    }

    /**
     * Carries the same parameter set as requestGet, so a parameter added or removed there must
     * change here too.
     */
    public com.c.a.k.b_2<JsonBean> requestPost(String url, String tag) {
        return com.c.a.a_2.<JsonBean>b(baseUrl + url)
                .a("Connection", "keep-alive").a((Object) tag)
                .a("language", language, new boolean[0]).a("version", AppState.getInstance().getDeviceId(), new boolean[0]).a("model", AppState.getInstance().getDeviceModel(), new boolean[0])
                .a("system", AppState.getInstance().getOsVersion(), new boolean[0]).a("channel", AppState.targetName, new boolean[0])
                .a("c_code", AppState.umengChannel, new boolean[0]).a("package", CommonAppContext.instance.getPackageName(), new boolean[0])
                .a("uid", AppState.getInstance().getUid(), new boolean[0]).a("token", AppState.getInstance().getToken(), new boolean[0])
                .a("phonestate", AppState.getInstance().getDeviceModel() + AppState.getInstance().getOsVersion(), new boolean[0])
                .a("internet", AppState.getInstance().getDeviceUuid(), new boolean[0])
                .a("lat", AppState.getInstance().getLocationLat(), new boolean[0]).a("lng", AppState.getInstance().getLocationLng(), new boolean[0])
                .a("city", AppState.getInstance().getLocationCity(), new boolean[0])
                .a("systime", System.currentTimeMillis(), new boolean[0]).a("sysuptime", SystemClock.uptimeMillis(), new boolean[0]);
    }

    /**
     * Uses the client from initClient, so it matches only requests sent through that client.
     */
    public void cancelTag(String tag) {
        com.c.a.a_2.a(client, tag);
    }

}
