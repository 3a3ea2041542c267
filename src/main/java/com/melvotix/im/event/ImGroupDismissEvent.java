/*
 * Carries the dismissed group's id, set once in the constructor and only read afterwards through
 * getGroup_id.
 */
package com.melvotix.im.event;

/**
 * Posted when an IM group is dismissed.
 */
public class ImGroupDismissEvent {
    private String group_id;

    public ImGroupDismissEvent(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }
}
