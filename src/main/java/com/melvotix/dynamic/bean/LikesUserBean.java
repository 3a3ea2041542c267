/*
 * Holds a user id and nickname and can be written to and read back from a Parcel, so it can be
 * passed in an Intent or Bundle. The parcel constructor reads the two strings in the same order
 * that writeToParcel writes them, and CREATOR uses that constructor.
 */
package com.melvotix.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LikesUserBean implements Parcelable {
    private String uid;
    private String user_nickname;

    public LikesUserBean(String uid, String user_nickname) {
        this.uid = uid;
        this.user_nickname = user_nickname;
    }

    /**
     * Reads uid and then user_nickname; this order must match writeToParcel or the fields swap.
     */
    protected LikesUserBean(Parcel in) {
        uid = in.readString();
        user_nickname = in.readString();
    }

    public static final Creator<LikesUserBean> CREATOR = new Creator<LikesUserBean>() {
        @Override
        public LikesUserBean createFromParcel(Parcel in) {
            return new LikesUserBean(in);
        }

        @Override
        public LikesUserBean[] newArray(int size) {
            return new LikesUserBean[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is uid then user_nickname, matching the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(user_nickname);
    }
}
