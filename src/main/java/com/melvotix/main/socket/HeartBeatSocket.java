package com.melvotix.main.socket;

import android.text.TextUtils;

import b.a.b.b_2;
import b.a.b.e;
import b.a.c.a_2.a_3;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.util.LogUtils;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.activity.LoginActivity;
import com.melvotix.main.socket.bean.DynamicsNoticeBean;

import org.greenrobot.eventbus.c_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳机制
 */
public class HeartBeatSocket {

    /**
     * Stays null when the URL is empty or setup throws. The send methods are reached only from
     * listeners registered on this socket, so they run only once it exists.
     */
    private e mSocket;
    /**
     * Counts failures in a row, starting at 1. Every connect resets it to 1, and past 30 the
     * socket is disconnected. For example, the 30th failure in a row raises it to 31 and triggers
     * disconnect().
     */
    private int mReConnectCount = 1;
    private int mStatusFlag = 0;

    public HeartBeatSocket(String socket_url) {
        if (!TextUtils.isEmpty(socket_url)) {
            try {
                b_2.a_2 options = new b_2.a_2();
                options.a = true;
                options.c = true;
                options.e = 2 * 1000;
                mSocket = b_2.a(socket_url, options);

                // Each server event name below maps to one listener. An event not listed here is
                // not handled by this class.
                mSocket.a("connect", mOnConnectListener);
                mSocket.a("disconnect", mOnDisconnectListener);
                mSocket.a("connect_error", mConnectErrorListener);
                mSocket.a("connect_timeout", mConnectTimeoutListener);
                mSocket.a("reconnect", mReConnectListener);
                mSocket.a("heartbeat", mOnHeartBeatListener);
                mSocket.a("logout", mLogoutListener);
                mSocket.a("dynamics_notice", mDynamicsNoticeListener);
            } catch (Exception e) {
                LogUtils.logIfEnabled("userHeartBeatSocket", "socket url 异常--->" + e.getMessage());
            }
        }
    }

    public void close() {
        if (mSocket != null) {
            mSocket.b();
        }
    }

    private a_3 mOnConnectListener = new a_3() {
        @Override
        public void a(Object... args) {
            // Reset so that only consecutive failures count toward the limit of 30.
            mReConnectCount = 1;
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnect-->" + args);
            // Identifies this client with uid and token right after every connect, including
            // reconnects.
            sendConnect();
        }
    };

    private a_3 mReConnectListener = new a_3() {
        @Override
        public void a(Object... args) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--mReConnectListener-->" + args);
            // A reconnect is counted like a failure, so the counter still rises after it.
            onReconnectFailed();
        }
    };

    private a_3 mOnDisconnectListener = new a_3() {
        @Override
        public void a(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onDisconnect-->" + objects);
            onReconnectFailed();
        }
    };

    private a_3 mConnectErrorListener = new a_3() {
        @Override
        public void a(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnectError-->" + objects);
            onReconnectFailed();
        }
    };

    private a_3 mConnectTimeoutListener = new a_3() {
        @Override
        public void a(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnectTimeOut-->" + objects);
            onReconnectFailed();
        }
    };

    private a_3 mOnHeartBeatListener = new a_3() {
        @Override
        public void a(Object... args) {
            // Each heartbeat received is answered with one heartbeat sent back.
            sendHeartbeat();
        }
    };

    private a_3 mDynamicsNoticeListener = new a_3() {
        @Override
        public void a(Object... args) {
            try {
                // The payload must be a JSONArray in args[0]. A missing argument, another type or
                // an element that fails to parse throws and is only printed. Elements handled
                // before the failure have already been passed on.
                JSONArray jsonArray = (JSONArray) args[0];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is parsed into its own DynamicsNoticeBean and passed on one at
                    // a time.
                    c_2.a().c(JSON.parseObject(jsonArray.getString(i), DynamicsNoticeBean.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private a_3 mLogoutListener = new a_3() {
        @Override
        public void a(Object... args) {
            disconnect();
            //清空缓存login信息
            AppState.getInstance().clearLogin();
            ImManager.getInstance().clear();
            LoginActivity.setStatusBarTransparent();
            MobclickAgent.onProfileSignOff();
        }
    };

    /**
     * 发送心跳包
     */
    private void sendHeartbeat() {
        JSONObject obj = new JSONObject();
        try {
            // Uid and token are read from AppState at send time, so a changed token goes out with
            // the next heartbeat.
            obj.put("uid", AppState.getInstance().getUid());
            obj.put("token", AppState.getInstance().getToken());
            obj.put("status", "ok");

            mSocket.a("heartbeat", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送连接信息
     */
    private void sendConnect() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("uid", AppState.getInstance().getUid());
            obj.put("token", AppState.getInstance().getToken());

            // The outgoing event is named "conn", not the "connect" event listened for above.
            mSocket.a("conn", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when the socket was never created. Logout and the failure limit both end up
     * here.
     */
    public void disconnect() {
        if (mSocket != null) {
            mSocket.c();
            mSocket.g();
        }
    }

    /**
     * This method never resets the counter. After the limit, each further failure calls
     * disconnect() again.
     */
    private void onReconnectFailed() {
        mReConnectCount++;
        if (mReConnectCount > 30) {
            disconnect();
        }
    }

}
