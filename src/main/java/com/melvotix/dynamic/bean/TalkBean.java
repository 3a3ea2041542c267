/*
 * Holds one topic's numeric id and title; the id is what DynamicApi sends as talkid.
 */
package com.melvotix.dynamic.bean;

/**
 * 话题
 */
public class TalkBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
