/*
 * Builds one shared HTTP gateway: it sets up an OkHttp client, hands it to OkGo, and produces GET
 * and POST requests that carry a fixed set of device, session and location parameters. initClient
 * fills the client field that cancelTag passes to OkGo and also sets OkGo's global client, so it
 * needs to run before requests are sent or cancelled. Both request builders use the base URL fixed
 * in the constructor and attach a caller-supplied tag, which cancelTag later matches to drop
 * calls.
 */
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
        // Read once, so a later change to AppState.serverHost does not reach the singleton; with
        // serverHost "host" and url "Home.index" a request goes to "host/?s=Home.index".
        baseUrl = AppState.serverHost + "/?s=";
    }

    /**
     * Lazily creates the instance; the second null check inside the lock stops a thread that
     * waited on the lock from building another one.
     */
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

    public void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 20000 ms gives each of connect, read and write a 20-second limit.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        // Cookies live only in memory, so they are shared by every request on this client but gone
        // when the process ends.
        builder.cookieJar(new com.lzy.okgo.cookie.CookieJarImpl(new com.lzy.okgo.cookie.store.MemoryCookieStore()));
        builder.retryOnConnectionFailure(true);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("http");
        loggingInterceptor.setLevel(LoggingInterceptor.LogLevel.BASIC);
        builder.addInterceptor(loggingInterceptor);
        client = builder.build();

        // OkGo reuses this client, so the timeouts and cookie jar above apply to its requests;
        // NO_CACHE sends every call to the network.
        com.lzy.okgo.OkGo.getInstance().init(CommonAppContext.instance).setOkHttpClient(client).setCacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE).setRetryCount(1);
    }

    /**
     * The parameter list matches requestPost line for line, so a new common field must be added to
     * both methods.
     */
    public com.lzy.okgo.request.GetRequest<JsonBean> requestGet(String url, String tag) {
        // All values are read when the request is built, so systime and sysuptime record build
        // time rather than send time.
        return com.lzy.okgo.OkGo.<JsonBean>get(baseUrl + url)
                .headers("Connection", "keep-alive").tag(tag)
                .params("language", language).params("version", AppState.getInstance().getVersionName()).params("model", AppState.getInstance().getDeviceModel())
                .params("system", AppState.getInstance().getOsVersion()).params("channel", AppState.targetName)
                .params("c_code", AppState.umengChannel).params("package", CommonAppContext.instance.getPackageName())
                .params("uid", AppState.getInstance().getUid()).params("token", AppState.getInstance().getToken())
                .params("phonestate", AppState.getInstance().getDeviceModel() + AppState.getInstance().getOsVersion())
                .params("internet", AppState.getInstance().getNetworkType())
                .params("lat", AppState.getInstance().getLocationLat()).params("lng", AppState.getInstance().getLocationLng())
                .params("city", AppState.getInstance().getLocationCity())
                .params("systime", System.currentTimeMillis()).params("sysuptime", SystemClock.uptimeMillis());
    }

    public com.lzy.okgo.request.PostRequest<JsonBean> requestPost(String url, String tag) {
        return com.lzy.okgo.OkGo.<JsonBean>post(baseUrl + url)
                .headers("Connection", "keep-alive").tag(tag)
                .params("language", language).params("version", AppState.getInstance().getVersionName()).params("model", AppState.getInstance().getDeviceModel())
                .params("system", AppState.getInstance().getOsVersion()).params("channel", AppState.targetName)
                .params("c_code", AppState.umengChannel).params("package", CommonAppContext.instance.getPackageName())
                .params("uid", AppState.getInstance().getUid()).params("token", AppState.getInstance().getToken())
                .params("phonestate", AppState.getInstance().getDeviceModel() + AppState.getInstance().getOsVersion())
                .params("internet", AppState.getInstance().getNetworkType())
                .params("lat", AppState.getInstance().getLocationLat()).params("lng", AppState.getInstance().getLocationLng())
                .params("city", AppState.getInstance().getLocationCity())
                .params("systime", System.currentTimeMillis()).params("sysuptime", SystemClock.uptimeMillis());
    }

    /**
     * Only affects calls made through the client built in initClient.
     */
    public void cancelTag(String tag) {
        com.lzy.okgo.OkGo.cancelTag(client, tag);
    }

}
