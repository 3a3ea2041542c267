/*
 * Mutable holder for one notice; addtime is kept as the string it was set to and is never parsed
 * into a time here.
 */
package com.melvotix.im.bean;

/**
 * One system notice of Im.GetSysNotice: its text and the time it was added.
 */
public class SystemMessageBean {
    private String content;
    private String addtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
