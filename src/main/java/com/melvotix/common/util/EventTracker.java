package com.melvotix.common.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng event helpers. Every exception is swallowed, so tracking never breaks the caller.
 */
public class EventTracker {

    /**
     * 埋点上传事件
     *
     * @param context context
     * @param key 事件键
     */
    public static void trackEvent(Context context, String key) {
        try {
            Map<String, Object> m = new HashMap<>();
            // Sends a fixed placeholder parameter, so only the event key carries information.
            m.put("key", "value");
            MobclickAgent.onEventObject(context, key, m);
        } catch (Exception ignore) {

        }
    }

    /**
     * 埋点上传事件,参数也要上传
     *
     * @param context context
     * @param key 事件键
     * @param value value
     */
    public static void trackEventWithValue(Context context, String key, String value) {
        try {
            Map<String, Object> m = new HashMap<>();
            m.put("key", value);
            MobclickAgent.onEventObject(context, key, m);
        } catch (Exception ignore) {

        }
    }

    /**
     * 埋点上传事件,参数也要上传
     *
     * @param context context
     * @param key 事件键
     * @param value value
     */
    public static void trackUserEvent(Context context, String key, String value) {
        try {
            Map<String, Object> m = new HashMap<>();
            // Tags the value with the current uid, for example uid "100" and value "click" give
            // "100_click".
            m.put("key", AppState.getInstance().getUid() + "_" + value);
            MobclickAgent.onEventObject(context, key, m);
        } catch (Exception ignore) {

        }
    }

}
