/*
 * A title and explanation fixed at construction. No setters exist, so the values never change
 * afterwards.
 */
package com.melvotix.common.bean;

/**
 * 权限说明弹窗中的一项：标题与说明文字。
 */
public class PermissionBean {

    private String title;
    private String content;

    public PermissionBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
