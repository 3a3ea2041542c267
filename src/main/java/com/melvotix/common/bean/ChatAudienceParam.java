/*
 * Viewer-side counterpart of ChatAnchorParam, using the same Parcelable scheme. It carries the
 * anchor's id, name, avatar, level and price in place of the audience fields, and writeToParcel
 * and the Parcel constructor must keep one shared order of values.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 观众端一对一通话参数（路由参数 chatParamAud）。
 */
public class ChatAudienceParam implements Parcelable {

    private String anchorID;
    private String anchorName;
    private String anchorAvatar;
    private int anchorLevel;
    private String distance;
    private String sessionId;
    private String anchorPrice;
    private int chatType;
    private boolean audienceActive;
    private String roomid;
    private String token;

    /**
     * Empty constructor for filling through setters; anchorLevel and chatType stay 0 and the
     * strings stay null until set.
     */
    public ChatAudienceParam() {
    }

    /**
     * anchorLevel is read as an int in fourth place, after three strings; moving it in either
     * method shifts every later read.
     */
    protected ChatAudienceParam(Parcel in) {
        anchorID = in.readString();
        anchorName = in.readString();
        anchorAvatar = in.readString();
        anchorLevel = in.readInt();
        distance = in.readString();
        sessionId = in.readString();
        anchorPrice = in.readString();
        chatType = in.readInt();
        // Written as 1 or 0 by writeToParcel; any non-zero byte reads as true.
        audienceActive = in.readByte() != 0;
        roomid = in.readString();
        token = in.readString();
    }

    public void setAnchorID(String anchorID) {
        this.anchorID = anchorID;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAnchorPrice(String anchorPrice) {
        this.anchorPrice = anchorPrice;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setAudienceActive(boolean audienceActive) {
        this.audienceActive = audienceActive;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anchorID);
        dest.writeString(anchorName);
        dest.writeString(anchorAvatar);
        dest.writeInt(anchorLevel);
        dest.writeString(distance);
        dest.writeString(sessionId);
        dest.writeString(anchorPrice);
        dest.writeInt(chatType);
        dest.writeByte((byte) (audienceActive ? 1 : 0));
        dest.writeString(roomid);
        dest.writeString(token);
    }

    /**
     * Used to recreate instances from a Parcel; newArray only sizes an empty array.
     */
    public static final Creator<ChatAudienceParam> CREATOR = new Creator<ChatAudienceParam>() {
        @Override
        public ChatAudienceParam createFromParcel(Parcel in) {
            return new ChatAudienceParam(in);
        }

        @Override
        public ChatAudienceParam[] newArray(int size) {
            return new ChatAudienceParam[size];
        }
    };
}
