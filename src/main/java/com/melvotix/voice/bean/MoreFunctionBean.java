/*
 * Immutable pair of an int resource id and its label text, both fixed by the constructor with no
 * setters.
 */
package com.melvotix.voice.bean;

/**
 * 房间“更多”菜单的一项：图标和文字
 */
public class MoreFunctionBean {

    private int resId;
    private String text;

    public MoreFunctionBean(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
