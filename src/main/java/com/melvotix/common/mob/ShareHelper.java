/*
 * Shares a titled web link to a mapped platform through the SDK's ShareAction and reports the
 * outcome to an optional AuthCallback. share2 stores the callback before starting the share.
 * shareListener calls it directly, with no Handler, follows each outcome with onFinish, then
 * clears it so each share reports once.
 */
package com.melvotix.common.mob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    /**
     * The listener is shared, so if share2 runs again before a result, the earlier share's outcome
     * reaches the newer callback.
     */
    private AuthCallback callback;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (callback!=null){
                callback.onSuccess(null);
                callback.onFinish();
                callback=null;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (callback!=null){
                callback.onFailure();
                callback.onFinish();
                callback=null;
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (callback!=null){
                callback.onCancel();
                callback.onFinish();
                callback=null;
            }
        }
    };

    public void share2(Context context, String type, ShareData shareData, AuthCallback _callback) {
        // A null callback is allowed; the listener's null checks then make the share silent.
        if (TextUtils.isEmpty(type) || shareData==null || context==null) {
            return;
        }
        SHARE_MEDIA target = SharePlatforms.platforms.get(type);
        if (target == null) {
            return;
        }
        UMWeb web = new UMWeb(shareData.getUrl());
        web.setTitle(shareData.getTitle());
        web.setThumb(new UMImage(context,shareData.getThumbUrl()));
        web.setDescription(shareData.getDescription());
        callback = _callback;
        // context must be an Activity; a failed cast here is not caught and propagates to the
        // caller.
        new ShareAction((Activity) context).withMedia(web).setPlatform(target).setCallback(shareListener).share();
    }

    public void reset() {
        // Any result still pending after this goes unreported.
        callback = null;
    }
}
