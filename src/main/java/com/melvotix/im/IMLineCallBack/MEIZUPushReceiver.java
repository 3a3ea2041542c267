/*
 * Meizu push receiver whose only active callback is registration. The other four status callbacks
 * (unregister, push switch, tags and alias) are ignored.
 */
package com.melvotix.im.IMLineCallBack;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.melvotix.im.chat2.TxImManager;

public class MEIZUPushReceiver extends MzPushMessageReceiver {

    private static final String TAG = MEIZUPushReceiver.class.getSimpleName();

    /**
     * 魅族推送的注册结果，将 pushId 作为离线推送 token
     */

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The pushId is forwarded without checking the registration status.
        TxImManager.setOfflinePushToken(registerStatus.getPushId());
    }

    /**
     * Because this body is empty, unregistering leaves the token set at registration as it was.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }
}
