/*
 * Models the family build screen, which fastjson binds through the @JSONField names. The top level
 * holds the user's balances, and each ListDTO is one build option. Every value is a String, so any
 * arithmetic or comparison must parse first.
 */
package com.melvotix.family.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Family build screen (Family.GetBuildList): the user's coin and score balances and the build
 * options.
 */
public class FamilyBuildBean {
    /**
     * Must be parsed before any numeric comparison; as text, "9" compares greater than "10".
     */
    @JSONField(name = "coin")
    private String coin;
    @JSONField(name = "score")
    private String score;
    /**
     * Null when the "list" key is absent.
     */
    @JSONField(name = "list")
    private List<ListDTO> list;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One build option; all of its numbers are strings too.
     */
    public static class ListDTO {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "icon")
        private String icon;
        @JSONField(name = "nums")
        private String nums;
        /**
         * The Java names devoteVal and pointVal differ from the keys devote_val and point_val, so
         * a rename must keep the annotation.
         */
        @JSONField(name = "devote_val")
        private String devoteVal;
        @JSONField(name = "point_val")
        private String pointVal;
        /**
         * A string; "0" is non-empty, so a zero check must compare the value rather than test for
         * emptiness.
         */
        @JSONField(name = "left_num")
        private String leftNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getDevoteVal() {
            return devoteVal;
        }

        public void setDevoteVal(String devoteVal) {
            this.devoteVal = devoteVal;
        }

        public String getPointVal() {
            return pointVal;
        }

        public void setPointVal(String pointVal) {
            this.pointVal = pointVal;
        }

        public String getLeftNum() {
            return leftNum;
        }

        public void setLeftNum(String leftNum) {
            this.leftNum = leftNum;
        }
    }
}
