/*
 * Serializable holder for a user's phone, id, signature, name and avatar, all exposed as public
 * mutable fields with no accessors.
 */
package com.melvotix.im.bean;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String phone;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;

    /**
     * Prints all five fields, including userSig, and shows unset fields as the text null.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                '}';
    }
}
