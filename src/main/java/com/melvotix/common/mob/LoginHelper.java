/*
 * Runs a social login through the UMShareAPI SDK and turns the returned profile map into a
 * LoginData for the caller. login stores the AuthCallback and starts the request. authListener
 * tags the map with a platform key and posts it to handler under a numeric code. handleMessage
 * builds the result, calls the callback and then clears it. release detaches both, after which SDK
 * results are dropped.
 */
package com.melvotix.common.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melvotix.common.R;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.mob.bean.LoginData;

import java.util.Map;

public class LoginHelper {

    /**
     * Only one pending request is tracked: a second login before the first result arrives replaces
     * this, and the first caller never hears back.
     */
    private AuthCallback callback;

    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // After release the handler is null, so the result is dropped. The platform tag goes
            // into the SDK's own map because the message carries only that map.
            if (handler != null && data != null) {
                if (platform == SHARE_MEDIA.QQ) {
                    data.put("share_media_type", "qq");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    data.put("share_media_type", "wx");
                }
                Message message = Message.obtain();
                message.what = 200;
                message.obj = data;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (handler != null) {
                handler.sendEmptyMessage(300);

                ToastUtil.showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (handler != null) {
                handler.sendEmptyMessage(400);
            }
        }
    };

    // Message codes: 200 success, 300 error, 400 cancelled
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 200:
                    Map data = (Map) msg.obj;
                    // Returning here skips onFinish and leaves callback set; authListener never
                    // posts a null map.
                    if (data == null) {
                        return;
                    }
                    LoginData ld = new LoginData();
                    ld.setNickName((String) data.get("name"));
                    ld.setAvatar((String) data.get("iconurl"));
                    // A platform other than QQ or WEIXIN leaves the tag absent. For example, key
                    // "qzone" resolves to QZONE, and the LoginData then carries only nickname and
                    // avatar, with no type, flag or IDs.
                    String type = (String) data.get("share_media_type");
                    if ("wx".equals(type)) {
                        ld.setOpenID((String) data.get("openid"));
                        ld.setUnionid((String) data.get("unionid"));
                        ld.setType("wx");
                        ld.setFlag(2);
                    } else if ("qq".equals(type)) {
                        ld.setType("qq");
                        ld.setFlag(1);
                        ld.setOpenID((String) data.get("openid"));
                        ld.setUnionid((String) data.get("unionid"));
                    }
                    callback.onSuccess(ld);
                    ToastUtil.showToast(R.string.login_auth_success);
                    break;
                case 300:
                    callback.onFailure();
                    ToastUtil.showToast(R.string.login_auth_failure);
                    break;
                case 400:
                    callback.onCancel();
                    ToastUtil.showToast(R.string.login_auth_cancle);
                    break;
            }
            // Runs after every code, even an unknown one, and clearing callback makes each login
            // report once.
            callback.onFinish();
            callback = null;
        }
    };

    /**
     * Returns without any callback when type is empty, the callback is null, or the key is missing
     * from SharePlatforms.
     */
    public void login(Context context, String type, AuthCallback _callback) {
        if (TextUtils.isEmpty(type) || _callback == null) {
            return;
        }
        SHARE_MEDIA target = SharePlatforms.platforms.get(type);
        if (target == null) {
            return;
        }
        callback = _callback;
        try {
            // context must be an Activity. Otherwise the cast throws, the catch reports onFailure,
            // and no onFinish follows.
            UMShareAPI.get(context).getPlatformInfo((Activity) context, target, authListener);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    public void release() {
        callback = null;

        if (handler != null) {
            // Passing null removes every queued message, so a pending result is never delivered;
            // nulling handler then makes authListener ignore later SDK events.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
