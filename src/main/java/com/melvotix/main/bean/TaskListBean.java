/*
 * Models a simpler task list with newbie and daily sections, each a list of TaskBean holding
 * display text, a tag, a reward description and type, a finished flag and two int switches. Fields
 * use snake_case names such as reward_desc directly, so accessors such as getReward_desc carry the
 * same underscores.
 */
package com.melvotix.main.bean;

import java.util.List;

public class TaskListBean {

    private List<TaskBean> newbie;
    private List<TaskBean> daily;


    public List<TaskBean> getNewbie() {
        return newbie;
    }

    public void setNewbie(List<TaskBean> newbie) {
        this.newbie = newbie;
    }

    public List<TaskBean> getDaily() {
        return daily;
    }

    public void setDaily(List<TaskBean> daily) {
        this.daily = daily;
    }

    public static class TaskBean {

        private String icon;
        private String title;
        private String subtitle;
        private String tag;
        /**
         * is_bold and is_popup are ints, so they read as 0 whenever no value is set.
         */
        private int is_bold;

        public int getIs_popup() {
            return is_popup;
        }

        public void setIs_popup(int is_popup) {
            this.is_popup = is_popup;
        }

        /**
         * This field is declared after its accessors, which Java allows; field order affects
         * neither binding nor the getter above.
         */
        private int is_popup;
        private String reward_desc;
        private String reward_type;
        /**
         * finished is kept as a string, unlike the int switches, and no status is derived from it
         * here.
         */
        private String finished;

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

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getIs_bold() {
            return is_bold;
        }

        public void setIs_bold(int is_bold) {
            this.is_bold = is_bold;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }
    }
}
