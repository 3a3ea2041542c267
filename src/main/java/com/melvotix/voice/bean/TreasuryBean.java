/*
 * Holds one record that fastjson fills from a server JSON object, with each JSON key bound to a
 * field through its @JSONField name. Every value, including the time and amount fields, is kept as
 * a raw String, so parsing does no number or date conversion and any formatting is left to the
 * code that reads it.
 */
package com.melvotix.voice.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TreasuryBean {

    @JSONField(name = "action")
    private String action;

    /**
     * The start, end and add times are stored exactly as the server sends them, so callers must
     * parse or format them themselves.
     */
    @JSONField(name = "addtime")
    private String addtime;

    @JSONField(name = "coin")
    private String coin;

    @JSONField(name = "endtime")
    private String endtime;

    @JSONField(name = "purple")
    private String purple;

    @JSONField(name = "starttime")
    private String starttime;

    /**
     * The snake_case key "user_nickname" is bound to a camelCase field by the annotation, which
     * fastjson uses both when reading and when writing this bean.
     */
    @JSONField(name = "user_nickname")
    private String userNickname;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }


    public String getPurple() {
        return purple;
    }

    public void setPurple(String purple) {
        this.purple = purple;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

}
