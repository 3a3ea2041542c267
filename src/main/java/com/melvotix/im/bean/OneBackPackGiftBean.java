/*
 * Adds a remaining count and an expiry label to the fields inherited from ChatGiftBean; nums is an
 * int that starts at 0 until set.
 */
package com.melvotix.im.bean;

import com.melvotix.common.bean.ChatGiftBean;

/**
 * A gift in the backpack: how many are left and when they expire.
 */
public class OneBackPackGiftBean extends ChatGiftBean {
    private int nums;
    private String expire_title;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getExpire_title() {
        return expire_title;
    }

    public void setExpire_title(String expire_title) {
        this.expire_title = expire_title;
    }
}
