/*
 * Carries the anchor side's call details between screens as a Parcelable. Callers fill it through
 * setters, writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds a copy through
 * the Parcel constructor on the receiving side. The write and read sequences must keep the same
 * order and types, because a Parcel holds values by position with no field names.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播端一对一通话参数（路由参数 chatParamAnc）。
 */
public class ChatAnchorParam implements Parcelable {

    private String audienceID;
    private String audienceName;
    private String audienceAvatar;
    private String distance;
    private String sessionId;
    private String anchorPlayUrl;
    private String anchorPushUrl;
    private String price;
    private int chatType;
    private boolean anchorActive;
    private String roomid;
    private String token;

    /**
     * Empty constructor for building an instance with setters before parceling; unset strings
     * travel as null and chatType as 0.
     */
    public ChatAnchorParam() {
    }

    /**
     * Reads fields in exactly writeToParcel's order; a new field must go at the same position in
     * both methods, or every later value lands in the wrong field.
     */
    protected ChatAnchorParam(Parcel in) {
        audienceID = in.readString();
        audienceName = in.readString();
        audienceAvatar = in.readString();
        distance = in.readString();
        sessionId = in.readString();
        anchorPlayUrl = in.readString();
        anchorPushUrl = in.readString();
        price = in.readString();
        chatType = in.readInt();
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        anchorActive = in.readByte() != 0;
        roomid = in.readString();
        token = in.readString();
    }

    public void setAudienceID(String audienceID) {
        this.audienceID = audienceID;
    }

    public void setAudienceName(String audienceName) {
        this.audienceName = audienceName;
    }

    public void setAudienceAvatar(String audienceAvatar) {
        this.audienceAvatar = audienceAvatar;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAnchorPlayUrl(String anchorPlayUrl) {
        this.anchorPlayUrl = anchorPlayUrl;
    }

    public void setAnchorPushUrl(String anchorPushUrl) {
        this.anchorPushUrl = anchorPushUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setAnchorActive(boolean anchorActive) {
        this.anchorActive = anchorActive;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audienceID);
        dest.writeString(audienceName);
        dest.writeString(audienceAvatar);
        dest.writeString(distance);
        dest.writeString(sessionId);
        dest.writeString(anchorPlayUrl);
        dest.writeString(anchorPushUrl);
        dest.writeString(price);
        dest.writeInt(chatType);
        dest.writeByte((byte) (anchorActive ? 1 : 0));
        dest.writeString(roomid);
        dest.writeString(token);
    }

    /**
     * Parcel and Intent extras use this to recreate instances; newArray only allocates an array of
     * the requested size with null entries.
     */
    public static final Creator<ChatAnchorParam> CREATOR = new Creator<ChatAnchorParam>() {
        @Override
        public ChatAnchorParam createFromParcel(Parcel in) {
            return new ChatAnchorParam(in);
        }

        @Override
        public ChatAnchorParam[] newArray(int size) {
            return new ChatAnchorParam[size];
        }
    };
}
