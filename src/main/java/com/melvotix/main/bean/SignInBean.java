/*
 * Models the sign-in payload parsed by fastjson: top-level flags and a price as Strings, a
 * SigninfoDTO with day counters, one bonusInfo, and cumulative and daily lists of BonusInfoDTO
 * rewards. Field-level JSONField annotations map snake_case keys onto camel-case fields. The
 * nested DTOs add derived getters. getCurDay and getDayInt parse day strings to int, with 0 for
 * empty input. getStatus defaults to "0", getNum chooses the quantity field by reward type, getRes
 * asks IconMaps for an icon, and getTitle resolves an image through the AppState singleton.
 */
package com.melvotix.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.melvotix.common.AppState;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.util.IconMaps;

import java.util.List;

/* 签到的数据解析 */
public class SignInBean {

    @JSONField(name = "is_pop_sign")
    private String isPopSign;
    @JSONField(name = "is_sign")
    private String isSign;
    /**
     * Price kept as text; parse it before any arithmetic, and expect null if the key is missing.
     */
    @JSONField(name = "patch_sign_price")
    private String patchSignPrice;
    @JSONField(name = "show_sign_in_member_num")
    private String showSignInMemberNum;
    @JSONField(name = "bonus_info")
    private BonusInfoDTO bonusInfo;
    @JSONField(name = "signinfo")
    private SigninfoDTO signinfo;
    /**
     * The key mixes cases and must match the payload exactly; it is spelled differently from the
     * field name, so keep the annotation if the field is renamed.
     */
    @JSONField(name = "addUp_bonus_list")
    private List<BonusInfoDTO> addupBonusList;
    /**
     * Both lists are null, not empty, when their keys are absent, so check for null before
     * iterating.
     */
    @JSONField(name = "day_bonus_list")
    private List<BonusInfoDTO> dayBonusList;

    public List<BonusInfoDTO> getAddupBonusList() {
        return addupBonusList;
    }

    public void setAddupBonusList(List<BonusInfoDTO> addupBonusList) {
        this.addupBonusList = addupBonusList;
    }

    public BonusInfoDTO getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(BonusInfoDTO bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public List<BonusInfoDTO> getDayBonusList() {
        return dayBonusList;
    }

    public void setDayBonusList(List<BonusInfoDTO> dayBonusList) {
        this.dayBonusList = dayBonusList;
    }

    public String getIsPopSign() {
        return isPopSign;
    }

    public void setIsPopSign(String isPopSign) {
        this.isPopSign = isPopSign;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getPatchSignPrice() {
        return patchSignPrice;
    }

    public void setPatchSignPrice(String patchSignPrice) {
        this.patchSignPrice = patchSignPrice;
    }

    public String getShowSignInMemberNum() {
        return showSignInMemberNum;
    }

    public void setShowSignInMemberNum(String showSignInMemberNum) {
        this.showSignInMemberNum = showSignInMemberNum;
    }

    public SigninfoDTO getSigninfo() {
        return signinfo;
    }

    public void setSigninfo(SigninfoDTO signinfo) {
        this.signinfo = signinfo;
    }


    /* 签到的详细数据 */
    public static class SigninfoDTO {

        @JSONField(name = "bonus_time")
        private String bonusTime;
        @JSONField(name = "count_day")
        private String countDay;
        /**
         * Raw text behind getCurDay; the setter stores it unchecked, so a bad value fails only
         * later, when getCurDay parses it.
         */
        @JSONField(name = "cur_bonus_day")
        private String curBonusDay;
        @JSONField(name = "sign_bonus_day")
        private String signBonusDay;

        public String getBonusTime() {
            return bonusTime;
        }

        public void setBonusTime(String bonusTime) {
            this.bonusTime = bonusTime;
        }

        public String getCountDay() {
            return countDay;
        }

        public void setCountDay(String countDay) {
            this.countDay = countDay;
        }

        public String getCurBonusDay() {
            return curBonusDay;
        }

        public void setCurBonusDay(String curBonusDay) {
            this.curBonusDay = curBonusDay;
        }

        public String getSignBonusDay() {
            return signBonusDay;
        }

        public void setSignBonusDay(String signBonusDay) {
            this.signBonusDay = signBonusDay;
        }

        /**
         * Null or empty gives 0, and "7" gives 7; a non-numeric value such as "7d" throws
         * NumberFormatException, because only emptiness is checked.
         */
        public int getCurDay() {
            if (!TextUtils.isEmpty(curBonusDay)) {
                return Integer.parseInt(curBonusDay);
            }
            return 0;
        }
    }

    /* 签到的奖励数据 */
    public static class BonusInfoDTO {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "prop_num")
        private String propNum;
        @JSONField(name = "day")
        private String day;
        @JSONField(name = "type")
        private String type;
        @JSONField(name = "type_val")
        private String typeVal;
        @JSONField(name = "tags")
        private String tags;
        @JSONField(name = "addtime")
        private String addtime;
        @JSONField(name = "uptime")
        private String uptime;
        @JSONField(name = "status")
        private String status;
        /**
         * Starts at "1", has no setter, and is overwritten by each getNum call when type is
         * non-empty, so its value depends on whether getNum has run; getTitle reads it directly.
         */
        private String num = "1";

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getDay() {
            return day;
        }

        /**
         * Same parsing as getCurDay: empty gives 0, digits parse, and any other text throws
         * NumberFormatException.
         */
        public int getDayInt() {
            if (!TextUtils.isEmpty(day)) {
                return Integer.parseInt(day);
            }
            return 0;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPropNum() {
            return propNum;
        }

        public void setPropNum(String propNum) {
            this.propNum = propNum;
        }

        /* 领取状态，为空时返回 "0" */
        public String getStatus() {
            // Callers comparing with "0" therefore treat a missing status the same as an explicit
            // "0".
            if (!TextUtils.isEmpty(status)) {
                return status;
            }
            return "0";
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
        public String getTypeVal() {
            return typeVal;
        }

        public void setTypeVal(String typeVal) {
            this.typeVal = typeVal;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        /* 道具数量 */
        public String getNum() {
            // With empty type, num keeps its current value, initially "1". Type "1", "2" or "3"
            // copies typeVal, "5" forces "1", and any other type copies propNum; for example, type
            // "4" with propNum "3" returns "3". The chosen value is stored back into num, so num
            // becomes null if the copied field is null.
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "1":
                    case "2":
                    case "3":
                        num = typeVal;
                        break;
                    case "5":
                        num = "1";
                        break;
                    default:
                        num = propNum;
                        break;
                }
            }
            return num;
        }

        public int getRes() {
            // Passes both type and typeVal, so the icon can differ between rewards of the same
            // type.
            return IconMaps.getTypeIcon(type, typeVal);
        }

        /* 称号的亮色图片，typeVal 为空时返回 num */
        public String getTitle() {
            // Three outcomes: a non-empty typeVal with a title found in AppState returns that
            // title's light image; a non-empty typeVal with no match returns null; an empty
            // typeVal returns the num field as it stands, without recomputing it through getNum.
            if (!TextUtils.isEmpty(typeVal)) {
                TitleBean titleBean = AppState.getInstance().getTitle(typeVal);
                if (titleBean != null) {
                    return titleBean.getImgLight();
                }
            } else {
                return num;
            }
            return null;
        }
    }
}
