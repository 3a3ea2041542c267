/*
 * Models the family shop, which fastjson binds through the @JSONField names. It holds the user's
 * devote balance plus one ListDTO per item. Only isEnable is an int; every other count, level and
 * price is a String and needs parsing before numeric use.
 */
package com.melvotix.family.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Family shop (Family.GetShopList): the user's devote balance and the goods. isEnable 1 means the
 * family level unlocks the item.
 */
public class FamilyMallBean {
    /**
     * Example: devotes "120" against needDevotes "80" compares lower as text because "1" sorts
     * before "8". Parse both before comparing.
     */
    @JSONField(name = "devotes")
    private String devotes;
    /**
     * Null when the "list" key is absent.
     */
    @JSONField(name = "list")
    private List<ListDTO> list;

    public String getDevotes() {
        return devotes;
    }

    public void setDevotes(String devotes) {
        this.devotes = devotes;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One shop item; snake_case keys such as need_family_level are mapped to camelCase fields by
     * the annotations.
     */
    public static class ListDTO {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "nums")
        private String nums;
        @JSONField(name = "icon")
        private String icon;
        /**
         * A missing key leaves 0, the same as an explicit 0, so an absent key reads as not
         * enabled.
         */
        @JSONField(name = "is_enable")
        private int isEnable;
        /**
         * Compare limitNum with buyNum only after parsing; as text, "10" against "9" gives the
         * wrong order.
         */
        @JSONField(name = "limit_num")
        private String limitNum;
        @JSONField(name = "buy_num")
        private String buyNum;
        @JSONField(name = "need_family_level")
        private String needFamilyLevel;
        /**
         * Text only; no duration math happens here.
         */
        @JSONField(name = "days")
        private String days;
        @JSONField(name = "need_devotes")
        private String needDevotes;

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

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(int isEnable) {
            this.isEnable = isEnable;
        }

        public String getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(String limitNum) {
            this.limitNum = limitNum;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getNeedFamilyLevel() {
            return needFamilyLevel;
        }

        public void setNeedFamilyLevel(String needFamilyLevel) {
            this.needFamilyLevel = needFamilyLevel;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getNeedDevotes() {
            return needDevotes;
        }

        public void setNeedDevotes(String needDevotes) {
            this.needDevotes = needDevotes;
        }
    }
}
