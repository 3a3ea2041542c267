/*
 * Wraps one line of a group channel feed: either a Tencent group message or plain text content,
 * plus a display type code, a group ID and an optional voice-room event. The byte constants and
 * the int constants 10000 and 20000 are all stored in the same int type field.
 */
package com.melvotix.im.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

public class ImGroupMessageBean {

    public static final byte TYPE_SYSTEM_WARN = 0;//警告
    public static final byte TYPE_SYSTEM_TEXT = 1;//文本
    public static final byte TYPE_NOTICE = 2;//通知
    public static final byte TYPE_TEXT = 3;//群内容
    public static final byte TYPE_AT_ME = 4;
    public static final byte TYPE_AT_ME_SELF = 5;
    public static final byte TYPE_OWER_WELCOME = 6;
    public static final byte TYPE_GIFT = 7;
    public static final byte TYPE_CAR = 8;

    public static final int TYPE_VOIVE_EVENT = 20000;
    public static final int TYPE_WORLD_MSG = 10000;

    private String content;
    private String group_id;
    /**
     * Defaults to true, so a bean built without a message counts as sent by the current user until
     * setFromSelf is called.
     */
    private boolean fromSelf=true;
    private V2TIMMessage v2TIMMessage;
    private ImGroupVoiceEventBean imGroupVoiceEventBean;

    //最终频道显示的文案
    //系统警告--0
    //活动/系统通知--1
    //频道通知--2
    //用户发言--3
    //消息中有@自己--4
    //1分钟内@自己了--5
    //欢迎上麦--6

    //broadcast_channel的type（10000 文案；20000 频麦相关事件 ）

    private int type;


    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    /**
     * Unlike isFromSelf, this prefers the wrapped message's own isSelf answer and uses the stored
     * flag only when no message is attached.
     */
    public boolean IsFromSelf() {
        return null==v2TIMMessage?fromSelf:v2TIMMessage.isSelf();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public ImGroupMessageBean(){super();}
    /**
     * The message must be non-null because its group ID is read here; content stays null in this
     * form.
     */
    public ImGroupMessageBean(int type,V2TIMMessage v2TIMMessage) {
        super();
        this.group_id = v2TIMMessage.getGroupID();
        this.type = type;
        this.v2TIMMessage = v2TIMMessage;
    }

    public ImGroupMessageBean(int type, String content) {
        super();
        this.content = content;
        this.type = type;
    }

    /**
     * Sets every field except fromSelf and the voice event, so fromSelf keeps its default of true.
     */
    public ImGroupMessageBean(String content, String group_id, int type, V2TIMMessage v2TIMMessage) {
        this.content = content;
        this.group_id = group_id;
        this.type = type;
        this.v2TIMMessage = v2TIMMessage;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public ImGroupVoiceEventBean getImGroupVoiceEventBean() {
        return imGroupVoiceEventBean;
    }

    public void setImGroupVoiceEventBean(ImGroupVoiceEventBean imGroupVoiceEventBean) {
        this.imGroupVoiceEventBean = imGroupVoiceEventBean;
    }
}
