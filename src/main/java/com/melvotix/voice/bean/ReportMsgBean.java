/*
 * Pairs a reason's text, fixed at construction, with a check flag; only the flag can change later,
 * through setCheck.
 */
package com.melvotix.voice.bean;

/**
 * 举报消息的一个理由，check 为是否选中
 */
public class ReportMsgBean {

    private String content;
    private boolean check;

    public ReportMsgBean(String content, boolean check) {
        this.content = content;
        this.check = check;
    }

    public String getContent() {
        return content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
