/*
 * Holds one recommended user parsed by fastjson: the thumbnail and nickname are bound to their
 * JSON keys, and a boolean selection flag sits alongside them.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 缘分推荐的用户。
 */
public class FateBean {

    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "user_nickname")
    private String user_nickname;
    /**
     * This field has no annotation, so fastjson fills it only from a key named check. Otherwise it
     * stays false until setCheck is called.
     */
    private boolean check;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
