/*
 * Models a system notification whose amounts arrive as strings and turns them into display data.
 * The *Int getters parse each amount and treat null or empty as 0. getRewardList uses these
 * getters to build reward rows, and getText uses method to rebuild the notification sentence.
 * Parsing relies on Long.parseLong and Integer.parseInt, so a non-numeric amount throws
 * NumberFormatException out of getRewardList.
 */
package com.melvotix.im.bean;

import android.text.TextUtils;

import com.melvotix.common.util.PeerageResources;
import com.melvotix.im.R;

import java.util.ArrayList;
import java.util.List;

public class ImSystemMsgBean {
    private String text;
    private String method;
    private String fangbao_stone;
    private String high_stone;
    private String low_stone;
    private String coupons;
    private String score;
    private String coin;
    private String gift_id_1;
    private String gift_url_1;
    private String gift_name_1;
    private String gift_num_1;
    private String gift_id_2;
    private String gift_url_2;
    private String gift_name_2;
    private String gift_num_2;
    private String curLevel;
    private String nextLevel;
    private String days;
    private String car_id;

    /**
     * Builds reward rows in a fixed order: low, high and fangbao stones, coin, score, coupons,
     * then the two gifts. Resource rows use a mipmap icon id and appear only when the parsed
     * amount is above 0, so negative or empty amounts are dropped. Example: low_stone "3", coin
     * "", gift_id_1 "12", gift_num_1 "2" yields [moon icon "x3", gift_url_1 "x2"].
     */
    public List<ImSystemRewardBean> getRewardList(){
        List<ImSystemRewardBean> datas = new ArrayList<>();
        if (getLow_stoneInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_stuff_moon,"x"+getLow_stoneInt()));
        }
        if (getHigh_stoneInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_stuff_sun,"x"+getHigh_stoneInt()));
        }
        if (getFangbao_stoneInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_stuff,"x"+getFangbao_stoneInt()));
        }
        if (getCoinInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_diamond_new,"x"+getCoinInt()));
        }
        if (getScoreInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_yuanbao,"x"+getScoreInt()));
        }
        if (getCouponsInt() > 0){
            datas.add(new ImSystemRewardBean(R.mipmap.icon_ticket,"x"+getCouponsInt()));
        }
        // Gift rows depend on the id, not the count. A gift with an id but an empty num still
        // shows as "x0", and it uses the URL constructor instead of a resource id.
        if (!TextUtils.isEmpty(gift_id_1)){
            datas.add(new ImSystemRewardBean(gift_url_1,"x"+getGift_num_1Int()));
        }
        if (!TextUtils.isEmpty(gift_id_2)){
            datas.add(new ImSystemRewardBean(gift_url_2,"x"+getGift_num_2Int()));
        }
        return datas;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Rebuilds text on every call for the two recognised method values and writes it back into the
     * field. For any other method, or an empty one, it returns whatever setText last stored, or
     * null.
     */
    public String getText() {
        if (!TextUtils.isEmpty(method)){
            switch (method){
                // Score, coupons and low_stone are appended only when non-empty and not exactly
                // the string "0". Example: nextLevel "5", score "100", coupons "0", low_stone ""
                // gives the LV5 sentence followed only by the score part.
                case "user_level_up_notice":
                    text = "恭喜您将角色等级提升至LV" + nextLevel + "级，获得奖励";
                    if(!TextUtils.isEmpty(score) && !score.equals("0")){
                        text += " 元宝+"+score;
                    }
                    if(!TextUtils.isEmpty(coupons) && !coupons.equals("0")){
                        text += "，点券+"+coupons;
                    }
                    if(!TextUtils.isEmpty(low_stone) && !low_stone.equals("0")){
                        text += "，月光石+"+low_stone;
                    }
                    break;
                case "peerage_level_up_notice":
                    // The name comes from PeerageResources keyed by nextLevel. It is repeated in
                    // the sentence, the title reward and the medal, with days giving the title's
                    // duration.
                    String peerageName = PeerageResources.getName(nextLevel);
                    text = "恭喜您爵位等级提升至"+" \"" + peerageName + "\"，"+
                            " 获得奖励"+" \""+peerageName+"称号x"+days+"天\""+" ，"+
                            "\""+peerageName+"身份勋章\"";
                    break;
                default:
                    break;
            }
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLow_stone() {
        return low_stone;
    }
    /**
     * Uses the shared parse pattern: null or empty gives 0, otherwise the whole string must be a
     * valid long. The result is a long, so amounts beyond int range still parse.
     */
    public long getLow_stoneInt() {
        if (!TextUtils.isEmpty(low_stone)){
            return Long.parseLong(low_stone);
        }else {
            return 0;
        }
    }

    public void setLow_stone(String low_stone) {
        this.low_stone = low_stone;
    }

    public String getHigh_stone() {
        return high_stone;
    }
    public long getHigh_stoneInt() {
        if (!TextUtils.isEmpty(high_stone)){
            return Long.parseLong(high_stone);
        }else {
            return 0;
        }
    }

    public void setHigh_stone(String high_stone) {
        this.high_stone = high_stone;
    }

    public String getFangbao_stone() {
        return fangbao_stone;
    }

    public long getFangbao_stoneInt() {
        if (!TextUtils.isEmpty(fangbao_stone)){
            return Long.parseLong(fangbao_stone);
        }else {
            return 0;
        }
    }

    public void setFangbao_stone(String fangbao_stone) {
        this.fangbao_stone = fangbao_stone;
    }

    public String getCoin() {
        return coin;
    }
    public long getCoinInt() {
        if (!TextUtils.isEmpty(coin)){
            return Long.parseLong(coin);
        }else {
            return 0;
        }
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getScore() {
        return score;
    }
    public long getScoreInt() {
        if (!TextUtils.isEmpty(score)){
            return Long.parseLong(score);
        }else {
            return 0;
        }
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCoupons() {
        return coupons;
    }
    public long getCouponsInt() {
        if (!TextUtils.isEmpty(coupons)){
            return Long.parseLong(coupons);
        }else {
            return 0;
        }
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getGift_id_1() {
        return gift_id_1;
    }

    public void setGift_id_1(String gift_id_1) {
        this.gift_id_1 = gift_id_1;
    }

    public String getGift_url_1() {
        return gift_url_1;
    }

    public void setGift_url_1(String gift_url_1) {
        this.gift_url_1 = gift_url_1;
    }

    public String getGift_name_1() {
        return gift_name_1;
    }

    public void setGift_name_1(String gift_name_1) {
        this.gift_name_1 = gift_name_1;
    }

    public String getGift_num_1() {
        return gift_num_1;
    }

    /**
     * Int-based unlike the stone and currency getters, so a count beyond int range throws
     * NumberFormatException. An empty count yields 0.
     */
    public int getGift_num_1Int() {
        if (!TextUtils.isEmpty(gift_num_1)){
            return Integer.parseInt(gift_num_1);
        }else {
            return 0;
        }
    }

    public void setGift_num_1(String gift_num_1) {
        this.gift_num_1 = gift_num_1;
    }

    public String getGift_id_2() {
        return gift_id_2;
    }

    public void setGift_id_2(String gift_id_2) {
        this.gift_id_2 = gift_id_2;
    }

    public String getGift_url_2() {
        return gift_url_2;
    }

    public void setGift_url_2(String gift_url_2) {
        this.gift_url_2 = gift_url_2;
    }

    public String getGift_name_2() {
        return gift_name_2;
    }

    public void setGift_name_2(String gift_name_2) {
        this.gift_name_2 = gift_name_2;
    }

    public String getGift_num_2() {
        return gift_num_2;
    }

    public int getGift_num_2Int() {
        if (!TextUtils.isEmpty(gift_num_2)){
            return Integer.parseInt(gift_num_2);
        }else {
            return 0;
        }
    }

    public void setGift_num_2(String gift_num_2) {
        this.gift_num_2 = gift_num_2;
    }

    public String getCurLevel() {
        return curLevel;
    }

    public void setCurLevel(String curLevel) {
        this.curLevel = curLevel;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

}
