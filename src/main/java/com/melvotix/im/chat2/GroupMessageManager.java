/*
 * Routes incoming IM group messages to the EventBus and wraps the SDK's group join, quit and
 * custom-send calls. dispatchGroupMessage classifies a message with getMessageElemType. Text
 * messages are posted as they are; everything else is read as custom JSON, mapped to an
 * ImGroupVoiceEventBean (plus a gift object for the two gift signal types), tagged as a world
 * message when it comes from the configured group, and then posted. The instance methods forward
 * to V2TIMManager and report results through optional callbacks.
 */
package com.melvotix.im.chat2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.melvotix.common.AppState;
import com.melvotix.common.callback.ValueCallback2;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.im.api2.MessageReceiveCallback;
import com.melvotix.im.bean.ImGroupMessageBean;
import com.melvotix.im.bean.ImGroupVoiceEventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组消息管理器
 *
 */
public class GroupMessageManager {
    /**
     * Static and only assigned in the constructor; dispatchGroupMessage reads the configured id
     * itself, so it does not depend on getInstance() having run.
     */
    private static String groupId;
    private static GroupMessageManager groupInstance;
    /**
     * Lazily creates one shared instance with double-checked locking on the class object.
     */
    public static GroupMessageManager getInstance(){
        if (groupInstance==null){
            synchronized (GroupMessageManager.class){
                if (groupInstance==null){
                    groupInstance=new GroupMessageManager();
                }
            }
        }
        return groupInstance;
    }

    /**
     * Each construction overwrites the static groupId with the configured id.
     */
    public GroupMessageManager(){
        groupId=AppState.getInstance().getConfig().getTxImGroupId();

    }

    public static  void dispatchGroupMessage(V2TIMMessage v2TIMMessage){
        // 0 means "not text", and only that branch is parsed as custom data; getMessageElemType
        // maps nothing but text elements to a non-zero type.
        int elemType = getMessageElemType(v2TIMMessage);
        if(elemType == 0){
            // Image, sound and other non-custom messages also reach this branch, but getCustomData
            // returns null for them, so they are dropped without any post.
            String jsonData = getCustomData(v2TIMMessage);
            if (!TextUtils.isEmpty(jsonData)) {
                // Any failure while parsing or mapping, such as malformed JSON, silently drops the
                // message with nothing posted.
                try {
                    JSONObject json = JSON.parseObject(jsonData);
                    ImGroupMessageBean messageBean=new ImGroupMessageBean(ImGroupMessageBean.TYPE_VOIVE_EVENT,v2TIMMessage);
                    ImGroupVoiceEventBean imGroupVoiceEventBean=json.toJavaObject(ImGroupVoiceEventBean.class);
                    // Reads the configured id on each call instead of the static field.
                    if (v2TIMMessage.getGroupID().equals(AppState.getInstance().getConfig().getTxImGroupId())){
                        messageBean.setType(ImGroupMessageBean.TYPE_WORLD_MSG);
                    }

                    // The gift is mapped from the same top-level JSON object, so gift fields sit
                    // beside "type" rather than in a nested object.
                    if(imGroupVoiceEventBean.getType()==ImGroupVoiceEventBean.LARoomSignalTypeRoomGift || imGroupVoiceEventBean.getType()==ImGroupVoiceEventBean.LARoomSignalTypeGift){
                        ImGroupVoiceEventBean.GiftDTO gift=json.toJavaObject(ImGroupVoiceEventBean.GiftDTO.class);
                        imGroupVoiceEventBean.setGift(gift);
                    }
                    messageBean.setImGroupVoiceEventBean(imGroupVoiceEventBean);
                    EventBus.getDefault().post(messageBean);
                } catch (Exception ignored) {
                }
            }
        }else {
            // Text messages carry TYPE_TEXT as their bean type and no parsed payload.
            EventBus.getDefault().post(new ImGroupMessageBean(elemType,v2TIMMessage));
        }
    }

    /**
     * 获得自定义数据
     */
    private static String getCustomData(V2TIMMessage v2TIMMessage) {
        // Returns null for a null message, a non-custom element, a missing element or missing
        // data; otherwise it decodes the bytes.
        if (v2TIMMessage == null) {
            return null;
        }
        if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();
        if (customElem == null) {
            return null;
        }
        if (customElem.getData() == null) {
            return null;
        }
        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        String data=new String(customElem.getData());
        return data;
    }

    /**
     * Only text elements map to TYPE_TEXT; a null message and every other element type give 0.
     */
    public static int getMessageElemType(V2TIMMessage v2TIMMessage) {
        int type = 0;
        if (v2TIMMessage == null) {
            return type;
        }
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            type = ImGroupMessageBean.TYPE_TEXT;
        }
        return type;
    }

    /**
     * 加入群组
     */
    public void joinGroup2(String groupID, ValueCallback2<Boolean> callback) {
        // Joins with an empty request message. On failure the SDK's description is shown as a
        // toast before the callback gets false; the callback may be null.
        V2TIMManager.getInstance().joinGroup(groupID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onValue(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.showToast(desc);
                if (callback != null) {
                    callback.onValue(false);
                }
            }
        });
    }

    /**
     * 退出群组
     *
     */
    public void quitGroup2(String groupID) {
        // Both outcomes are ignored, so callers get no confirmation that the group was left.
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 群内发送自定义消息
     */
    public void sendGroupCustomMessage2(String groupID, byte[] customData, MessageReceiveCallback callback) {
        // A null groupID or customData returns at once and the callback is never invoked.
        if (groupID == null || customData == null) {
            return;
        }
        // Sent at normal priority. On success the callback gets the sent message with a null
        // error; on failure it gets a null message with the SDK's description.
        V2TIMManager.getInstance().sendGroupCustomMessage(customData, groupID, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                notifyReceived(v2TIMMessage);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onMessageReceived(null, desc);
                }
            }

            public void notifyReceived(V2TIMMessage v2TIMMessage) {
                if (callback != null) {
                    callback.onMessageReceived(v2TIMMessage, null);
                }
            }
        });
    }
}
