package com.melvotix.dynamic.event;

/**
 * Event with a dynamic id, like flag, likes value and likes_list. The constructor's headImages
 * argument is stored as likes_list.
 */
public class DynamicLikeEvent {
    private String mDynamicId;
    private int isLike;

    private String likes;
    private String likes_list;

    public DynamicLikeEvent(String dynamic, int liked, String likes, String headImages) {
        this.mDynamicId = dynamic;
        this.isLike = liked;
        this.likes = likes;
        this.likes_list = headImages;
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
