/*
 * Checks with the server that a user's voice room is live and, on code 0, routes to the audience
 * page; any other code toasts the server's message. It holds no state, so the constructor ignores
 * its context.
 */
package com.melvotix.common.dialogs;

import android.content.Context;

import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.http.ServerApi;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;

/**
 * 进入某个用户的语音房：先向服务器确认房间在播，再打开观众页。
 */
public class ChatHelper {

    /**
     * context is not needed and may be null.
     */
    public ChatHelper(Context context) {
    }

    /**
     * The room's stream is "uid_roomId", as the voice room builds it. A non-zero code shows the
     * server's message.
     */
    public void enterRoom(final String uid, final String roomId) {
        // The room id goes first and the user id second here, the reverse of enterRoom's own
        // parameter order.
        ServerApi.checkLive(roomId, uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    RouteNavigator.navigateToAudienceLive(uid, uid + "_" + roomId, roomId);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    public void release() {
        // Hands the fixed tag "Voiceroom.CheckLive" to ServerApi.cancelByTag; nothing else is
        // held, so there is nothing more to release.
        ServerApi.cancelByTag("Voiceroom.CheckLive");
    }
}
