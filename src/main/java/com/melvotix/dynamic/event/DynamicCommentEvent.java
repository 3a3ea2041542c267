/*
 * Carries a dynamic's id and a comments string, both set once in the constructor and read through
 * getters.
 */
package com.melvotix.dynamic.event;

public class DynamicCommentEvent {
    private String mDynamicId;
    private String comments;

    public DynamicCommentEvent(String dynamicId, String comments) {
        this.mDynamicId = dynamicId;
        this.comments = comments;
    }

    public String getDynamicId() {
        return mDynamicId;

    }

    public String getComments() {
        return comments;
    }
}
