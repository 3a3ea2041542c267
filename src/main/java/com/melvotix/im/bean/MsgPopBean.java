/*
 * Describes how one chat message bubble is drawn: left and right bubble styles, text colour and
 * head frame, plus an optional reply target. The four style fields are read from the AppState
 * singleton as each instance is constructed. Each new bean therefore takes the current settings,
 * and setters can override them per instance. ReplyMsgBean carries the quoted message's sender
 * name, duration, content and its own reply type.
 */
package com.melvotix.im.bean;

import com.melvotix.common.AppState;

public class MsgPopBean {
    private String popl = AppState.getInstance().getMsgPopLeft();

    private String popr = AppState.getInstance().getMsgPopRight();

    private String textcolor = AppState.getInstance().getMsgTextColor();

    private String headframe = AppState.getInstance().getHeadFrame();

    /**
     * Reply type of this message itself, 0 until set. replyMsg stays null unless a reply is
     * attached.
     */
    private int msgReplyType;

    private ReplyMsgBean replyMsg;


    /**
     * Nested holder for the quoted message. Its msgReplyType is stored separately from the outer
     * bean's and is not synchronised with it.
     */
    public static class ReplyMsgBean {
        private String name;

        private String duration;

        private String content;

        private int msgReplyType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMsgReplyType() {
            return msgReplyType;
        }

        public void setMsgReplyType(int msgReplyType) {
            this.msgReplyType = msgReplyType;
        }
    }


    public String getPopl() {
        return popl;
    }

    public void setPopl(String popl) {
        this.popl = popl;
    }

    public String getPopr() {
        return popr;
    }

    public void setPopr(String popr) {
        this.popr = popr;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getHeadframe() {
        return headframe;
    }

    public void setHeadframe(String headframe) {
        this.headframe = headframe;
    }

    public int getMsgReplyType() {
        return msgReplyType;
    }

    public void setMsgReplyType(int msgReplyType) {
        this.msgReplyType = msgReplyType;
    }

    public ReplyMsgBean getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(ReplyMsgBean replyMsg) {
        this.replyMsg = replyMsg;
    }
}
