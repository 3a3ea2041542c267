/*
 * Pairs a title with its value as two plain strings with no validation. Either may be null until
 * it is set.
 */
package com.melvotix.main.bean;

/**
 * A profile field as title and value, also posted on EventBus after an edit.
 */
public class UserInfoBean {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
