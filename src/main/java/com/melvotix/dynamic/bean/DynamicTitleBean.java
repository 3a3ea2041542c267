/*
 * Plain holder for one segment of a dynamic's title, with no logic of its own.
 */
package com.melvotix.dynamic.bean;

/**
 * One part of a dynamic's text (the JSON list in new_title): plain text when topic_id is 0,
 * otherwise the name of the topic with that id.
 */
public class DynamicTitleBean {
    /**
     * An int, so a missing topic_id reads as 0 and the segment counts as plain text.
     */
    private int topic_id;
    private String text;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
