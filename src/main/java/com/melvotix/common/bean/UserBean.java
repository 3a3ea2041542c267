/*
 * Carries a user's profile, which fastjson parses from JSON through annotated fields and which
 * passes between Android components as a Parcelable. The JSON path fills fields through setters by
 * key name. The Parcel path writes every field in writeToParcel and reads them back, in the same
 * order, in the Parcel constructor that CREATOR invokes. The three boolean helpers read int fields
 * and treat only the value 1 as true. Adding a field means updating its annotation, writeToParcel
 * and the Parcel constructor together.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录用户及列表中的用户资料，保存在 prefs 的 "userInfo" 中（fastjson）。
 */
public class UserBean implements Parcelable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "uid")
    private String uid;
    /**
     * The Java name userNiceName maps to the key user_nickname through the annotation, so both
     * parsing and JSON written back by fastjson use user_nickname.
     */
    @JSONField(name = "user_nickname")
    private String userNiceName;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    @JSONField(name = "head_frame")
    private String head_frame;
    @JSONField(name = "age")
    private String age;
    @JSONField(name = "city")
    private String city;
    @JSONField(name = "height")
    private String height;
    @JSONField(name = "occupation")
    private String occupation;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "distance")
    private String distance;
    @JSONField(name = "addtime")
    private String addtime;
    @JSONField(name = "user_login")
    private String userLogin;
    /**
     * coin, balance and score are Strings. fastjson converts a JSON number such as 100 to "100",
     * so any arithmetic needs parsing first.
     */
    @JSONField(name = "coin")
    private String coin;
    @JSONField(name = "balance")
    private String balance;
    @JSONField(name = "score")
    private String score;
    @JSONField(name = "purple_val")
    private String purpleVal;
    @JSONField(name = "fans")
    private String fans;
    @JSONField(name = "peerage")
    private String peerage;
    @JSONField(name = "labeld")
    private String labeld;
    /**
     * From sex through is_family_user the values are ints. A missing key leaves 0, and fastjson
     * converts a numeric string like "1" from JSON to 1.
     */
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "auth")
    private int auth;
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "level_anchor")
    private int levelAnchor;
    @JSONField(name = "isvip")
    private int isvip;
    @JSONField(name = "isanchor")
    private int isanchor;
    @JSONField(name = "isagent")
    private int isagent;
    @JSONField(name = "is_family_user")
    private int is_family_user;
    /**
     * These three keys are held as text rather than int, so a JSON "1" or 1 both end up as "1".
     * Comparisons must be made against strings such as "1", not the int 1.
     */
    @JSONField(name = "is_minors")
    private String isMinors;
    @JSONField(name = "is_refuse_add")
    private String isRefuseAdd;
    @JSONField(name = "is_refuse_chat_stranger")
    private String isRefuseChatStranger;
    /**
     * The field attent binds to the key isattent, and isFollowing reads it.
     */
    @JSONField(name = "isattent")
    private int attent;
    @JSONField(name = "room_id")
    private String room_id;

    /**
     * fastjson creates instances through this no-argument constructor before calling the setters,
     * so every field starts as null or 0.
     */
    public UserBean() {
    }

    /**
     * Rebuilds a user from a Parcel by reading values in exactly the order writeToParcel wrote
     * them: 21 strings, then 8 ints, then 3 strings, one int and a final string. The Parcel
     * carries no field names, so reading one value with the wrong method or in the wrong slot
     * shifts every value after it.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        head_frame = in.readString();
        age = in.readString();
        city = in.readString();
        height = in.readString();
        occupation = in.readString();
        signature = in.readString();
        distance = in.readString();
        addtime = in.readString();
        userLogin = in.readString();
        coin = in.readString();
        balance = in.readString();
        score = in.readString();
        purpleVal = in.readString();
        fans = in.readString();
        peerage = in.readString();
        labeld = in.readString();
        // The int block starts here and must stay in step with the writeInt block in
        // writeToParcel.
        sex = in.readInt();
        auth = in.readInt();
        level = in.readInt();
        levelAnchor = in.readInt();
        isvip = in.readInt();
        isanchor = in.readInt();
        isagent = in.readInt();
        is_family_user = in.readInt();
        // Strings resume after the int block. readString returns null wherever writeString stored
        // null, so absent JSON values survive the round trip as null.
        isMinors = in.readString();
        isRefuseAdd = in.readString();
        isRefuseChatStranger = in.readString();
        // attent is an int between two strings, matching the mixed order in writeToParcel.
        attent = in.readInt();
        room_id = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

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

    public String getHead_frame() {
        return head_frame;
    }

    public void setHead_frame(String head_frame) {
        this.head_frame = head_frame;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPurpleVal() {
        return purpleVal;
    }

    public void setPurpleVal(String purpleVal) {
        this.purpleVal = purpleVal;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getPeerage() {
        return peerage;
    }

    public void setPeerage(String peerage) {
        this.peerage = peerage;
    }

    public String getLabeld() {
        return labeld;
    }

    public void setLabeld(String labeld) {
        this.labeld = labeld;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIsanchor() {
        return isanchor;
    }

    public void setIsanchor(int isanchor) {
        this.isanchor = isanchor;
    }

    public int getIsagent() {
        return isagent;
    }

    public void setIsagent(int isagent) {
        this.isagent = isagent;
    }

    public int getIs_family_user() {
        return is_family_user;
    }

    public void setIs_family_user(int is_family_user) {
        this.is_family_user = is_family_user;
    }

    public String getIsMinors() {
        return isMinors;
    }

    public void setIsMinors(String isMinors) {
        this.isMinors = isMinors;
    }

    public String getIsRefuseAdd() {
        return isRefuseAdd;
    }

    public void setIsRefuseAdd(String isRefuseAdd) {
        this.isRefuseAdd = isRefuseAdd;
    }

    public String getIsRefuseChatStranger() {
        return isRefuseChatStranger;
    }

    public void setIsRefuseChatStranger(String isRefuseChatStranger) {
        this.isRefuseChatStranger = isRefuseChatStranger;
    }

    public int getAttent() {
        return attent;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    //是否已实名认证
    public boolean hasAuth() {
        // Only the exact value 1 counts. A 0 from a missing key, or any other number such as 2,
        // returns false.
        return auth == 1;
    }

    //是否已加入家族
    public boolean hasJoinFamily() {
        // Family membership follows the same rule: an is_family_user of 1 gives true, and 0 or any
        // other value gives false.
        return is_family_user == 1;
    }

    //是否已关注
    public boolean isFollowing() {
        // Reads attent, which is filled from the key isattent. Only 1 means following, so an unset
        // 0 reads as not following.
        return attent == 1;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes only strings and ints and no file descriptors, so no
        // special content flags apply.
        return 0;
    }

    /**
     * Writes all 34 fields in a fixed order, with no names or version marker. The Parcel
     * constructor reads the same sequence, so both must change together. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(head_frame);
        dest.writeString(age);
        dest.writeString(city);
        dest.writeString(height);
        dest.writeString(occupation);
        dest.writeString(signature);
        dest.writeString(distance);
        dest.writeString(addtime);
        dest.writeString(userLogin);
        dest.writeString(coin);
        dest.writeString(balance);
        dest.writeString(score);
        dest.writeString(purpleVal);
        dest.writeString(fans);
        dest.writeString(peerage);
        dest.writeString(labeld);
        // The eight ints go out as one block, between the first 21 strings and the last five
        // values.
        dest.writeInt(sex);
        dest.writeInt(auth);
        dest.writeInt(level);
        dest.writeInt(levelAnchor);
        dest.writeInt(isvip);
        dest.writeInt(isanchor);
        dest.writeInt(isagent);
        dest.writeInt(is_family_user);
        // The trailing group is three strings, the attent int, and then room_id last. Its position
        // must match the reads at the end of the constructor.
        dest.writeString(isMinors);
        dest.writeString(isRefuseAdd);
        dest.writeString(isRefuseChatStranger);
        dest.writeInt(attent);
        dest.writeString(room_id);
    }

    /**
     * Android finds this public static field named CREATOR to rebuild a UserBean from a Parcel,
     * for example when it is read back from an Intent extra or a Bundle.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Allocates an array of the given size with every slot null, used when a Parcel holds
            // an array of users.
            return new UserBean[size];
        }
    };
}
