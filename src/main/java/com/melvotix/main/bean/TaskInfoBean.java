/*
 * Holds the task-centre payload parsed by fastjson: two string active totals (daily and weekly),
 * two lists of task entries (newbie and daily) and two lists of active-reward entries (daily and
 * weekly). JSONField annotations map snake_case keys such as cur_daily_active onto camelCase
 * fields, while newbie and daily bind under their own names. TaskDTO and ActiveDTO add derived
 * getters on top of plain accessors: icon lookups through IconMaps for each of the two reward
 * slots, a computed task status, and an integer view of a reward's count.
 */
package com.melvotix.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.util.IconMaps;

import java.util.List;

public class TaskInfoBean {

    /**
     * The daily and weekly active totals stay strings as received, and nothing in this class
     * parses them.
     */
    @JSONField(name = "cur_daily_active")
    private String curDailyActive;
    @JSONField(name = "cur_week_active")
    private String curWeekActive;
    /**
     * Both task lists use TaskDTO and stay null when their key is absent from the JSON.
     */
    private List<TaskDTO> newbie;
    private List<TaskDTO> daily;
    /**
     * The daily and weekly reward tiers share ActiveDTO, and their keys differ only by the daily_
     * and week_ prefix.
     */
    @JSONField(name = "daily_active")
    private List<ActiveDTO> dailyActive;
    @JSONField(name = "week_active")
    private List<ActiveDTO> weekActive;

    public List<TaskDTO> getNewbie() {
        return newbie;
    }

    public void setNewbie(List<TaskDTO> newbie) {
        this.newbie = newbie;
    }

    public List<TaskDTO> getDaily() {
        return daily;
    }

    public void setDaily(List<TaskDTO> daily) {
        this.daily = daily;
    }

    public String getCurDailyActive() {
        return curDailyActive;
    }

    public void setCurDailyActive(String curDailyActive) {
        this.curDailyActive = curDailyActive;
    }

    public String getCurWeekActive() {
        return curWeekActive;
    }

    public void setCurWeekActive(String curWeekActive) {
        this.curWeekActive = curWeekActive;
    }

    public List<ActiveDTO> getDailyActive() {
        return dailyActive;
    }

    public void setDailyActive(List<ActiveDTO> dailyActive) {
        this.dailyActive = dailyActive;
    }

    public List<ActiveDTO> getWeekActive() {
        return weekActive;
    }

    public void setWeekActive(List<ActiveDTO> weekActive) {
        this.weekActive = weekActive;
    }

    /**
     * One task row: the counters doNum and taskNum, a finished flag, and up to two reward slots,
     * each a bonus type paired with an integral amount.
     */
    public static class TaskDTO {

        private String id;
        private String icon;
        private String title;
        @JSONField(name = "task_tag")
        private String taskTag;
        @JSONField(name = "task_num")
        private String taskNum;
        /**
         * The 1nd and 2nd pairs are the first and second reward slots; getRes and getRes2 read
         * only the bonus types, not the integral amounts.
         */
        @JSONField(name = "bonus_type_1nd")
        private String bonusType1nd;
        @JSONField(name = "integral_1nd")
        private String integral1nd;
        @JSONField(name = "bonus_type_2nd")
        private String bonusType2nd;
        @JSONField(name = "integral_2nd")
        private String integral2nd;
        @JSONField(name = "do_num")
        private String doNum;
        /**
         * Typed Object so that any JSON value shape is accepted without conversion, which means
         * callers must check its runtime type.
         */
        private Object balance;
        private String finished;
        private String active_point;

        /**
         * Icon for the first reward slot, resolved by IconMaps.getSecondaryIcon from bonusType1nd;
         * getRes2 does the same for the second slot.
         */
        public Integer getRes() {
            return IconMaps.getSecondaryIcon(this.bonusType1nd);
        }

        public Integer getRes2() {
            return IconMaps.getSecondaryIcon(this.bonusType2nd);
        }

        /**
         * Reports "1" once the done count reaches the task count, unless finished is "2".
         */
        public String getStatus() {
            // If any of the three fields is null or empty, finished is returned untouched and may
            // itself be null; this check also keeps parseInt away from empty input.
            if (TextUtils.isEmpty(doNum) || TextUtils.isEmpty(taskNum) || TextUtils.isEmpty(finished)) {
                return finished;
            }
           // For example, doNum "5", taskNum "5" and finished "0" give "1"; doNum "3" with the
           // same task count gives "0"; finished "2" comes back as "2" even when the count is
           // reached. A non-numeric count makes parseInt throw NumberFormatException.
           return Integer.parseInt(doNum) >= Integer.parseInt(taskNum) && !finished.equals("2") ? "1" : finished;
        }

        public String getActive_point() {
            return active_point;
        }

        public void setActive_point(String active_point) {
            this.active_point = active_point;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTaskTag() {
            return taskTag;
        }

        public void setTaskTag(String taskTag) {
            this.taskTag = taskTag;
        }

        public String getTaskNum() {
            return taskNum;
        }

        public void setTaskNum(String taskNum) {
            this.taskNum = taskNum;
        }

        public String getBonusType1nd() {
            return bonusType1nd;
        }

        public void setBonusType1nd(String bonusType1nd) {
            this.bonusType1nd = bonusType1nd;
        }

        public String getIntegral1nd() {
            return integral1nd;
        }

        public void setIntegral1nd(String integral1nd) {
            this.integral1nd = integral1nd;
        }

        public String getBonusType2nd() {
            return bonusType2nd;
        }

        public void setBonusType2nd(String bonusType2nd) {
            this.bonusType2nd = bonusType2nd;
        }

        public String getIntegral2nd() {
            return integral2nd;
        }

        public void setIntegral2nd(String integral2nd) {
            this.integral2nd = integral2nd;
        }

        public String getDoNum() {
            return doNum;
        }

        public void setDoNum(String doNum) {
            this.doNum = doNum;
        }

        public Object getBalance() {
            return balance;
        }

        public void setBalance(Object balance) {
            this.balance = balance;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }
    }

    /**
     * One tier of active reward: a count num, an ordering key, a status flag and the same two
     * reward slots as TaskDTO, plus a gift id used by the icon lookup.
     */
    public static class ActiveDTO {

        private String id;
        private String type;
        private String num;
        @JSONField(name = "bonus_type_1nd")
        private String bonusType1nd;
        @JSONField(name = "integral_1nd")
        private String integral1nd;
        @JSONField(name = "bonus_type_2nd")
        private String bonusType2nd;
        @JSONField(name = "integral_2nd")
        private String integral2nd;
        @JSONField(name = "gift_id")
        private String giftId;
        @JSONField(name = "list_order")
        private String listOrder;
        /**
         * Unlike in TaskDTO, status here is only the stored string, with nothing derived from it.
         */
        private String status;
        @JSONField(name = "update_time")
        private String updateTime;

        /**
         * Both slots pass the same giftId to IconMaps.getPackIcon, so only the bonus type differs
         * between getRes and getRes2.
         */
        public Integer getRes() {
            return IconMaps.getPackIcon(this.bonusType1nd, this.giftId);
        }

        public Integer getRes2() {
            return IconMaps.getPackIcon(this.bonusType2nd, this.giftId);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNum() {
            return num;
        }

        /**
         * A null or empty num yields 0, so a missing num gives 0 and "30" gives 30; a non-numeric
         * value throws NumberFormatException.
         */
        public int getNumInt() {
            if (!TextUtils.isEmpty(this.num)) {
                return Integer.parseInt(this.num);
            }
            return 0;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getBonusType1nd() {
            return bonusType1nd;
        }

        public void setBonusType1nd(String bonusType1nd) {
            this.bonusType1nd = bonusType1nd;
        }

        public String getIntegral1nd() {
            return integral1nd;
        }

        public void setIntegral1nd(String integral1nd) {
            this.integral1nd = integral1nd;
        }

        public String getBonusType2nd() {
            return bonusType2nd;
        }

        public void setBonusType2nd(String bonusType2nd) {
            this.bonusType2nd = bonusType2nd;
        }

        public String getIntegral2nd() {
            return integral2nd;
        }

        public void setIntegral2nd(String integral2nd) {
            this.integral2nd = integral2nd;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getListOrder() {
            return listOrder;
        }

        public void setListOrder(String listOrder) {
            this.listOrder = listOrder;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
