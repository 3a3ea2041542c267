/*
 * Immutable after construction; id is a boxed Long and may be null, unlike a primitive, and
 * canDelete is fixed for the phrase's lifetime.
 */
package com.melvotix.im.bean;

/**
 * One quick phrase in the list: a stored phrase (its row id, deletable) or a preset one.
 */
public class UsedTextMsgBean {
    private Long id;
    private String content;
    private boolean canDelete;

    public UsedTextMsgBean(Long id, String content, boolean canDelete) {
        this.id = id;
        this.content = content;
        this.canDelete = canDelete;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
