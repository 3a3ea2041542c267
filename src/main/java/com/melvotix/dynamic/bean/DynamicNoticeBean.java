/*
 * Holds one notice about activity on the user's dynamics. It carries the acting user's nickname
 * and avatar, the kind of notice, any comment text and the related dynamic as a nested
 * DynamicBean. All fields are plain storage: notice_type stays a string and is_read an int, so
 * callers compare them against string and int values.
 */
package com.melvotix.dynamic.bean;

/**
 * 动态消息. notice_type: "0" 点赞, "1" 评论, "2" 回复; is_read 1 means read.
 */
public class DynamicNoticeBean {
    /**
     * Notice id; DynamicApi.setReadNotice sends it as noticeid to mark the notice read.
     */
    private String id;
    private String uid;
    private String user_nickname;
    private String avatar_thumb;
    private String addtime;
    private String notice_type;
    private String comments;
    /**
     * The dynamic the notice is about, in the same shape as a list item.
     */
    private DynamicBean dynamics_info;
    /**
     * Defaults to 0, which is not the read value.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public DynamicBean getDynamics_info() {
        return dynamics_info;
    }

    public void setDynamics_info(DynamicBean dynamics_info) {
        this.dynamics_info = dynamics_info;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
