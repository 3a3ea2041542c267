package com.melvotix.im.IMLineCallBack;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * Every HMS callback is empty. Huawei tokens, messages and errors are received here but never
 * reach TxImManager.
 */
public class HUAWEIPushReceiver extends HmsMessageService {

    private static final String TAG = HUAWEIPushReceiver.class.getSimpleName();

    @Override
    public void onNewToken(String token) {

    }

    @Override
    public void onTokenError(Exception e) {

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

    }

    @Override
    public void onMessageDelivered(String msgId, Exception e) {

    }

    @Override
    public void onMessageSent(String msgId) {

    }

    @Override
    public void onSendError(String msgId, Exception e) {

    }

}
