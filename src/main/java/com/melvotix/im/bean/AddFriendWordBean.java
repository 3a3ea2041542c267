/*
 * ImFriendAddBean parses a friend request's wording into this bean; sex is its only property.
 */
package com.melvotix.im.bean;

/**
 * The wording sent with a friend request, as JSON: the sender's sex.
 */
public class AddFriendWordBean {
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
