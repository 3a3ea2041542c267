/*
 * Holds a user id and head frame, populated from a Tencent IM full user profile.
 */
package com.melvotix.im.bean;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

public class ImUserInfoDataBean {

    private String uid;

    //头框
    private String head_frame;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    /**
     * Mutates and returns this for chaining, and a null profile leaves both fields untouched. The
     * head frame changes only when the custom-info map has a "headbox" entry, whose bytes are
     * decoded with the platform default charset.
     */
    public ImUserInfoDataBean convertFromTimFriendApplication(V2TIMUserFullInfo fullInfo){
        if(fullInfo == null) {
            return this;
        }
        setUid(fullInfo.getUserID());
        if(fullInfo.getCustomInfo() != null && fullInfo.getCustomInfo().get("headbox") != null){
            setHead_frame(new String(fullInfo.getCustomInfo().get("headbox")));
        }
        return this;
    }

}
