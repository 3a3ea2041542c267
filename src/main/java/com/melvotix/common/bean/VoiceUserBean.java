/*
 * Describes a user shown in a voice room and fills itself either through setters, from an
 * instant-messaging group member record via convertVoiceUserBean, or from a Parcel. The conversion
 * copies the member's ID, nickname and face URL, then pulls the head frame and a JSON ext_info
 * blob out of the member's custom byte map. ExtInfo is the JSON shape of that blob. writeToParcel
 * and the Parcel constructor must keep the same eleven-field order.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.util.Map;

public class VoiceUserBean implements Parcelable {

    /**
     * Keys looked up in the group member's custom info map; each value there is a byte array.
     */
    public static final String Headbox = "head_frame"; //头像框 自定义key
    public static final String Ext_info = "ext_info"; //自定义内容 自定义key

    private int sex;
    private String uid;
    private String avatar;
    private String age;
    private String level;
    private String user_nickname;
    private String isagent;
    private String isanchor;

    public String getIsanchor() {
        return isanchor;
    }

    public void setIsanchor(String isanchor) {
        this.isanchor = isanchor;
    }

    public String getIsagent() {
        return isagent;
    }

    public void setIsagent(String isagent) {
        this.isagent = isagent;
    }

    private String head_frame; //用户头像框

    public VoiceUserBean() {
    }

    /**
     * Sets only identity, avatar and frame; the rest stay null, and sex stays 0.
     */
    public VoiceUserBean(String uid, String avatar, String head_frame) {
        this.uid = uid;
        this.avatar = avatar;
        this.head_frame = head_frame;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Pins the JSON key for this property to "uid" for fastjson.
     */
    @JSONField(name = "uid")
    public String getUid() {
        return uid;
    }

    @JSONField(name = "uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private String labeld;

    public String getLabeld() {
        return labeld;
    }

    public void setLabeld(String labeld) {
        this.labeld = labeld;
    }

    private String peerage;

    public String getPeerage() {
        return peerage;
    }

    public void setPeerage(String peerage) {
        this.peerage = peerage;
    }

    /**
     * Order is uid, avatar, nickname, sex as an int, head_frame, level, age, labeld, peerage,
     * isagent, isanchor, matching writeToParcel one for one.
     */
    protected VoiceUserBean(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        user_nickname = in.readString();
        sex = in.readInt();
        head_frame = in.readString();
        level = in.readString();
        age = in.readString();
        labeld = in.readString();
        peerage = in.readString();
        isagent = in.readString();
        isanchor = in.readString();
    }

    /**
     * Overwrites fields of this instance and returns it so the call can be chained; a null
     * argument leaves everything unchanged, and isagent and isanchor are never touched here.
     */
    public VoiceUserBean convertVoiceUserBean(V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo) {

        if (v2TIMGroupMemberFullInfo == null) {
            return this;
        }
        setUid(v2TIMGroupMemberFullInfo.getUserID());
        setUser_nickname(v2TIMGroupMemberFullInfo.getNickName());
        setAvatar(v2TIMGroupMemberFullInfo.getFaceUrl());
        Map<String, byte[]> map = v2TIMGroupMemberFullInfo.getCustomInfo();
        if (map != null) {
            if (map.get(VoiceUserBean.Headbox) != null)
                setHead_frame(new String(map.get(VoiceUserBean.Headbox)));
            if (map.get(VoiceUserBean.Ext_info) != null) {
                String ext = new String(map.get(VoiceUserBean.Ext_info));
                // An empty blob is skipped, so age, sex, level, labeld and peerage keep their
                // earlier values.
                if (!TextUtils.isEmpty(ext)) {
                    ExtInfo extInfo = JSON.parseObject(ext, ExtInfo.class);
                    if (extInfo != null) {
                        setAge(extInfo.getAge());
                        setLabeld(extInfo.getLabeld());
                        // parseInt throws NumberFormatException when sex is missing or not
                        // numeric, after age and labeld have already been set; for example a sex
                        // of "1" becomes 1.
                        setSex(Integer.parseInt(extInfo.getSex()));
                        setPeerage(extInfo.getPeerage());
                        setLevel(extInfo.getLevel());
                    }
                }
            }
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(user_nickname);
        dest.writeInt(sex);
        dest.writeString(head_frame);
        dest.writeString(level);
        dest.writeString(age);
        dest.writeString(labeld);
        dest.writeString(peerage);
        dest.writeString(isagent);
        dest.writeString(isanchor);
    }

    public static final Creator<VoiceUserBean> CREATOR = new Creator<VoiceUserBean>() {
        @Override
        public VoiceUserBean createFromParcel(Parcel in) {
            return new VoiceUserBean(in);
        }

        @Override
        public VoiceUserBean[] newArray(int size) {
            return new VoiceUserBean[size];
        }
    };

    /**
     * Static, so it can be created without an enclosing VoiceUserBean; sex is kept as a string
     * here and converted to int only in convertVoiceUserBean.
     */
    public static class ExtInfo {

        private String age;
        private String sex;
        private String level;
        private String labeld;
        private String peerage;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLabeld() {
            return labeld;
        }

        public void setLabeld(String labeld) {
            this.labeld = labeld;
        }

        public String getPeerage() {
            return peerage;
        }

        public void setPeerage(String peerage) {
            this.peerage = peerage;
        }
    }
}
