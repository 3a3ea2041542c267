/*
 * Holds balances (coin, score and three stone counts), level-up cost and rate values, and a list
 * of SkillDTO entries. Each SkillDTO carries identity fields plus two CurLevelDTO objects, one in
 * curLevel and one in nextLevel, so a single type describes both sides of a level change. Outer
 * properties carry no JSONField annotations and bind by their camel-case names, while the nested
 * types map snake_case keys explicitly. Numeric fields are primitives, so missing keys read as 0
 * rather than null.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SkillInfoBean {
    /**
     * Balances are longs while the level-up costs below are ints, so subtracting a cost from a
     * balance is done in long arithmetic; storing that result in an int field would need a cast.
     */
    private long coin;
    private long fangbaoStoneNum;
    private long highStoneNum;
    /**
     * The rates are plain ints with no range check here, and they read as 0 when absent.
     */
    private int levelUpCoinSucRate;
    private int levelUpHighSucRate;
    private int levelUpLowSucRate;
    private int levelUpNeedCoin;
    private int levelUpNeedScore;
    private int levelUpScoreSucRate;
    /**
     * Null, not empty, when the key is absent, so check for null before iterating or reading its
     * size.
     */
    private List<SkillDTO> list;
    private long lowStoneNum;
    private long score;

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getFangbaoStoneNum() {
        return fangbaoStoneNum;
    }

    public void setFangbaoStoneNum(long fangbaoStoneNum) {
        this.fangbaoStoneNum = fangbaoStoneNum;
    }

    public long getHighStoneNum() {
        return highStoneNum;
    }

    public void setHighStoneNum(long highStoneNum) {
        this.highStoneNum = highStoneNum;
    }

    public int getLevelUpCoinSucRate() {
        return levelUpCoinSucRate;
    }

    public void setLevelUpCoinSucRate(int levelUpCoinSucRate) {
        this.levelUpCoinSucRate = levelUpCoinSucRate;
    }

    public int getLevelUpHighSucRate() {
        return levelUpHighSucRate;
    }

    public void setLevelUpHighSucRate(int levelUpHighSucRate) {
        this.levelUpHighSucRate = levelUpHighSucRate;
    }

    public int getLevelUpLowSucRate() {
        return levelUpLowSucRate;
    }

    public void setLevelUpLowSucRate(int levelUpLowSucRate) {
        this.levelUpLowSucRate = levelUpLowSucRate;
    }

    public int getLevelUpNeedCoin() {
        return levelUpNeedCoin;
    }

    public void setLevelUpNeedCoin(int levelUpNeedCoin) {
        this.levelUpNeedCoin = levelUpNeedCoin;
    }

    public int getLevelUpNeedScore() {
        return levelUpNeedScore;
    }

    public void setLevelUpNeedScore(int levelUpNeedScore) {
        this.levelUpNeedScore = levelUpNeedScore;
    }

    public int getLevelUpScoreSucRate() {
        return levelUpScoreSucRate;
    }

    public void setLevelUpScoreSucRate(int levelUpScoreSucRate) {
        this.levelUpScoreSucRate = levelUpScoreSucRate;
    }

    public List<SkillDTO> getList() {
        return list;
    }

    public void setList(List<SkillDTO> list) {
        this.list = list;
    }

    public long getLowStoneNum() {
        return lowStoneNum;
    }

    public void setLowStoneNum(long lowStoneNum) {
        this.lowStoneNum = lowStoneNum;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public static class SkillDTO {

        @JSONField(name = "curLevel")
        private CurLevelDTO curLevel;
        @JSONField(name = "icon")
        private String icon;
        @JSONField(name = "id")
        private String id;
        /**
         * Int field: an absent luck_show reads as 0, the same as a sent 0.
         */
        @JSONField(name = "luck_show")
        private int luckShow;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "nextLevel")
        private CurLevelDTO nextLevel;

        public CurLevelDTO getCurLevel() {
            return curLevel;
        }

        public void setCurLevel(CurLevelDTO curLevel) {
            this.curLevel = curLevel;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLuckShow() {
            return luckShow;
        }

        public void setLuckShow(int luckShow) {
            this.luckShow = luckShow;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CurLevelDTO getNextLevel() {
            return nextLevel;
        }

        public void setNextLevel(CurLevelDTO nextLevel) {
            this.nextLevel = nextLevel;
        }

        /**
         * Used for both curLevel and nextLevel of a SkillDTO; which level an instance describes
         * depends on the field that holds it, not on the class name.
         */
        public static class CurLevelDTO {
            /**
             * Kept as text, like des and levelIcon, so it must be parsed before any numeric use.
             */
            @JSONField(name = "action_sec")
            private String actionSec;
            @JSONField(name = "des")
            private String des;
            @JSONField(name = "id")
            private String id;
            @JSONField(name = "level_icon")
            private String levelIcon;
            /**
             * Int counts, while the outer stone balances are longs; comparing them widens the int,
             * so needLowNum 3 against lowStoneNum 5 compares as longs without any cast.
             */
            @JSONField(name = "need_high_num")
            private int needHighNum;
            @JSONField(name = "need_low_num")
            private int needLowNum;
            @JSONField(name = "next_base_rate_show")
            private int nextBaseRateShow;
            @JSONField(name = "skill_id")
            private String skillId;
            /**
             * The level is an int but the ids are Strings, so matching skillId or id against
             * another id needs equals, not ==.
             */
            @JSONField(name = "skill_level")
            private int skillLevel;
            @JSONField(name = "skill_name")
            private String skillName;

            public String getActionSec() {
                return actionSec;
            }

            public void setActionSec(String actionSec) {
                this.actionSec = actionSec;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLevelIcon() {
                return levelIcon;
            }

            public void setLevelIcon(String levelIcon) {
                this.levelIcon = levelIcon;
            }

            public int getNeedHighNum() {
                return needHighNum;
            }

            public void setNeedHighNum(int needHighNum) {
                this.needHighNum = needHighNum;
            }

            public int getNeedLowNum() {
                return needLowNum;
            }

            public void setNeedLowNum(int needLowNum) {
                this.needLowNum = needLowNum;
            }

            public int getNextBaseRateShow() {
                return nextBaseRateShow;
            }

            public void setNextBaseRateShow(int nextBaseRateShow) {
                this.nextBaseRateShow = nextBaseRateShow;
            }

            public String getSkillId() {
                return skillId;
            }

            public void setSkillId(String skillId) {
                this.skillId = skillId;
            }

            public int getSkillLevel() {
                return skillLevel;
            }

            public void setSkillLevel(int skillLevel) {
                this.skillLevel = skillLevel;
            }

            public String getSkillName() {
                return skillName;
            }

            public void setSkillName(String skillName) {
                this.skillName = skillName;
            }
        }
    }
}
