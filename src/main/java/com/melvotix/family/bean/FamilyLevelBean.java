/*
 * Holds a family's level progress as parsed by fastjson, covering current points, current level,
 * today's points and limit, what the next level needs, and a list of level rows. Values stay as
 * raw strings, except that getNextRate parses the rate for numeric use. Each ListDTO row in the
 * list holds one level's limits, name, thumbnail and level-up value, all as strings.
 */
package com.melvotix.family.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FamilyLevelBean {

    @JSONField(name = "cur_point")
    private String curPoint;
    @JSONField(name = "level")
    private String level;
    /**
     * Each element becomes a ListDTO, and the list is null if the key is missing, because this
     * class never creates it.
     */
    @JSONField(name = "list")
    private List<ListDTO> list;
    @JSONField(name = "need_level_rate")
    private String needLevelRate;
    @JSONField(name = "need_level_up")
    private String needLevelUp;
    @JSONField(name = "today_point")
    private String todayPoint;
    /**
     * The Java field name repeats the snake_case key, so its accessors are getToday_point_limit
     * and setToday_point_limit rather than camelCase names.
     */
    @JSONField(name = "today_point_limit")
    private String today_point_limit;

    /**
     * Parses need_level_rate with Float.parseFloat, so "0.35" gives 0.35f, a null or empty string
     * gives 0 and a non-numeric string throws NumberFormatException. No range is enforced, so
     * values above 1 or below 0 pass through unchanged.
     */
    public float getNextRate() {
        if (!TextUtils.isEmpty(needLevelRate)) {
            return Float.parseFloat(needLevelRate);
        }
        return 0;
    }

    public String getToday_point_limit() {
        return today_point_limit;
    }

    public void setToday_point_limit(String today_point_limit) {
        this.today_point_limit = today_point_limit;
    }

    public String getCurPoint() {
        return curPoint;
    }

    public void setCurPoint(String curPoint) {
        this.curPoint = curPoint;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Raw counterpart of getNextRate, returning the unparsed string or null.
     */
    public String getNeedLevelRate() {
        return needLevelRate;
    }

    public void setNeedLevelRate(String needLevelRate) {
        this.needLevelRate = needLevelRate;
    }

    public String getNeedLevelUp() {
        return needLevelUp;
    }

    public void setNeedLevelUp(String needLevelUp) {
        this.needLevelUp = needLevelUp;
    }

    public String getTodayPoint() {
        return todayPoint;
    }

    public void setTodayPoint(String todayPoint) {
        this.todayPoint = todayPoint;
    }

    /**
     * One row per level as returned under the list key, with limits and thresholds kept as
     * unparsed strings.
     */
    public static class ListDTO {
        @JSONField(name = "chief_limit")
        private String chiefLimit;
        @JSONField(name = "elders_limit")
        private String eldersLimit;
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "level")
        private String level;
        @JSONField(name = "level_up")
        private String levelUp;
        @JSONField(name = "levelname")
        private String levelname;
        @JSONField(name = "mem_limit")
        private String memLimit;
        @JSONField(name = "thumb")
        private String thumb;
        /**
         * Like every ListDTO field, this is a string, and the bean never compares it with
         * today_point or today_point_limit.
         */
        @JSONField(name = "today_exp_limit")
        private String todayExpLimit;

        public String getChiefLimit() {
            return chiefLimit;
        }

        public void setChiefLimit(String chiefLimit) {
            this.chiefLimit = chiefLimit;
        }

        public String getEldersLimit() {
            return eldersLimit;
        }

        public void setEldersLimit(String eldersLimit) {
            this.eldersLimit = eldersLimit;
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

        public String getLevelUp() {
            return levelUp;
        }

        public void setLevelUp(String levelUp) {
            this.levelUp = levelUp;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getMemLimit() {
            return memLimit;
        }

        public void setMemLimit(String memLimit) {
            this.memLimit = memLimit;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTodayExpLimit() {
            return todayExpLimit;
        }

        public void setTodayExpLimit(String todayExpLimit) {
            this.todayExpLimit = todayExpLimit;
        }
    }
}
