/*
 * Same five-string Parcelable layout as UserFansBean, written by writeToParcel and read back in
 * that order through CREATOR; the class holds only these values and their accessors.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFriendsBean implements Parcelable {

    protected String coin;
    protected String isauth;
    protected String u2t;
    protected String isvip;
    protected String msg;

    public String getCoin() {
        return coin;
    }

    public String getIsauth() {
        return isauth;
    }

    public String getU2t() {
        return u2t;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getMsg() {
        return msg;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public void setU2t(String u2t) {
        this.u2t = u2t;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Reads coin, isauth, u2t, isvip and msg in that order; changing the order on one side without
     * the other swaps field values after a round trip.
     */
    protected UserFriendsBean(Parcel in) {
        coin = in.readString();
        isauth = in.readString();
        u2t = in.readString();
        isvip = in.readString();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coin);
        dest.writeString(isauth);
        dest.writeString(u2t);
        dest.writeString(isvip);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserFriendsBean> CREATOR = new Creator<UserFriendsBean>() {
        @Override
        public UserFriendsBean createFromParcel(Parcel in) {
            return new UserFriendsBean(in);
        }

        @Override
        public UserFriendsBean[] newArray(int size) {
            return new UserFriendsBean[size];
        }
    };
}
