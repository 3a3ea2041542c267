/*
 * One seat in a room's mic list, holding user fields that fastjson parses from JSON and carried
 * between components as a Parcelable. A no-arg instance, with null strings and zero ints, serves
 * as an empty seat in LiveEnterBean.getMicList. writeToParcel and the Parcel constructor must list
 * the fields in the same order.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MicUserBean implements Parcelable {

    /**
     * isTalk has no JSONField name and is left out of the Parcel stream; it is local state set
     * through setTalk, and it is false on any copy rebuilt from a Parcel.
     */
    private boolean isTalk;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "disable")
    private int disable;
    @JSONField(name = "head_frame")
    private String headFrame;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "user_nickname")
    private String userNickname;
    @JSONField(name = "usertype")
    private int usertype;
    @JSONField(name ="isPig")
    private int isPig;

    public int getIsPig() {
        return isPig;
    }

    public void setIsPig(int isPig) {
        this.isPig = isPig;
    }


    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }


    public boolean isTalk() {
        return isTalk;
    }

    public void setTalk(boolean talk) {
        isTalk = talk;
    }

    /**
     * Reads avatar, disable, headFrame, id, sex, status, userNickname, usertype and isPig, the
     * exact order writeToParcel writes them.
     */
    protected MicUserBean(Parcel in) {
        avatar = in.readString();
        disable = in.readInt();
        headFrame = in.readString();
        id = in.readString();
        sex = in.readInt();
        status = in.readInt();
        userNickname = in.readString();
        usertype = in.readInt();
        isPig=in.readInt();
    }

    public static final Creator<MicUserBean> CREATOR = new Creator<MicUserBean>() {
        @Override
        public MicUserBean createFromParcel(Parcel in) {
            return new MicUserBean(in);
        }

        @Override
        public MicUserBean[] newArray(int size) {
            return new MicUserBean[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }



    public MicUserBean() {
    }

    /**
     * Sets only avatar, headFrame, id and userNickname; disable, sex, status, usertype and isPig
     * stay 0 and isTalk stays false.
     */
    public MicUserBean(String avatar, String headFrame, String id, String userName) {
        this.avatar = avatar;
        this.headFrame = headFrame;
        this.id = id;
        this.userNickname = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field appended to this stream needs a matching read added at the same position in
        // the Parcel constructor, or every later read shifts.
        dest.writeString(avatar);
        dest.writeInt(disable);
        dest.writeString(headFrame);
        dest.writeString(id);
        dest.writeInt(sex);
        dest.writeInt(status);
        dest.writeString(userNickname);
        dest.writeInt(usertype);
        dest.writeInt(isPig);
    }
}
