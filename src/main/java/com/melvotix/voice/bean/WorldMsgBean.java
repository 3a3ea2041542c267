/*
 * Holds a raw message body string and turns it into an ImGroupVoiceEventBean. The body is read as
 * a JSON array; only its first element's MsgContent is used. That content's Data string is
 * HTML-unescaped and then parsed as the event JSON. The instance and static parsers share this
 * path, and each returns null on any exception.
 */
package com.melvotix.voice.bean;

import com.alibaba.fastjson.JSON;
import com.melvotix.im.bean.ImGroupVoiceEventBean;

import org.apache.commons.text.StringEscapeUtils;

public class WorldMsgBean {
    private String msg_body;

    public String getMsg_body() {
        return msg_body;
    }

    public ImGroupVoiceEventBean getMsg_bodyD(){
        try {
            // A malformed body, an empty array (get(0) throws) or a missing MsgContent all end in
            // the catch block and return null, so callers must check for null.
            ImGroupVoiceEventBean bean = JSON.parseArray(msg_body, MsgBody.class).get(0).getMsgContent().getDataBean();
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * This does the same parse as getMsg_bodyD, but for a string that is not held in a bean.
     */
    public static ImGroupVoiceEventBean parseMsg_bodyD(String msg_body){
        try {
            ImGroupVoiceEventBean bean = JSON.parseArray(msg_body, MsgBody.class).get(0).getMsgContent().getDataBean();
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public void setMsg_body(String msg_body) {
        this.msg_body = msg_body;
    }


    public static class MsgBody{
        private MsgContent MsgContent;

        public WorldMsgBean.MsgContent getMsgContent() {
            return MsgContent;
        }

        public void setMsgContent(WorldMsgBean.MsgContent msgContent) {
            MsgContent = msgContent;
        }

    }




    /**
     * Data holds the event JSON with its quotes and other characters escaped as HTML entities, so
     * it cannot be parsed until getDataBean unescapes it.
     */
    public static class MsgContent{
        private String Data;

        public String getData() {
            return Data;
        }

        public void setData(String data) {
            Data = data;
        }

        public ImGroupVoiceEventBean getDataBean() {
            // HTML entities in Data (e.g. &quot;) are unescaped first, and the string that call
            // returns is what gets parsed as the event JSON.
            String json = StringEscapeUtils.unescapeHtml4(Data);
            return JSON.parseObject(json,ImGroupVoiceEventBean.class);
        }
    }
}
