/*
 * Holds one nobility level read with Gson. Each field name must match its reply key exactly, since
 * only the privilege switch is mapped. Two numbered sets of fields describe the two offers. The
 * nested Privilege list carries the level's privileges.
 */
package com.melvotix.main.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One nobility level of Noble.getList, read with Gson (field names are the reply's keys):
 * prices and ids of the 1-month and 3-month offers, privileges owned / total, expiry, privileges.
 */
public class NobilityBean {

    private String id;
    private String coin_1_desc;
    private String coin_3_desc;
    /**
     * The prices stay strings; the offers are bought by coin_1_id and coin_3_id.
     */
    private String coin_1_price;
    private String coin_3_price;
    private int coin_1_id;
    private int coin_3_id;
    /**
     * The number owned and the total are both ints, ready for an "owned / total" display.
     */
    private int priv_num;
    private int priv_total;
    /**
     * Kept as the text the reply sends, with no date parsing here.
     */
    private String expire_time;
    /**
     * Null when the reply has no "privilege" key.
     */
    private List<Privilege> privilege;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin_1_desc() {
        return coin_1_desc;
    }

    public void setCoin_1_desc(String coin_1_desc) {
        this.coin_1_desc = coin_1_desc;
    }

    public String getCoin_3_desc() {
        return coin_3_desc;
    }

    public void setCoin_3_desc(String coin_3_desc) {
        this.coin_3_desc = coin_3_desc;
    }

    public String getCoin_1_price() {
        return coin_1_price;
    }

    public void setCoin_1_price(String coin_1_price) {
        this.coin_1_price = coin_1_price;
    }

    public String getCoin_3_price() {
        return coin_3_price;
    }

    public void setCoin_3_price(String coin_3_price) {
        this.coin_3_price = coin_3_price;
    }

    public int getCoin_1_id() {
        return coin_1_id;
    }

    public void setCoin_1_id(int coin_1_id) {
        this.coin_1_id = coin_1_id;
    }

    public int getCoin_3_id() {
        return coin_3_id;
    }

    public void setCoin_3_id(int coin_3_id) {
        this.coin_3_id = coin_3_id;
    }

    public int getPriv_num() {
        return priv_num;
    }

    public void setPriv_num(int priv_num) {
        this.priv_num = priv_num;
    }

    public int getPriv_total() {
        return priv_total;
    }

    public void setPriv_total(int priv_total) {
        this.priv_total = priv_total;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public List<Privilege> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<Privilege> privilege) {
        this.privilege = privilege;
    }

    /**
     * One privilege. include: 1 part of this level (icon and switch), 0 not (badge);
     * switch 1 = the user may turn it on/off, enable = its current state.
     */
    public static class Privilege {

        private int id;
        private int include;
        @SerializedName("switch")
        private int switchX;
        /**
         * An int, not a boolean, so callers compare it with 1 for "on".
         */
        private int enable;
        private String thumb;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInclude() {
            return include;
        }

        public void setInclude(int include) {
            this.include = include;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
