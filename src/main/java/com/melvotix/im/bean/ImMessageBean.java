/*
 * Wraps one chat message for display: the Tencent IM message, a type code from the constants here,
 * the direction, send and load state, display flags, and one optional attached bean per kind of
 * content. Voice duration, read state and custom data are read from the wrapped message on each
 * call, while time is copied once in the constructor. getImSystemCustom parses the message's cloud
 * custom data with fastjson every time it is called.
 */
package com.melvotix.im.bean;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.melvotix.common.bean.ChatReceiveGiftBean;
import com.melvotix.common.bean.ImFileBean;

public class ImMessageBean {

    /**
     * Type codes stored in type. The set has gaps (no 5, 6, 8, 9, 10 or 14), so the codes cannot
     * be treated as a dense range.
     */
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_IMAGE = 2;
    public final static int TYPE_VOICE = 3;
    public final static int TYPE_LOCATION = 4;
    public final static int TYPE_REVOKED = 7;
    public static final int TYPE_DECORATION = 11;
    public static final int TYPE_GIFT = 12;
    public static final int TYPE_SKILL = 13;
    public static final int TYPE_SYS = 15;
    public static final int TYPE_SYS_SPE = 16;


    private String uid;
    private V2TIMMessage timRawMessage;
    private ImFileBean imageFile;
    private ChatReceiveGiftBean mGiftBean;
    private int type;
    private boolean fromSelf;
    /**
     * sendFail and loading are plain flags that the bean never changes itself; callers set and
     * clear them.
     */
    private boolean sendFail;
    private boolean loading;
    private boolean showWarnTip;
    private boolean showTime;
    /**
     * Set only by the four-argument constructor and has no setter, so a bean made with the empty
     * constructor keeps 0.
     */
    private long time;
    private ImDecorationBean imDecorationBean;
    private ImSkillBean imSkillBean;
    private MsgPopBean.ReplyMsgBean replyMsgBean;
    private ImSystemMsgBean imSystemMsgBean;

    public ImMessageBean() {
        super();
    }

    /**
     * The raw message must be non-null, since its timestamp is read here.
     */
    public ImMessageBean(String uid, V2TIMMessage timRawMessage, int type, boolean isSelf) {
        super();
        this.uid = uid;
        this.timRawMessage = timRawMessage;
        this.type = type;
        this.fromSelf = isSelf;
        this.time = timRawMessage.getTimestamp();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public V2TIMMessage getTimRawMessage() {
        return timRawMessage;
    }

    public void setTimRawMessage(V2TIMMessage timRawMessage) {
        this.timRawMessage = timRawMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    public long getTime() {
        return time;
    }

    public ImFileBean getImageFile() {
        return imageFile;
    }

    public void setImageFile(ImFileBean imageFile) {
        this.imageFile = imageFile;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public boolean isShowWarnTip() {
        return showWarnTip;
    }

    public void setShowWarnTip(boolean showWarnTip) {
        this.showWarnTip = showWarnTip;
    }

    /**
     * Returns 0 when no message is attached, when the message is not a sound element, or when the
     * sound element is null. Otherwise it returns the duration the SDK reports.
     */
    public int getVoiceDuration() {
        if (timRawMessage == null)
            return 0;
        if (timRawMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            V2TIMSoundElem elem = timRawMessage.getSoundElem();
            if (elem != null)
                return elem.getDuration();
        }
        return 0;
    }

    /**
     * A bean with no wrapped message reports unread.
     */
    public boolean isRead() {
        if (timRawMessage != null)
            return timRawMessage.isRead();
        return false;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public ImDecorationBean getImDecorationBean() {
        return imDecorationBean;
    }

    public void setImDecorationBean(ImDecorationBean imDecorationBean) {
        this.imDecorationBean = imDecorationBean;
    }

    public MsgPopBean.ReplyMsgBean getReplyMsgBean() {
        return replyMsgBean;
    }

    public void setReplyMsgBean(MsgPopBean.ReplyMsgBean replyBean) {
        this.replyMsgBean = replyBean;
    }

    public ChatReceiveGiftBean getGiftBean() {
        return mGiftBean;
    }

    public void setGiftBean(ChatReceiveGiftBean mGiftBean) {
        this.mGiftBean = mGiftBean;
    }

    public ImSkillBean getImSkillBean() {
        return imSkillBean;
    }

    public void setImSkillBean(ImSkillBean imSkillBean) {
        this.imSkillBean = imSkillBean;
    }

    public ImSystemMsgBean getImSystemMsgBean() {
        return imSystemMsgBean;
    }

    public void setImSystemMsgBean(ImSystemMsgBean imSystemMsgBean) {
        this.imSystemMsgBean = imSystemMsgBean;
    }

    /**
     * Reads the cloud custom data from the wrapped message on each call. It is null when no
     * message is attached or when the message itself returns null.
     */
    public String getCustomData() {
        return timRawMessage == null ? null : timRawMessage.getCloudCustomData();
    }

    /**
     * Parses on every call and builds a new ImSystemCustomBean each time. Null custom data gives
     * null, and text that is not valid JSON makes fastjson throw.
     */
    public ImSystemCustomBean getImSystemCustom() {
        String customData = getCustomData();
        return customData == null ? null : JSON.parseObject(customData, ImSystemCustomBean.class);
    }

}
