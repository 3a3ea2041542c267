/*
 * Holds the data returned when a user enters a live room. fastjson parses it from JSON by the
 * JSONField names, and it passes between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form one stream whose field order must match exactly, and the nested
 * Parcelable types and MicUserBean write themselves inline within it. Two getters derive values:
 * getMicList turns a missing seat list into blank seats sized by mic mode, and getUid takes the id
 * from liveuserInfo or, without it, from AppState.
 */
package com.melvotix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.AppState;

import java.util.ArrayList;
import java.util.List;

public class LiveEnterBean implements Parcelable {

    /**
     * enter is set only from JSON; neither writeToParcel nor the Parcel constructor touches it, so
     * an instance rebuilt from a Parcel has it null.
     */
    @JSONField(name = "enter")
    private EnterDTO enter;
    @JSONField(name = "user_lists")
    private OnlineUserListDTO user_lists;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "coin")
    private String coin;
    @JSONField(name = "coupons")
    private String coupons;
    @JSONField(name = "head_frame")
    private String headFrame;
    @JSONField(name = "hot_val")
    private String hotVal;
    @JSONField(name = "isattention")
    private int isattention;
    @JSONField(name = "islive")
    private String islive;
    @JSONField(name = "label")
    private String label;
    @JSONField(name = "linkmic_pull")
    private String linkmicPull;
    @JSONField(name = "notice")
    private String notice;
    @JSONField(name = "pull")
    private String pull;
    @JSONField(name = "purple_val")
    private String purpleVal;
    @JSONField(name = "push")
    private String push;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "score")
    private String score;
    /**
     * starttime is a long and goes through writeLong/readLong, so values beyond int range survive
     * the Parcel.
     */
    @JSONField(name = "starttime")
    private long starttime;
    @JSONField(name = "stream")
    private String stream;
    @JSONField(name = "taskId")
    private String taskId;
    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "type")
    private int type;
    /**
     * This field is stored from JSON and parcelled, but getMicList sizes blank seats from its own
     * argument, not from this field.
     */
    @JSONField(name = "upMicMode")
    private int upMicMode;
    @JSONField(name = "usertype")
    private int usertype;
    @JSONField(name = "warn_title")
    private String warnTitle;
    @JSONField(name = "welcome")
    private String welcome;
    @JSONField(name = "world_msg_fee")
    private String worldMsgFee;
    @JSONField(name = "isShutup")
    private int isShutup;
    @JSONField(name = "car")
    private CarDTO car;
    @JSONField(name = "liveuser_info")
    private LiveuserInfoDTO liveuserInfo;
    /**
     * After JSON parsing this may be null or empty; getMicList replaces either case with blank
     * MicUserBean seats and keeps the new list here.
     */
    @JSONField(name = "mic_list")
    private List<MicUserBean> micList;
    @JSONField(name = "familyid")
    private String familyid;
    @JSONField(name = "skillEffect")
    private SkillEffectDTO skillEffect;
    /**
     * leftTime arrives as text; getLeftTimeInt is the numeric view of it.
     */
    @JSONField(name = "leftTime")
    private String leftTime;
    @JSONField(name = "last_world_msg")
    private String last_world_msg;
    @JSONField(name = "last_group_msg")
    private List<MsgDTO> last_group_msg; //最近群公聊

    public LiveEnterBean() {
    }

    public List<MsgDTO> getLast_group_msg() {
        return last_group_msg;
    }

    public void setLast_group_msg(List<MsgDTO> last_group_msg) {
        this.last_group_msg = last_group_msg;
    }

    public String getLast_world_msg() {
        return last_world_msg;
    }

    public void setLast_world_msg(String last_world_msg) {
        this.last_world_msg = last_world_msg;
    }

    public String getLeftTime() {
        return leftTime;
    }

    /**
     * Returns 0 when leftTime is null or empty; otherwise Integer.parseInt runs, so "12" gives 12,
     * while non-numeric text or a value past int range throws NumberFormatException to the caller.
     */
    public int getLeftTimeInt() {
        return TextUtils.isEmpty(leftTime) ? 0 : Integer.parseInt(leftTime);
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public SkillEffectDTO getSkillEffect() {
        return skillEffect;
    }

    public void setSkillEffect(SkillEffectDTO skillEffect) {
        this.skillEffect = skillEffect;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order. Adding, removing or moving a field in one method without the other shifts every later
     * read and corrupts the rebuilt object. Nested Parcelables are read with their own class
     * loaders so their CREATORs can be found.
     */
    protected LiveEnterBean(Parcel in) {
        avatar = in.readString();
        coin = in.readString();
        coupons = in.readString();
        headFrame = in.readString();
        hotVal = in.readString();
        isattention = in.readInt();
        islive = in.readString();
        label = in.readString();
        linkmicPull = in.readString();
        notice = in.readString();
        pull = in.readString();
        purpleVal = in.readString();
        push = in.readString();
        roomId = in.readString();
        score = in.readString();
        starttime = in.readLong();
        stream = in.readString();
        taskId = in.readString();
        thumb = in.readString();
        title = in.readString();
        type = in.readInt();
        upMicMode = in.readInt();
        usertype = in.readInt();
        warnTitle = in.readString();
        welcome = in.readString();
        worldMsgFee = in.readString();
        // readParcelable gives back null when null was written, so user_lists, car, skillEffect
        // and liveuserInfo can all be null after unparcelling.
        user_lists = in.readParcelable(OnlineUserListDTO.class.getClassLoader());
        isShutup = in.readInt();
        familyid = in.readString();
        car = in.readParcelable(CarDTO.class.getClassLoader());
        // On a freshly constructed object micList is always null here, so a new list is always
        // made and readList appends the parcelled seats into it; micList is therefore never null
        // after unparcelling.
        if (micList == null) {
            micList = new ArrayList<>();
        }
        in.readList(micList, MicUserBean.class.getClassLoader());
        // Skill effect is read before live user info, matching the write order even though the
        // fields are declared the other way round.
        skillEffect = in.readParcelable(SkillEffectDTO.class.getClassLoader());
        liveuserInfo = in.readParcelable(LiveuserInfoDTO.class.getClassLoader());
        leftTime = in.readString();
        last_world_msg = in.readString();

        // Same pattern as micList: the list exists before readList fills it, so last_group_msg is
        // never null after unparcelling.
        if (last_group_msg == null) {
            last_group_msg = new ArrayList<>();
        }
        in.readList(last_group_msg, MsgDTO.class.getClassLoader());
    }

    public OnlineUserListDTO getUser_lists() {
        return user_lists;
    }

    public void setUser_lists(OnlineUserListDTO user_lists) {
        this.user_lists = user_lists;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CarDTO getCar() {
        return car;
    }

    public void setCar(CarDTO car) {
        this.car = car;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public EnterDTO getEnter() {
        return enter;
    }

    public void setEnter(EnterDTO enter) {
        this.enter = enter;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getHotVal() {
        return hotVal;
    }

    public void setHotVal(String hotVal) {
        this.hotVal = hotVal;
    }

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }

    public String getIslive() {
        return islive;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLinkmicPull() {
        return linkmicPull;
    }

    public void setLinkmicPull(String linkmicPull) {
        this.linkmicPull = linkmicPull;
    }

    public LiveuserInfoDTO getLiveuserInfo() {
        return liveuserInfo;
    }

    public void setLiveuserInfo(LiveuserInfoDTO liveuserInfo) {
        this.liveuserInfo = liveuserInfo;
    }

    // An empty list is filled with blank seats; the seat count depends on the mic mode.
    public List<MicUserBean> getMicList(int upMicMode) {
        // Both null and an empty list count as missing. The upMicMode argument shadows the field,
        // so the caller's value sets the count: 1 gives 6, 2 gives 7, 3 gives 4, and any other
        // value keeps the default of 6. The new list is stored in micList, so later calls return
        // it unchanged whatever mode they pass; getMicList(2) followed by getMicList(3) returns
        // the same 7 seats both times.
        if (micList == null || micList.size() == 0) {
            micList = new ArrayList<>();
            int num = 6;
            switch (upMicMode) {
                case 1:
                    num = 6;
                    break;

                case 2:
                    num = 7;
                    break;

                case 3:
                    num = 4;
                    break;
            }
            for (int i = 0; i < num; i++) {
                // Each blank seat comes from the no-arg constructor, so its strings are null and
                // its ints are 0.
                micList.add(new MicUserBean());
            }
        }


        return micList;
    }

    public void setMicList(List<MicUserBean> micList) {
        this.micList = micList;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getPurpleVal() {
        return purpleVal;
    }

    public void setPurpleVal(String purpleVal) {
        this.purpleVal = purpleVal;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        // When liveuserInfo is present its id is returned even if that id is null;
        // AppState.getInstance().getUid() is consulted only when liveuserInfo itself is null.
        return liveuserInfo == null ? AppState.getInstance().getUid() : liveuserInfo.getId();
    }

    public int getUpMicMode() {
        return upMicMode;
    }

    public void setUpMicMode(int upMicMode) {
        this.upMicMode = upMicMode;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getWarnTitle() {
        return warnTitle;
    }

    public void setWarnTitle(String warnTitle) {
        this.warnTitle = warnTitle;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public String getWorldMsgFee() {
        return worldMsgFee;
    }

    public void setWorldMsgFee(String worldMsgFee) {
        this.worldMsgFee = worldMsgFee;
    }

    public int getIsShutup() {
        return isShutup;
    }

    public void setIsShutup(int isShutup) {
        this.isShutup = isShutup;
    }


    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(coin);
        dest.writeString(coupons);
        dest.writeString(headFrame);
        dest.writeString(hotVal);
        dest.writeInt(isattention);
        dest.writeString(islive);
        dest.writeString(label);
        dest.writeString(linkmicPull);
        dest.writeString(notice);
        dest.writeString(pull);
        dest.writeString(purpleVal);
        dest.writeString(push);
        dest.writeString(roomId);
        dest.writeString(score);
        dest.writeLong(starttime);
        dest.writeString(stream);
        dest.writeString(taskId);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(upMicMode);
        dest.writeInt(usertype);
        dest.writeString(warnTitle);
        dest.writeString(welcome);
        dest.writeString(worldMsgFee);
        // user_lists goes here, after the String block and before isShutup, not where it is
        // declared; the constructor reads it at the same point.
        dest.writeParcelable(user_lists, flags);
        dest.writeInt(isShutup);
        dest.writeString(familyid);
        dest.writeParcelable(car, flags);
        // A null micList writes a null marker; because the reader creates the list before
        // readList, it comes back as an empty list rather than null.
        dest.writeList(micList);
        dest.writeParcelable(skillEffect, flags);
        dest.writeParcelable(liveuserInfo, flags);
        dest.writeString(leftTime);
        dest.writeString(last_world_msg);
        dest.writeList(last_group_msg);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor, and newArray serves typed array creation.
     */
    public static final Creator<LiveEnterBean> CREATOR = new Creator<LiveEnterBean>() {
        @Override
        public LiveEnterBean createFromParcel(Parcel in) {
            return new LiveEnterBean(in);
        }

        @Override
        public LiveEnterBean[] newArray(int size) {
            return new LiveEnterBean[size];
        }
    };


    /**
     * Parsed from JSON only and not Parcelable, so the outer class cannot write enter with
     * writeParcelable. Here swftime is a nullable Integer, unlike the String swftime of CarDTO.
     */
    public static class EnterDTO {

        @JSONField(name = "id")
        private String id;
        @JSONField(name = "swf")
        private String swf;
        @JSONField(name = "swftime")
        private Integer swftime;
        @JSONField(name = "words")
        private String words;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSwf() {
            return swf;
        }

        public void setSwf(String swf) {
            this.swf = swf;
        }

        public Integer getSwftime() {
            return swftime;
        }

        public void setSwftime(Integer swftime) {
            this.swftime = swftime;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }

    /**
     * Online user count plus user list, with no JSONField names on its fields. nums starts at 1
     * for an instance from the no-arg constructor that is never set; the Parcel constructor
     * overwrites it with the parcelled value.
     */
    public static class OnlineUserListDTO implements Parcelable {
        private int nums = 1;
        private List<VoiceUserBean> list;

        public OnlineUserListDTO() {

        }

        /**
         * Reads nums then list, matching writeToParcel; the list is created first, so it is never
         * null after unparcelling.
         */
        protected OnlineUserListDTO(Parcel in) {
            nums = in.readInt();
            if (list == null) {
                list = new ArrayList<>();
            }
            in.readList(list, VoiceUserBean.class.getClassLoader());
        }

        public static final Creator<OnlineUserListDTO> CREATOR = new Creator<OnlineUserListDTO>() {
            @Override
            public OnlineUserListDTO createFromParcel(Parcel in) {
                return new OnlineUserListDTO(in);
            }

            @Override
            public OnlineUserListDTO[] newArray(int size) {
                return new OnlineUserListDTO[size];
            }
        };

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        /**
         * Returns the field named list; on a no-arg instance it stays null until setUserlist is
         * called.
         */
        public List<VoiceUserBean> getUserlist() {
            return list;
        }

        public void setUserlist(List<VoiceUserBean> userlist) {
            this.list = userlist;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(nums);
            dest.writeList(list);
        }
    }

    /**
     * Carries the same four keys as EnterDTO but holds every value, swftime included, as a String,
     * and unlike EnterDTO it can be parcelled.
     */
    public static class CarDTO implements Parcelable {
        private String id;
        private String swf;
        private String swftime;
        private String words;

        public CarDTO() {

        }

        /**
         * Sets all four fields, for building a car entry without going through JSON.
         */
        public CarDTO(String id, String swf, String swftime, String words) {
            this.id = id;
            this.swf = swf;
            this.swftime = swftime;
            this.words = words;
        }

        /**
         * Reads id, swf, swftime and words in the same order writeToParcel writes them.
         */
        protected CarDTO(Parcel in) {
            id = in.readString();
            swf = in.readString();
            swftime = in.readString();
            words = in.readString();
        }

        public static final Creator<CarDTO> CREATOR = new Creator<CarDTO>() {
            @Override
            public CarDTO createFromParcel(Parcel in) {
                return new CarDTO(in);
            }

            @Override
            public CarDTO[] newArray(int size) {
                return new CarDTO[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSwf() {
            return swf;
        }

        public void setSwf(String swf) {
            this.swf = swf;
        }

        public String getSwftime() {
            return swftime;
        }

        public void setSwftime(String swftime) {
            this.swftime = swftime;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(swf);
            dest.writeString(swftime);
            dest.writeString(words);
        }
    }


    /**
     * Two int values parcelled in declaration order; each stays 0 when absent from the source.
     */
    public static class SkillEffectDTO implements Parcelable {

        private int abnormalChatNumber;
        private int shutUpTime;

        public SkillEffectDTO() {
        }

        protected SkillEffectDTO(Parcel in) {
            abnormalChatNumber = in.readInt();
            shutUpTime = in.readInt();
        }

        public static final Creator<SkillEffectDTO> CREATOR = new Creator<SkillEffectDTO>() {
            @Override
            public SkillEffectDTO createFromParcel(Parcel in) {
                return new SkillEffectDTO(in);
            }

            @Override
            public SkillEffectDTO[] newArray(int size) {
                return new SkillEffectDTO[size];
            }
        };

        public int getAbnormalChatNumber() {
            return abnormalChatNumber;
        }

        public void setAbnormalChatNumber(int abnormalChatNumber) {
            this.abnormalChatNumber = abnormalChatNumber;
        }

        public int getShutUpTime() {
            return shutUpTime;
        }

        public void setShutUpTime(int shutUpTime) {
            this.shutUpTime = shutUpTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(abnormalChatNumber);
            dest.writeInt(shutUpTime);
        }
    }

    /**
     * Profile fields for the live user; its id is what getUid returns. usertype is a nullable
     * Integer, so parcelling it needs a presence marker.
     */
    public static class LiveuserInfoDTO implements Parcelable {
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "head_frame")
        private String headFrame;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "level")
        private String level;
        @JSONField(name = "level_anchor")
        private String levelAnchor;
        @JSONField(name = "user_nickname")
        private String userNickname;
        @JSONField(name = "usertype")
        private Integer usertype;
        @JSONField(name = "peerage")
        private String peerage;
        @JSONField(name = "labeld")
        private String labeld;

        public LiveuserInfoDTO() {

        }

        protected LiveuserInfoDTO(Parcel in) {
            avatar = in.readString();
            headFrame = in.readString();
            id = in.readString();
            level = in.readString();
            levelAnchor = in.readString();
            userNickname = in.readString();
            // A marker byte comes before the nullable usertype: 0 means null and nothing more
            // follows, while any other byte means an int follows. Reading must stay in step with
            // writeToParcel, or peerage and labeld would be read from the wrong offset.
            if (in.readByte() == 0) {
                usertype = null;
            } else {
                usertype = in.readInt();
            }
            peerage = in.readString();
            labeld = in.readString();
        }

        public static final Creator<LiveuserInfoDTO> CREATOR = new Creator<LiveuserInfoDTO>() {
            @Override
            public LiveuserInfoDTO createFromParcel(Parcel in) {
                return new LiveuserInfoDTO(in);
            }

            @Override
            public LiveuserInfoDTO[] newArray(int size) {
                return new LiveuserInfoDTO[size];
            }
        };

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelAnchor() {
            return levelAnchor;
        }

        public void setLevelAnchor(String levelAnchor) {
            this.levelAnchor = levelAnchor;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public Integer getUsertype() {
            return usertype;
        }

        public void setUsertype(Integer usertype) {
            this.usertype = usertype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(headFrame);
            dest.writeString(id);
            dest.writeString(level);
            dest.writeString(levelAnchor);
            dest.writeString(userNickname);
            // Null writes only byte 0; a value writes byte 1 and then the int. For example,
            // usertype 2 writes byte 1 then int 2. This keeps the following strings aligned with
            // the reader.
            if (usertype == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(usertype);
            }
            dest.writeString(peerage);
            dest.writeString(labeld);
        }
    }

    /**
     * One recent group message body and the element type of last_group_msg; it is parcelled as a
     * single string.
     */
    public static class MsgDTO implements Parcelable {

        private String msg_body;

        public MsgDTO() {
        }

        protected MsgDTO(Parcel in) {
            msg_body = in.readString();
        }

        public static final Creator<MsgDTO> CREATOR = new Creator<MsgDTO>() {
            @Override
            public MsgDTO createFromParcel(Parcel in) {
                return new MsgDTO(in);
            }

            @Override
            public MsgDTO[] newArray(int size) {
                return new MsgDTO[size];
            }
        };

        public String getMsg_body() {
            return msg_body;
        }

        public void setMsg_body(String msg_body) {
            this.msg_body = msg_body;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg_body);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
