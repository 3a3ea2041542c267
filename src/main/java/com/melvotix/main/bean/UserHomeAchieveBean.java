/*
 * Carries a user's current rank, a total num, label ids and six placement counts, all as strings.
 * JSONField sits on both the getter and the setter of each count, so keys such as top1_num and
 * top4_5_num map to camelCase properties in both directions, while labelIds, rank and num bind
 * under their own names.
 */
package com.melvotix.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserHomeAchieveBean {
    /**
     * labelIds is a single string, and any list form inside it is not split here.
     */
    private String labelIds;
    private String rank;
    private String num;
    private String top1Num;
    private String top2Num;
    private String top3Num;
    /**
     * The range fields join their bounds in the name, so top45Num is the key top4_5_num and
     * top1120Num is top11_20_num.
     */
    private String top45Num;
    private String top610Num;
    private String top1120Num;

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    /**
     * 当前排名
     */
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The getter annotation sets the key used on serialization and the setter annotation sets the
     * key used on parsing, so both must change together.
     */
    @JSONField(name = "top1_num")
    public String getTop1Num() {
        return top1Num;
    }

    @JSONField(name = "top1_num")
    public void setTop1Num(String top1Num) {
        this.top1Num = top1Num;
    }

    @JSONField(name = "top2_num")
    public String getTop2Num() {
        return top2Num;
    }

    @JSONField(name = "top2_num")
    public void setTop2Num(String top2Num) {
        this.top2Num = top2Num;
    }

    @JSONField(name = "top3_num")
    public String getTop3Num() {
        return top3Num;
    }

    @JSONField(name = "top3_num")
    public void setTop3Num(String top3Num) {
        this.top3Num = top3Num;
    }

    @JSONField(name = "top4_5_num")
    public String getTop45Num() {
        return top45Num;
    }

    @JSONField(name = "top4_5_num")
    public void setTop45Num(String top45Num) {
        this.top45Num = top45Num;
    }

    @JSONField(name = "top6_10_num")
    public String getTop610Num() {
        return top610Num;
    }

    @JSONField(name = "top6_10_num")
    public void setTop610Num(String top610Num) {
        this.top610Num = top610Num;
    }

    @JSONField(name = "top11_20_num")
    public String getTop1120Num() {
        return top1120Num;
    }

    @JSONField(name = "top11_20_num")
    public void setTop1120Num(String top1120Num) {
        this.top1120Num = top1120Num;
    }
}
