/*
 * Carries one family's details plus its member list, filled from JSON by fastjson through
 * @JSONField keys and passed between Android components as a Parcelable. writeToParcel writes the
 * fourteen string fields and then the list, and the Parcel constructor reads them back in the same
 * order, so the two sequences must be changed together. Each member is a nested UserlistDTO, which
 * is itself Parcelable with the same paired write and read order. getPositionInt is the only
 * derived value, turning the position string into an int with a fallback.
 */
package com.melvotix.family.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfoBean implements Parcelable {
    /**
     * The public no-arg constructor lets a bean be built without a Parcel, for example by the JSON
     * mapper, and leaves every field null.
     */
    public FamilyInfoBean() {
    }

    public int getPositionInt() {
        // A null or empty position yields 4, and any other value is parsed, so "2" gives 2 and a
        // non-numeric string throws NumberFormatException.
        if (TextUtils.isEmpty(position)) {
            return 4;
        }
        return Integer.parseInt(position);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "is_family_user")
    private String isFamilyUser;
    @JSONField(name = "is_not_approve_join")
    private String isNotApproveJoin;
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "male_mem_num")
    private String maleMemNum;
    @JSONField(name = "member_limit")
    private String memberLimit;
    @JSONField(name = "member_num")
    private String memberNum;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "notice")
    private String notice;
    @JSONField(name = "respect_point")
    private String respectPoint;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "position")
    private String position;
    /**
     * Members are typed as UserlistDTO so fastjson can build each element from the userlist array.
     */
    @JSONField(name = "userlist")
    private List<UserlistDTO> userlist;

    /**
     * Reads fields strictly in writeToParcel order. A Parcel is a flat sequence, so a swapped or
     * skipped read would shift every later value into the wrong field.
     */
    protected FamilyInfoBean(Parcel in) {
        avatar = in.readString();
        avatarThumb = in.readString();
        id = in.readString();
        isFamilyUser = in.readString();
        isNotApproveJoin = in.readString();
        level = in.readString();
        maleMemNum = in.readString();
        memberLimit = in.readString();
        memberNum = in.readString();
        name = in.readString();
        notice = in.readString();
        respectPoint = in.readString();
        uid = in.readString();
        position = in.readString();
        // The list is always null at this point in a fresh object, so a new ArrayList is created
        // for readList to fill. As a result, a list written as null comes back empty rather than
        // null.
        if (userlist == null) {
            userlist = new ArrayList<>();
        }
        // The loader of the anonymous Creator class is passed so that readList can resolve
        // UserlistDTO when it rebuilds each element.
        in.readList(userlist, CREATOR.getClass().getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild single beans, and arrays of them, from a Parcel.
     */
    public static final Creator<FamilyInfoBean> CREATOR = new Creator<FamilyInfoBean>() {
        @Override
        public FamilyInfoBean createFromParcel(Parcel in) {
            return new FamilyInfoBean(in);
        }

        @Override
        public FamilyInfoBean[] newArray(int size) {
            return new FamilyInfoBean[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsFamilyUser() {
        return isFamilyUser;
    }

    public void setIsFamilyUser(String isFamilyUser) {
        this.isFamilyUser = isFamilyUser;
    }

    public String getIsNotApproveJoin() {
        return isNotApproveJoin;
    }

    public void setIsNotApproveJoin(String isNotApproveJoin) {
        this.isNotApproveJoin = isNotApproveJoin;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMaleMemNum() {
        return maleMemNum;
    }

    public void setMaleMemNum(String maleMemNum) {
        this.maleMemNum = maleMemNum;
    }

    public String getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(String memberLimit) {
        this.memberLimit = memberLimit;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRespectPoint() {
        return respectPoint;
    }

    public void setRespectPoint(String respectPoint) {
        this.respectPoint = respectPoint;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the live list, so changes a caller makes are seen by this bean and by any later
     * parceling.
     */
    public List<UserlistDTO> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<UserlistDTO> userlist) {
        this.userlist = userlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(id);
        dest.writeString(isFamilyUser);
        dest.writeString(isNotApproveJoin);
        dest.writeString(level);
        dest.writeString(maleMemNum);
        dest.writeString(memberLimit);
        dest.writeString(memberNum);
        dest.writeString(name);
        dest.writeString(notice);
        dest.writeString(respectPoint);
        dest.writeString(uid);
        dest.writeString(position);
        // writeList stores each member through writeValue, which records UserlistDTO as a
        // Parcelable so that readList can recreate it.
        dest.writeList(userlist);
    }

    /**
     * Describes one member entry in the userlist array. Its own Parcel constructor and
     * writeToParcel pair the same seven strings in the same order.
     */
    public static class UserlistDTO implements Parcelable {
        /**
         * The public no-arg constructor gives JSON parsing a way to create members without a
         * Parcel.
         */
        public UserlistDTO() {
        }

        @JSONField(name = "addtime")
        private String addtime;
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "position")
        private String position;
        @JSONField(name = "respect_point")
        private String respectPoint;
        @JSONField(name = "uid")
        private String uid;
        @JSONField(name = "username")
        private String username;

        /**
         * Must read addtime, avatar, id, position, respectPoint, uid and username in exactly the
         * order writeToParcel writes them.
         */
        protected UserlistDTO(Parcel in) {
            addtime = in.readString();
            avatar = in.readString();
            id = in.readString();
            position = in.readString();
            respectPoint = in.readString();
            uid = in.readString();
            username = in.readString();
        }

        public static final Creator<UserlistDTO> CREATOR = new Creator<UserlistDTO>() {
            @Override
            public UserlistDTO createFromParcel(Parcel in) {
                return new UserlistDTO(in);
            }

            @Override
            public UserlistDTO[] newArray(int size) {
                return new UserlistDTO[size];
            }
        };

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The member position stays a raw string, and unlike the outer bean there is no int helper
         * with a fallback.
         */
        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getRespectPoint() {
            return respectPoint;
        }

        public void setRespectPoint(String respectPoint) {
            this.respectPoint = respectPoint;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addtime);
            dest.writeString(avatar);
            dest.writeString(id);
            dest.writeString(position);
            dest.writeString(respectPoint);
            dest.writeString(uid);
            dest.writeString(username);
        }
    }
}
