/*
 * Models a user home page as fastjson parses it: profile fields, int values, a list of label
 * strings, a nested playing room and a list of gift entries, each bound to its JSON key by
 * annotation. The nested static classes describe the list and object elements, and fastjson
 * creates them through their implicit no-argument constructors and setters. Lists and the nested
 * room are null when their keys are absent, while int fields fall back to 0. Callers must
 * therefore null-check the lists and room, but cannot tell a missing int from a real 0.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 用户主页资料（资料卡与个人主页）。
 */
public class UserHomeBean {

    /**
     * The id comes from the key id. There is no uid field here, unlike UserBean, so id is the only
     * identifier.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    @JSONField(name = "head_frame")
    private String head_frame;
    /**
     * The field userNickname binds to user_nickname. UserBean names the same key userNiceName, so
     * code copying between the two classes must map the field by hand.
     */
    @JSONField(name = "user_nickname")
    private String userNickname;
    @JSONField(name = "age")
    private String age;
    /**
     * level is a String here, while UserBean keeps level as an int. A JSON number 12 becomes "12"
     * in this class and 12 there.
     */
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "peerage")
    private String peerage;
    /**
     * istopup and realauth arrive as text, so a JSON 1 becomes "1", whereas UserBean keeps its
     * auth value as an int.
     */
    @JSONField(name = "istopup")
    private String istopup;
    @JSONField(name = "realauth")
    private String realauth;
    /**
     * label_num is text held alongside label_list. Nothing here keeps the count equal to the list
     * size, so the two can disagree.
     */
    @JSONField(name = "label_num")
    private String label_num;
    /**
     * sex, isblack and isattent are ints that default to 0 when absent. This class has no helper
     * that interprets them, unlike UserBean.isFollowing for isattent.
     */
    @JSONField(name = "sex")
    private int sex;
    @JSONField(name = "isblack")
    private int isblack;
    @JSONField(name = "isattent")
    private int isattent;
    /**
     * Filled from the JSON array in order. An empty array yields an empty list, and a missing key
     * leaves null.
     */
    @JSONField(name = "label_list")
    private List<String> label_list;
    /**
     * The nested object is parsed into PlayRoomInfo, and it is null when the key is missing or
     * null.
     */
    @JSONField(name = "playing_room")
    private PlayRoomInfo playing_room;
    /**
     * Five separate skill level ints come from the keys skill1_level to skill5_level. A missing
     * key gives 0 for that slot only.
     */
    @JSONField(name = "skill1_level")
    private int skill1Level;
    @JSONField(name = "skill2_level")
    private int skill2Level;
    @JSONField(name = "skill3_level")
    private int skill3Level;
    @JSONField(name = "skill4_level")
    private int skill4Level;
    @JSONField(name = "skill5_level")
    private int skill5Level;
    /**
     * Three rank ints. An absent key produces 0, so a 0 here may mean no rank was sent.
     */
    @JSONField(name = "rich_rank")
    private int rich_rank;
    @JSONField(name = "votes_rank")
    private int votes_rank;
    @JSONField(name = "wargod_rank")
    private int wargod_rank;
    /**
     * Elements become GiftListDTO objects. The Java name giftList differs from the key gift_list,
     * so the annotation binds them.
     */
    @JSONField(name = "gift_list")
    private List<GiftListDTO> giftList;
    /**
     * gift_total is a String, separate from the per-gift total_nums values, and nothing here sums
     * the list to produce it.
     */
    @JSONField(name = "gift_total")
    private String giftTotal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPeerage() {
        return peerage;
    }

    public void setPeerage(String peerage) {
        this.peerage = peerage;
    }

    public String getIstopup() {
        return istopup;
    }

    public void setIstopup(String istopup) {
        this.istopup = istopup;
    }

    public String getRealauth() {
        return realauth;
    }

    public void setRealauth(String realauth) {
        this.realauth = realauth;
    }

    public String getLabel_num() {
        return label_num;
    }

    public void setLabel_num(String label_num) {
        this.label_num = label_num;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }

    public List<String> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<String> label_list) {
        this.label_list = label_list;
    }

    public PlayRoomInfo getPlaying_room() {
        return playing_room;
    }

    public void setPlaying_room(PlayRoomInfo playing_room) {
        this.playing_room = playing_room;
    }

    public int getSkill1Level() {
        return skill1Level;
    }

    public void setSkill1Level(int skill1Level) {
        this.skill1Level = skill1Level;
    }

    public int getSkill2Level() {
        return skill2Level;
    }

    public void setSkill2Level(int skill2Level) {
        this.skill2Level = skill2Level;
    }

    public int getSkill3Level() {
        return skill3Level;
    }

    public void setSkill3Level(int skill3Level) {
        this.skill3Level = skill3Level;
    }

    public int getSkill4Level() {
        return skill4Level;
    }

    public void setSkill4Level(int skill4Level) {
        this.skill4Level = skill4Level;
    }

    public int getSkill5Level() {
        return skill5Level;
    }

    public void setSkill5Level(int skill5Level) {
        this.skill5Level = skill5Level;
    }

    public int getRich_rank() {
        return rich_rank;
    }

    public void setRich_rank(int rich_rank) {
        this.rich_rank = rich_rank;
    }

    public int getVotes_rank() {
        return votes_rank;
    }

    public void setVotes_rank(int votes_rank) {
        this.votes_rank = votes_rank;
    }

    public int getWargod_rank() {
        return wargod_rank;
    }

    public void setWargod_rank(int wargod_rank) {
        this.wargod_rank = wargod_rank;
    }

    public List<GiftListDTO> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftListDTO> giftList) {
        this.giftList = giftList;
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }

    /**
     * 礼物柜中的一种礼物
     */
    public static class GiftListDTO {

        /**
         * Each gift element holds a name, a thumbnail and total_nums, all as text, so a count of 5
         * arrives as "5".
         */
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "thumb")
        private String thumb;
        @JSONField(name = "total_nums")
        private String totalNums;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTotalNums() {
            return totalNums;
        }

        public void setTotalNums(String totalNums) {
            this.totalNums = totalNums;
        }
    }

    /**
     * 粉丝榜中的一位粉丝
     */
    public static class FansListDTO {

        /**
         * A fan entry. Unlike in the outer class, sex is a String here, and fans_votes is text,
         * while is_first_fans is an int defaulting to 0.
         */
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "avatar")
        private String avatar;
        @JSONField(name = "user_nickname")
        private String userNickname;
        @JSONField(name = "age")
        private String age;
        @JSONField(name = "level")
        private String level;
        @JSONField(name = "sex")
        private String sex;
        @JSONField(name = "fans_votes")
        private String fansVotes;
        @JSONField(name = "is_first_fans")
        private int isFirstFans;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getFansVotes() {
            return fansVotes;
        }

        public void setFansVotes(String fansVotes) {
            this.fansVotes = fansVotes;
        }

        public int getIsFirstFans() {
            return isFirstFans;
        }

        public void setIsFirstFans(int isFirstFans) {
            this.isFirstFans = isFirstFans;
        }
    }

    /**
     * 用户的一辆座驾
     */
    public static class CarListDTO {

        /**
         * A car entry with all four values as Strings, so check and days must be compared as text,
         * such as "1" rather than 1.
         */
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "thumb")
        private String thumb;
        @JSONField(name = "days")
        private String days;
        @JSONField(name = "check")
        private String check;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }
    }

    /**
     * 用户正在玩的房间
     */
    public static class PlayRoomInfo {

        /**
         * The room object behind the outer playing_room key. type is an int here, while
         * FriendPlayingBean.PlayRoom stores the same key as a String.
         */
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "uid")
        private String uid;
        @JSONField(name = "title")
        private String title;
        /**
         * Defaults to 0 when type is missing, so a 0 cannot be told apart from a room type
         * actually sent as 0.
         */
        @JSONField(name = "type")
        private int type;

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
    }
}
