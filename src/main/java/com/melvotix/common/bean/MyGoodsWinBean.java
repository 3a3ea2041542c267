/*
 * Plain data holder for a goods list response: three top-level fields plus a list of per-item
 * records, filled and read only through getters and setters with no logic of its own.
 */
package com.melvotix.common.bean;

import java.util.List;

public class MyGoodsWinBean {

    private String up_url;
    /**
     * Stays 0 until set, since an int field cannot be null.
     */
    private int up_switch;
    private String up_tip;
    /**
     * Null until setGoods_list is called; the getter hands back the stored list reference itself.
     */
    private List<GoodsWinBean> goods_list;
    public String getUp_url() {
        return up_url;
    }

    public void setUp_url(String up_url) {
        this.up_url = up_url;
    }

    public int getUp_switch() {
        return up_switch;
    }

    public void setUp_switch(int up_switch) {
        this.up_switch = up_switch;
    }

    public String getUp_tip() {
        return up_tip;
    }

    public void setUp_tip(String up_tip) {
        this.up_tip = up_tip;
    }


    public List<GoodsWinBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsWinBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Non-static inner class, so each GoodsWinBean belongs to an enclosing MyGoodsWinBean and
     * outside code must create it as outer.new GoodsWinBean().
     */
    public class GoodsWinBean{

        private int goodsid;
        private int isintro;
        private int isslide;
        private String serial;
        private int status;
        private String stream;
        private String uid;

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public int getIsintro() {
            return isintro;
        }

        public void setIsintro(int isintro) {
            this.isintro = isintro;
        }

        public int getIsslide() {
            return isslide;
        }

        public void setIsslide(int isslide) {
            this.isslide = isslide;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

}
