/*
 * Immutable holder filled in one constructor call. The like flag is an int, and likes and
 * likes_list stay strings exactly as passed, with no parsing or checks.
 */
package com.melvotix.dynamic.event;

/**
 * Event with a dynamic id, like flag, likes value and likes_list.
 */
public class DynamicLikeEvent {
    private String mDynamicId;
    /**
     * Stored as an int; the constructor accepts any value.
     */
    private int isLike;

    private String likes;
    private String likes_list;

    public DynamicLikeEvent(String dynamicId, int isLike, String likes, String likesList) {
        this.mDynamicId = dynamicId;
        this.isLike = isLike;
        this.likes = likes;
        this.likes_list = likesList;
    }

    public String getDynamicId() {
        return mDynamicId;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getLikes() {
        return likes;
    }

    public String getLikes_list() {
        return likes_list;
    }
}
