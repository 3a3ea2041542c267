/*
 * Keeps a Socket.IO connection for the logged-in user. On connect it sends uid and token in a conn
 * event, answers each server heartbeat with uid, token and status ok, reposts dynamics_notice
 * items on EventBus, and on logout clears login and IM state and opens the login screen. The
 * constructor builds the socket and registers every listener; connect must be called afterwards
 * and does nothing when the URL was empty or invalid. mReConnectCount is reset on connect and
 * grows on disconnect, error, timeout and reconnect events; once it passes 30, the socket
 * disconnects and drops its listeners.
 */
package com.melvotix.main.socket;

import android.text.TextUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.melvotix.common.AppState;
import com.melvotix.common.util.LogUtils;
import com.melvotix.im.chat2.ImManager;
import com.melvotix.main.activity.LoginActivity;
import com.melvotix.main.socket.bean.DynamicsNoticeBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳机制
 */
public class HeartBeatSocket {

    /**
     * Stays null when the URL is empty or IO.socket throws; connect and disconnect both check for
     * this.
     */
    private Socket mSocket;
    /**
     * Starts at 1 and is reset to 1 on each connect, so 30 further counted events, taking it to
     * 31, trigger a disconnect.
     */
    private int mReConnectCount = 1;
    private int mStatusFlag = 0;

    public HeartBeatSocket(String socket_url) {
        if (!TextUtils.isEmpty(socket_url)) {
            try {
                IO.Options options = new IO.Options();
                // forceNew gives this instance its own connection rather than a shared one, and
                // the 2000 ms reconnectionDelay is the client's wait before it retries.
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionDelay = 2 * 1000;
                mSocket = IO.socket(socket_url, options);

                // The listener fields are initialised before the constructor body runs, so they
                // are non-null when registered here.
                mSocket.on("connect", mOnConnectListener);
                mSocket.on("disconnect", mOnDisconnectListener);
                mSocket.on("connect_error", mConnectErrorListener);
                mSocket.on("connect_timeout", mConnectTimeoutListener);
                mSocket.on("reconnect", mReConnectListener);
                mSocket.on("heartbeat", mOnHeartBeatListener);
                mSocket.on("logout", mLogoutListener);
                mSocket.on("dynamics_notice", mDynamicsNoticeListener);
            } catch (Exception e) {
                LogUtils.logIfEnabled("userHeartBeatSocket", "socket url 异常--->" + e.getMessage());
            }
        }
    }

    public void connect() {
        if (mSocket != null) {
            mSocket.connect();
        }
    }

    private Emitter.Listener mOnConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mReConnectCount = 1;
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnect-->" + args);
            // Tells the server which user owns the connection each time a connect event fires.
            sendConnect();
        }
    };

    private Emitter.Listener mReConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--mReConnectListener-->" + args);
            onReconnectFailed();
        }
    };

    private Emitter.Listener mOnDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onDisconnect-->" + objects);
            onReconnectFailed();
        }
    };

    private Emitter.Listener mConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnectError-->" + objects);
            onReconnectFailed();
        }
    };

    private Emitter.Listener mConnectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            LogUtils.logIfEnabled("userHeartBeatSocket", "--onConnectTimeOut-->" + objects);
            onReconnectFailed();
        }
    };

    private Emitter.Listener mOnHeartBeatListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            sendHeartbeat();
        }
    };

    private Emitter.Listener mDynamicsNoticeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Expects args[0] to be an org.json JSONArray; fastjson parses each element's
                // string form into a DynamicsNoticeBean, which is posted on its own, and any cast
                // or parse failure is printed and skips the remaining items.
                JSONArray jsonArray = (JSONArray) args[0];
                for (int i = 0; i < jsonArray.length(); i++) {
                    EventBus.getDefault().post(JSON.parseObject(jsonArray.getString(i), DynamicsNoticeBean.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener mLogoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Disconnects first and removes the listeners, so no more events arrive while the
            // session is cleared.
            disconnect();
            //清空缓存login信息
            AppState.getInstance().clearLogin();
            ImManager.getInstance().clear();
            LoginActivity.forward();
            MobclickAgent.onProfileSignOff();
        }
    };

    /**
     * 发送心跳包
     */
    private void sendHeartbeat() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", AppState.getInstance().getUid());
            obj.put("token", AppState.getInstance().getToken());
            obj.put("status", "ok");

            // mSocket is non-null here because this runs only from a listener registered on it.
            mSocket.emit("heartbeat", obj);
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

            mSocket.emit("conn", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            // off() removes every listener, so after this no handler on this socket runs, even if
            // connect is called again.
            mSocket.off();
        }
    }

    private void onReconnectFailed() {
        mReConnectCount++;
        // From the reset value 1 it takes 30 calls to pass 30: the 30th makes the count 31 and
        // disconnects.
        if (mReConnectCount > 30) {
            disconnect();
        }
    }

}
