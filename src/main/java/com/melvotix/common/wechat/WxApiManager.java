/*
 * Holds one WeChat IWXAPI for the whole process, in a singleton created lazily behind a
 * synchronized check.
 */
package com.melvotix.common.wechat;

import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melvotix.common.CommonAppContext;

public class WxApiManager {
    private static WxApiManager instance;

    private String appId;
    private IWXAPI wxApi;

    private WxApiManager() {

    }

    public static WxApiManager getInstance() {
        if (instance == null) {
            synchronized (WxApiManager.class) {
                if (instance == null) {
                    instance = new WxApiManager();
                }
            }
        }
        return instance;
    }

    public void register(String appId) {
        // Rebuilds the API only for a non-empty id that differs from the stored one, or when none
        // exists yet; the old API is unregistered first, and repeat calls with the same id do
        // nothing.
        if (!TextUtils.isEmpty(appId) && (!appId.equals(this.appId) || wxApi == null)) {
            if (wxApi != null) {
                wxApi.unregisterApp();
            }
            this.appId = appId;
            wxApi = WXAPIFactory.createWXAPI(CommonAppContext.instance, appId);
            wxApi.registerApp(appId);
        }
    }

    /**
     * Null until register has been called with a non-empty id.
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }
}
