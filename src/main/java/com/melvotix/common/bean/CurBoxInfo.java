/*
 * Maps a JSON payload through fastjson field annotations into a record holding a nested
 * BoxInfoDTO, two string flags and a last_time string. Numbers arrive as strings and are converted
 * on demand by the *Int helpers. Each helper returns zero for a null or empty string and throws
 * NumberFormatException for text that does not parse. getLeft combines the nested box time with
 * last_time into a countdown against the device clock, so boxInfo must be set before it is called.
 */
package com.melvotix.common.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class CurBoxInfo {

    /**
     * Nested object under the "boxInfo" key; it stays null when the payload lacks that key, and
     * getLeft then throws a NullPointerException.
     */
    @JSONField(name = "boxInfo")
    private BoxInfoDTO boxInfo;


    /**
     * The JSON key comes from the annotation string, not the Java field name, so that string must
     * match the payload exactly.
     */
    @JSONField(name = "is_enable")
    private String isEnable;

    @JSONField(name = "user_is_minors_pop")
    private String userIsMinorsPop;

    public BoxInfoDTO getBoxInfo() {
        return boxInfo;
    }

    public void setBoxInfo(BoxInfoDTO boxInfo) {
        this.boxInfo = boxInfo;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }


    public String getUserIsMinorsPop() {
        return userIsMinorsPop;
    }

    public void setUserIsMinorsPop(String userIsMinorsPop) {
        this.userIsMinorsPop = userIsMinorsPop;
    }

    /**
     * Seconds remaining: box time plus last time, minus the current time in seconds.
     */
    public long getLeft() {
        // getTimeInt's int widens to long before the sum, and dividing by 1000 drops the
        // milliseconds; with time "600", last_time "1000" and a clock of 1,300,500 ms this gives
        // 600 + 1000 - 1300 = 300, and the result turns negative once the clock passes their sum.
        return boxInfo.getTimeInt() + getLastTimeInt() - System.currentTimeMillis() / 1000;
    }

    public long getLastTimeInt() {
        // TextUtils.isEmpty is true for both null and "", so an absent last_time adds 0 to
        // getLeft.
        if (!TextUtils.isEmpty(last_time)) {
            // Long.parseLong throws NumberFormatException for text such as "12.5" or padded
            // digits.
            return Long.parseLong(last_time);
        }
        return 0L;
    }

    /**
     * Declared after the methods that read it; fastjson binds it by the "last_time" key wherever
     * it sits in the class.
     */
    @JSONField(name = "last_time")
    private String last_time;

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }


    /**
     * Carries an int res and a string num with no JSON annotations; the empty constructor allows
     * creating it blank and filling it through setters.
     */
    public static class TreasureBean {

        private int res;
        private String num;

        public TreasureBean() {
        }

        public TreasureBean(int res, String num) {
            this.res = res;
            this.num = num;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }


    /**
     * Every value is stored as the raw payload string; the numeric getters parse on each call and
     * cache nothing.
     */
    public static class BoxInfoDTO {

        @JSONField(name = "id")
        private String id;
        @JSONField(name = "time")
        private String time;
        @JSONField(name = "balance")
        private String balance;

        @JSONField(name = "coupons")
        private String coupons;
        @JSONField(name = "level")
        private String level;
        @JSONField(name = "prop_id")
        private String propId;



        @JSONField(name = "exp")
        private String exp;
        @JSONField(name = "score")
        private String score;

        @JSONField(name = "today_times")
        private String todayTimes;

        public int getTimeInt(){
            if (!TextUtils.isEmpty(time)){
                // Integer.parseInt throws for values above 2,147,483,647, whereas the long-based
                // helpers below accept larger numbers.
                return Integer.parseInt(time);
            }
            return 0;
        }

        public float getBalanceInt(){
            if (!TextUtils.isEmpty(balance)){
                // Float.parseFloat accepts decimals, so "12.5" gives 12.5f.
                return Float.parseFloat(balance);
            }
                // The int literal 0 widens to 0.0f.
                return 0;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }


        public long getCouponsInt(){
            // Same pattern as getTimeInt but with Long.parseLong, so "3.0" throws instead of
            // returning 3.
            if (!TextUtils.isEmpty(coupons)){
                return Long.parseLong(coupons);
            }
            return 0L;
        }

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
            this.coupons = coupons;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public long getExpInt(){
            if (!TextUtils.isEmpty(exp)){
                return Long.parseLong(exp);
            }
            return 0L;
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

        public long getPropIdInt(){
            if (!TextUtils.isEmpty(propId)){
                return Long.parseLong(propId);
            }
            return 0L;
        }
        public String getPropId() {
            return propId;
        }

        public void setPropId(String propId) {
            this.propId = propId;
        }

        public long getScoreInt(){
            if (!TextUtils.isEmpty(score)){
                return Long.parseLong(score);
            }
            return 0L;
        }
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }


        /**
         * Like id and level, todayTimes has no numeric helper, so callers receive the raw string,
         * which may be null.
         */
        public String getTodayTimes() {
            return todayTimes;
        }

        public void setTodayTimes(String todayTimes) {
            this.todayTimes = todayTimes;
        }

    }
}
