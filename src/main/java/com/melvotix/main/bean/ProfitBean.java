/*
 * Holds the earnings reply in a plain object whose field names copy the JSON keys. Renaming a
 * field would leave it null after parsing. Amounts and rates stay strings, so any arithmetic needs
 * parsing first. Both rule lists share the nested Rule type.
 */
package com.melvotix.main.bean;

import java.util.List;

/**
 * My earnings (cash.getMyProfit), read with Gson, so the field names are the reply's keys:
 * votes, cash_rate, tips, invite_tip, invite_link, m_ruls (cash-out rules), c_rule (exchange rules).
 */
public class ProfitBean {

    private String votes;
    private String cash_rate;
    private String tips;
    private String invite_tip;
    private String invite_link;
    /**
     * Either list stays null when its key is absent from the reply, so check it before iterating.
     */
    private List<Rule> m_ruls;
    private List<Rule> c_rule;

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public String getCash_rate() {
        return cash_rate;
    }

    public void setCash_rate(String cash_rate) {
        this.cash_rate = cash_rate;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getInvite_tip() {
        return invite_tip;
    }

    public void setInvite_tip(String invite_tip) {
        this.invite_tip = invite_tip;
    }

    public String getInvite_link() {
        return invite_link;
    }

    public void setInvite_link(String invite_link) {
        this.invite_link = invite_link;
    }

    public List<Rule> getM_ruls() {
        return m_ruls;
    }

    public void setM_ruls(List<Rule> m_ruls) {
        this.m_ruls = m_ruls;
    }

    public List<Rule> getC_rule() {
        return c_rule;
    }

    public void setC_rule(List<Rule> c_rule) {
        this.c_rule = c_rule;
    }

    /**
     * One rule: coin (votes spent) for money (cash or coin got).
     */
    public static class Rule {

        /**
         * id, coin and money keep the raw strings from the reply. No numeric checking happens
         * here, so "10" and "abc" are stored alike.
         */
        private String id;
        private String coin;
        private String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
