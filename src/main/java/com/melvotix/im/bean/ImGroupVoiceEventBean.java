/*
 * Models one voice-room signal decoded from a group message. An int type code picks the event, and
 * the other fields carry that event's data, such as sender and acceptor, room info, a gift, a car,
 * a contribution list, counts and text. Three nested classes describe a room, a gift and a user;
 * each is a mutable holder with a few derived getters. Nothing here checks that the fields fit the
 * type, and any field the payload lacks stays null, 0 or false.
 */
package com.melvotix.im.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.bean.LiveEnterBean;
import com.melvotix.common.bean.VoiceUserBean;

import java.util.List;

public class ImGroupVoiceEventBean {

    /**
     * Holds the same text as the name of the type property below, so callers have one constant for
     * that key.
     */
    public final static String TYPE = "type";

    /**
     * Signal codes for the type field. The first equals ImGroupMessageBean.TYPE_VOIVE_EVENT,
     * 20000. The list is not in numeric order (20010 comes before 20009), so look codes up by
     * value, not by position.
     */
    public static final int LARoomSignalTypeEnter = 20000;
    public static final int LARoomSignalTypeUpMic = 20001;
    public static final int LARoomSignalTypeDownMic = 20002;
    public static final int LARoomSignalTypeHoldUserUpMic = 20003;//抱人上麦
    public static final int LARoomSignalTypeHoldUserDownMic = 20004;//邀请下麦
    public static final int LARoomSignalTypeMuteMic = 20005;//开关麦
    public static final int LARoomSignalTypeExit = 20006;//房间管理员退出
    public static final int LARoomSignalTypeChangeRoomInfo = 20007;//修改房间信息，账户信息,头像
    public static final int LARoomSignalTypeChangeBg = 20008;//修改背景图
    public static final int LARoomSignalTypeChangeLable = 20010;//修改标签
    public static final int LARoomSignalTypeChangeUpMicMode = 20009;//修改上麦模式 回调信息
    public static final int LARoomSignalTypeRoomHot = 20011;//房间热度
    public static final int LARoomSignalTypeRoomGift = 20012;//赠送到房间礼物
    public static final int LARoomSignalTypeRank = 20013;
    public static final int LARoomSignalTypeGift = 20014;//送礼到个人
    public static final int LARoomSignalTypeUserType = 20015;//修改用户类型
    public static final int LARoomSignalTypeUserInfoChangeType = 20016;//队员信息变更
    public static final int LARoomSignalTypeRoomBeBlack = 20023;//拉黑房间
    public static final int LARoomSignalTypeRoomUnlockChat = 20022;//解封某某某聊天
    public static final int LARoomSignalTypeRoomBanChat = 20021;//禁言某某某，fromuid
    public static final int LARoomSignalTypeRoomBePig = 20041;//变小猪
    public static final int LARoomSignalTypeRoomIsTalking = 20032;//是否在说话
    public static final int LARoomSignalTypeRoomFollow = 20031;//关注


    /**
     * These two codes sit outside the 20000 range used by the other signal codes, so a range check
     * on the 20000s would not catch them.
     */
    public static final int LARoomSignalRoomExit = 30001;//离开语音房间
    public static final int LARoomSignalTypeText = 60001;

    /**
     * backGround and label are top-level strings kept apart from RoomInfoDTO's label, so an event
     * can carry a label in either place.
     */
    private String backGround;
    private String label;
    /**
     * atID and atNick name a mentioned user as a separate pair of strings, not as a SenderDTO.
     */
    private String atID;
    private String atNick;
    /**
     * Sender and acceptor share the SenderDTO shape, so the same getId and getAvatar fallbacks
     * apply to both sides of an event.
     */
    private SenderDTO sender;
    private RoomInfoDTO room;
    private SenderDTO acceptor;
    private String content;
    private GiftDTO gift;
    /**
     * The car reuses the type from LiveEnterBean instead of a nested class here.
     */
    private LiveEnterBean.CarDTO car;
    /**
     * Null when the payload carries no list, so callers must check before iterating.
     */
    private List<VoiceUserBean> contri_list;
    /**
     * Compared against the signal codes above, but nothing limits it to them, so an unknown code
     * is stored unchanged.
     */
    private int type;
    /**
     * A plain int, so a payload without this key reads as 0.
     */
    private int upMicMode;
    /**
     * Both counts are kept as strings exactly as received; converting them to numbers is left to
     * callers.
     */
    private String onlineCount;
    private String hot_val;

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getHot_val() {
        return hot_val;
    }

    public void setHot_val(String hot_val) {
        this.hot_val = hot_val;
    }

    public String getAtID() {
        return atID;
    }

    public void setAtID(String atID) {
        this.atID = atID;
    }

    public String getAtNick() {
        return atNick;
    }

    public void setAtNick(String atNick) {
        this.atNick = atNick;
    }

    public SenderDTO getSender() {
        return sender;
    }

    public void setSender(SenderDTO sender) {
        this.sender = sender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SenderDTO getAcceptor() {
        return acceptor;
    }

    public void setAcceptor(SenderDTO acceptor) {
        this.acceptor = acceptor;
    }

    public int getUpMicMode() {
        return upMicMode;
    }

    public void setUpMicMode(int upMicMode) {
        this.upMicMode = upMicMode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public RoomInfoDTO getRoom() {
        return room;
    }

    public void setRoom(RoomInfoDTO room) {
        this.room = room;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LiveEnterBean.CarDTO getCar() {
        return car;
    }

    public void setCar(LiveEnterBean.CarDTO car) {
        this.car = car;
    }

    public ImGroupVoiceEventBean.GiftDTO getGift() {
        return gift;
    }

    public void setGift(GiftDTO gift) {
        this.gift = gift;
    }

    public List<VoiceUserBean> getContri_list() {
        return contri_list;
    }

    public void setContri_list(List<VoiceUserBean> contri_list) {
        this.contri_list = contri_list;
    }


    /**
     * Room details an event may carry; each is a plain string property that stays null unless set.
     */
    public static class RoomInfoDTO {

        private String avatar;
        private String label;
        private String title;
        private String notice;
        private String welcome;
        private String cover;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getWelcome() {
            return welcome;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * Gift data whose fields carry explicit fastjson key names. lianCount and mKey have no
     * annotation and are managed in code.
     */
    public static class GiftDTO {


        /**
         * Each annotation names the same key as its field, which fixes the JSON name even if the
         * field is renamed.
         */
        @JSONField(name = "giftid")
        private String giftid;
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "user_nickname")
        private String user_nickname;
        @JSONField(name = "touser_nickname")
        private String touser_nickname;
        @JSONField(name = "gifticon")
        private String gifticon;
        @JSONField(name = "giftname")
        private String giftname;
        /**
         * giftcount and swftype are ints, so a missing key gives 0, while swftime stays a string.
         */
        @JSONField(name = "giftcount")
        private int giftcount;
        @JSONField(name = "swftype")
        private int swftype;
        @JSONField(name = "swf")
        private String swf;
        @JSONField(name = "swftime")
        private String swftime;
        @JSONField(name = "uid")
        private String uid;
        @JSONField(name = "room_id")
        private String room_id;
        /**
         * luck_title is mapped like the rest, so it is filled only when the payload has that key.
         */
        @JSONField(name = "luck_title")
        private String luck_title;

        /**
         * Starts at 1, not 0, so a gift counts once before any setLianCount call.
         */
        private int lianCount = 1;
        /**
         * A lazily built cache for getKey. It has no setter, so once filled it is never rebuilt.
         */
        private String mKey;

        public String getLuck_title() {
            return luck_title;
        }

        public void setLuck_title(String luck_title) {
            this.luck_title = luck_title;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGiftid() {
            return giftid;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getTouser_nickname() {
            return touser_nickname;
        }

        public void setTouser_nickname(String touser_nickname) {
            this.touser_nickname = touser_nickname;
        }

        public String getGiftname() {
            return giftname;
        }

        public void setGiftname(String giftname) {
            this.giftname = giftname;
        }

        public String getGifticon() {
            return gifticon;
        }

        public void setGifticon(String gifticon) {
            this.gifticon = gifticon;
        }

        public int getGiftcount() {
            return giftcount;
        }

        public void setGiftcount(int giftcount) {
            this.giftcount = giftcount;
        }

        public int getSwftype() {
            return swftype;
        }

        public void setSwftype(int swftype) {
            this.swftype = swftype;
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

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        /**
         * Concatenates uid, giftid and giftcount the first time it is called; for example, uid
         * "7", giftid "3" and count 5 give "735". The result is cached in mKey, so later setter
         * calls on those three do not change it. A null uid or giftid is concatenated as the text
         * "null", and the count always adds at least one digit, so the cache is never empty once
         * built.
         */
        public String getKey(){
            if (TextUtils.isEmpty(mKey))
                mKey = uid+ giftid + giftcount;
            return mKey;
        }

        public int getLianCount() {
            return lianCount;
        }

        public void setLianCount(int lianCount) {
            this.lianCount = lianCount;
        }
    }

    /**
     * A user in a voice-room event, with room position, mic status, user type and display fields.
     * getId and getAvatar compute fallbacks instead of returning their fields directly.
     */
    public static class SenderDTO {

        private String uid;
        private String id;
        private String user_nickname;
        private String head_frame;
        private String avatar_thumb;
        private String avatar;
        private String peerage;
        private String room_name;
        /**
         * pos and usertype are plain ints, so missing values read as 0.
         */
        private int usertype;
        private int pos;
        private int status;//1正常 2 下麦
        /**
         * A Boolean object, not a boolean, so it is null when unset, and unboxing it to boolean
         * then throws NullPointerException.
         */
        private Boolean isUpMic;
        private String roomId;
        /**
         * isPig is an int rather than a boolean, so callers compare it against a number.
         */
        private int isPig;
        /**
         * Exposed as getIsTalking and setIsTalking instead of the usual is-prefixed name.
         */
        private boolean isTalking;
        /**
         * labeld is spelled as shown, and its getter and setter use that spelling too, which
         * decides the bean property name.
         */
        private String labeld;

        public String getAvatar_thumb() {
            return avatar_thumb;
        }

        public void setAvatar_thumb(String avatar_thumb) {
            this.avatar_thumb = avatar_thumb;
        }

        public int getIsPig() {
            return isPig;
        }

        public void setIsPig(int isPig) {
            this.isPig = isPig;
        }

        public boolean getIsTalking() {
            return isTalking;
        }

        public void setIsTalking(boolean talking) {
            isTalking = talking;
        }

        public String getLabeld() {
            return labeld;
        }

        public void setLabeld(String labeld) {
            this.labeld = labeld;
        }

        /**
         * Returns id when it is non-empty and falls back to uid otherwise; for example, id "" and
         * uid "42" give "42". The result is null only when id is empty and uid is null.
         */
        public String getId() {
            if (!TextUtils.isEmpty(id))
                return id;
            return getUid();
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

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getHead_frame() {
            return head_frame;
        }

        public void setHead_frame(String head_frame) {
            this.head_frame = head_frame;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Prefers avatar_thumb when it is non-empty and falls back to avatar, so a value set
         * through setAvatar is hidden whenever a thumbnail is present.
         */
        public String getAvatar() {
            if (!TextUtils.isEmpty(avatar_thumb))
                return avatar_thumb;
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUsertype() {
            return usertype;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public Boolean getUpMic() {
            return isUpMic;
        }

        public void setUpMic(Boolean upMic) {
            isUpMic = upMic;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getPeerage() {
            return peerage;
        }

        public void setPeerage(String peerage) {
            this.peerage = peerage;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }
    }
}
