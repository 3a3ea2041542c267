/*
 * Static helpers that send GET requests to the app server through HttpManager.requestGet, passing
 * an action name and a tag that cancelByTag can later use. Calls tied to the signed-in user add
 * uid and token from AppState. Most helpers hand the reply straight to the caller's HttpCallback.
 * fetchConfig, setAttention and setBlack parse it themselves, updating AppState, PrefsStore or
 * MessageFilter, or posting FollowEvent or BlackEvent on the default EventBus. searchNearbyPoi and
 * getHtml bypass HttpManager and call OkGo directly.
 */
package com.melvotix.common.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.AppState;
import com.melvotix.common.R;
import com.melvotix.common.bean.ConfigBean;
import com.melvotix.common.bean.HtmlReBean;
import com.melvotix.common.bean.HtmlReBean2;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.event.BlackEvent;
import com.melvotix.common.event.FollowEvent;
import com.melvotix.common.util.Md5Utils;
import com.melvotix.common.util.MessageFilter;
import com.melvotix.common.util.PrefsStore;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;

/**
 * 公共网络请求
 */
public class ServerApi {

    /**
     * Ignores every reply; setLocation uses it so that the upload needs no callback from the
     * caller.
     */
    public static final HttpCallback emptyCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {

        }
    };

    /**
     * 取消所有网络请求
     */
    public static void cancelAll() {
        HttpManager.getInstance().initClient();
    }

    /**
     * 取消某个网络请求
     */
    public static void cancelByTag(String tag) {
        // Tags are the second argument of requestGet in each helper, such as "getConfig", and must
        // match exactly.
        HttpManager.getInstance().cancelTag(tag);
    }

    /**
     * 根据经纬度获取附近地址,地图腾讯
     */
    public static void searchNearbyPoi(double lng, double lat, int getPoi, int pageIndex, String tag, final HttpCallback callback) {
        // The signature is the MD5 of the request path with the query parameters in alphabetical
        // order, followed by the secret. Its values must equal those sent by the params calls
        // below, so changing radius, page size or any other option means editing both places.
        // Location is written as lat,lng.
        String key=AppState.getInstance().getTencentMapKey();
        String sig=Md5Utils.md5("/ws/geocoder/v1/?" +
                "get_poi="+getPoi+"&key=" +
                key+
                "&location="+lat+","+lng+"&poi_options=address_format=short;radius=1000;page_size=20;page_index="+pageIndex+";policy=5"+
                AppState.getInstance().getTencentMapSecret());
        com.lzy.okgo.OkGo.<String>get("https://apis.map.qq.com/ws/geocoder/v1/")
                .params("location", lat+","+lng)
                .params("get_poi", getPoi)
                .params("poi_options", "address_format=short;radius=1000;page_size=20;page_index="+pageIndex+";policy=5")
                .params("key", key)
                .params("sig", sig)
                .tag(tag)
                .execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The reply's status becomes code, msg is always empty, and result is the single
                // info entry; getIntValue gives 0 when status is absent. A body that parses to
                // null skips onSuccess, though onFinish still fires.
                JSONObject obj = JSON.parseObject(response.body());
                if (obj != null) {
                    if (callback != null) {
                        callback.onSuccess(obj.getIntValue("status"),"",new String[]{obj.getString("result")});
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * 获取配置信息
     */
    public static void fetchConfig(final ValueCallback2<ConfigBean> callback) {
        String tag = "getConfig";
        HttpManager.getInstance().requestGet("Home.getConfig",tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or empty info calls no callback at all, whereas onError reports
                // null.
                if (code == 0 && info.length > 0) {

                    try{
                        // If any step in this block throws, the later steps are skipped: the
                        // exception is swallowed, and the cache write and the callback do not
                        // happen.
                        JSONObject obj = JSON.parseObject(info[0]);
                        ConfigBean bean = JSON.toJavaObject(obj, ConfigBean.class);
                        AppState appState = AppState.getInstance();
                        appState.setConfig(bean);
                        appState.parseLevels(obj.getString("levellist"));
                        appState.parseLevelAnchors(obj.getString("levelanchorlist"));
                        appState.parseTitles(obj.getString("allDesignations"));
                        // allDesignations is read twice: once by parseTitles and once into a
                        // TitleBean list for setTitles.
                        appState.setTitles(JSON.parseArray(obj.getString("allDesignations"), TitleBean.class));
                        String sensitiveWords = obj.getString("sensitive_words");
                        // An empty or missing sensitive_words leaves the filter's current words
                        // untouched.
                        if (!TextUtils.isEmpty(sensitiveWords)) {
                            MessageFilter.getInstance().setSensitiveWords(JSON.parseArray(sensitiveWords, String.class));
                        }
                        // The raw info[0] text is cached only after every parse above has
                        // succeeded.
                        PrefsStore.getInstance().putString("config", info[0]);
                        if (callback != null) {
                            callback.onValue(bean);
                        }
                    }catch (Exception e){
                        String txt="info[0]:"+ info[0] + "\n\n\nException:"+e.getClass()+"---message--->"+e.getMessage();

                    }
                }


            }

            // Failure is reported as a null config, so callers must treat null as an error.
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onValue(null);
                }
            }
        });


    }

    /**
     * 关注/取消关注
     */
    public static void setAttention(String touid, ValueCallback2<Integer> callback) {
        setAttention("setAttention", touid, callback);
    }

    public static void setAttention(String tag, final String touid, final ValueCallback2<Integer> callback) {
        // Following yourself is refused locally with a toast: no request is sent and the callback
        // never runs. touid must be non-null because equals is called on it.
        if (touid.equals(AppState.getInstance().getUid())) {
            ToastUtil.showToast(ResUtil.getString(R.string.cannot_follow_self));
            return;
        }
        HttpManager.getInstance().requestGet("User.setAttent", tag)
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The FollowEvent is posted before the callback runs, so EventBus subscribers
                    // see the new isattent value first. A nonzero code or empty info does nothing.
                    int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent(touid, isAttention));
                    if (callback != null) {
                        callback.onValue(isAttention);
                    }
                }
            }
        });
    }

    /**
     * 获取余额
     */
    public static void getBalance(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Charge.getBalance", "getBalance")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("type", 1)
                .execute(callback);
    }

    /**
     * The url argument becomes the action name for requestGet, and no uid or token is added here;
     * getWxOrder works the same way.
     */
    public static void getAliOrder(String url, HttpCallback callback) {
        HttpManager.getInstance().requestGet(url, "getAliOrder").execute(callback);
    }

    public static void getWxOrder(String url, HttpCallback callback) {
        HttpManager.getInstance().requestGet(url, "getWxOrder").execute(callback);
    }

    /**
     * 获取七牛上传token
     */
    public static void getUploadQiNiuToken(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Upload.GetQiniuToken", "getUploadQiNiuToken")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 上传位置
     */
    public static void setLocation(double lng, double lat, String province, String city, String district) {
        // To cancel this request, use the exact tag "setLocaiton". The reply is discarded through
        // emptyCallback.
        HttpManager.getInstance().requestGet("User.SetLocal", "setLocaiton")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("lng", lng)
                .params("lat", lat)
                .params("province", province)
                .params("city", city)
                .params("district", district)
                .execute(emptyCallback);
    }

    public static void getVideoPriceTip(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetVideoInfo", "getVideoPriceTip")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    public static void getVoicePriceTip(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.GetVoiceInfo", "getVoicePriceTip")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 拉黑/取消拉黑
     */
    public static void setBlack(final String touid) {
        HttpManager.getInstance().requestGet("User.setBlack", "setBlack")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The toast shows the server message whether or not the call succeeded. The
                // BlackEvent is posted only for code 0 with non-empty info.
                if (code == 0 && info.length > 0) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BlackEvent(touid, JSON.parseObject(info[0]).getIntValue("isblack")));
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    public static void getBlackList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getBlackList", "getBlackList")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .execute(callback);
    }

    /**
     * No uid or token is sent here, and the tag to cancel it is "reportUserLlist".
     */
    public static void getReportList(HttpCallback callback) {
        HttpManager.getInstance().requestGet("User.getReport", "reportUserLlist").execute(callback);
    }

    public static void reportUser(String touid, String content, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Voiceroom.SetReport", "reportUser")
                .params("uid", AppState.getInstance().getUid())
                .params("token", AppState.getInstance().getToken())
                .params("touid", touid)
                .params("content", content)
                .execute(callback);
    }

    /**
     * Only type is sent; no uid or token is added here.
     */
    public static void getPackGiftList(int type, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Backpack.getBackpack", "getPackGiftList")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 获取网页标题和内容
     */
    public static void getHtml(String url, final ValueCallback2<HtmlReBean2> callback) {
        // A plain GET to any url. There is no onError override, so a failed request produces no
        // callback at all.
        com.lzy.okgo.OkGo.<String>get(url).tag("getHtml").execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (callback != null) {
                    try {
                        HtmlReBean bean = JSON.parseObject(response.body(), HtmlReBean.class);
                        // The callback runs only for code 0 with non-null data, where data is
                        // itself a JSON string holding post_title and post_content. Any parse
                        // exception is swallowed and the callback is skipped.
                        if (bean.getCode() == 0 && bean.getData() != null) {
                            JSONObject obj = JSON.parseObject(bean.getData());
                            callback.onValue(new HtmlReBean2(obj.getString("post_title"), obj.getString("post_content")));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * From here on, each tag equals its action name, so cancelByTag takes the same string, for
     * example "Voiceroom.CreateRoom".
     */
    public static void getChargeRuleConfig(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Charge.GetChargeRuleConfig", "Charge.GetChargeRuleConfig").execute(callback);
    }

    public static void getCurBoxInfo(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Red.GetCurBoxInfo", "Red.GetCurBoxInfo").execute(callback);
    }

    public static void takeBox(HttpCallback callback) {
        HttpManager.getInstance().requestGet("Red.TakeBox", "Red.TakeBox").execute(callback);
    }

    public static void createRoom(String roomId, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Voiceroom.CreateRoom", "Voiceroom.CreateRoom")
                .params("room_id", roomId)
                .execute(callback);
    }

    /**
     * Sends only the room id and the liveuid value; no uid or token is added here.
     */
    public static void checkLive(String roomId, String liveUid, HttpCallback callback) {
        HttpManager.getInstance().requestGet("Voiceroom.CheckLive", "Voiceroom.CheckLive")
                .params("room_id", roomId)
                .params("liveuid", liveUid)
                .execute(callback);
    }

}
