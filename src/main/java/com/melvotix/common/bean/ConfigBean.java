/*
 * Maps the app configuration JSON onto fields through fastjson, each pinned by @JSONField to its
 * server key. Java names can therefore differ from the keys (coinName from "name_coin",
 * downloadApkUrl from "apk_url") without changing parsing. The bean only stores values: every
 * getter returns the field itself and every setter stores the given reference. AppState.loadConfig
 * hands an instance to the ValueCallback2 that LauncherActivity passes in.
 */
package com.melvotix.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 应用配置（Home.getConfig 的返回），原文保存在 prefs 的 "config" 中。
 */
public class ConfigBean {

    /**
     * These fields are renamed from their snake_case keys, and only the annotation ties them to
     * JSON: editing the name string breaks parsing, while renaming the field does not.
     */
    @JSONField(name = "name_coin")
    private String coinName;
    @JSONField(name = "name_votes")
    private String votesName;
    /**
     * Share title, description and URL read from the live_share keys; the video_share fields below
     * are independent, with no fallback between the two sets.
     */
    @JSONField(name = "live_share_title")
    private String liveShareTitle;
    @JSONField(name = "live_share_des")
    private String liveShareDes;
    @JSONField(name = "live_wx_share_url")
    private String liveWxShareUrl;
    @JSONField(name = "video_share_title")
    private String videoShareTitle;
    @JSONField(name = "video_share_des")
    private String videoShareDes;
    /**
     * site_url and h5_index_url_prefix keep the JSON snake_case in both field and accessor names,
     * unlike the renamed fields above.
     */
    @JSONField(name = "site_url")
    private String site_url;
    @JSONField(name = "h5_index_url_prefix")
    private String h5_index_url_prefix;
    /**
     * apk_url and apk_des are renamed to downloadApkUrl and updateDes, while the related
     * version_code, apk_force_update and apk_disable_* keep their JSON names.
     */
    @JSONField(name = "apk_url")
    private String downloadApkUrl;
    @JSONField(name = "apk_des")
    private String updateDes;
    /**
     * version_code is text, so comparing it with an integer version needs Integer.parseInt, which
     * throws NumberFormatException on null or non-numeric text.
     */
    @JSONField(name = "version_code")
    private String version_code;
    /**
     * These switches and codes are strings, unlike the int switches further down, so checks must
     * compare text, and a missing key leaves null rather than 0.
     */
    @JSONField(name = "apk_force_update")
    private String apk_force_update;
    @JSONField(name = "apk_disable_code")
    private String apk_disable_code;
    @JSONField(name = "apk_disable_des")
    private String apk_disable_des;
    @JSONField(name = "deposit_switch")
    private String deposit_switch;
    /**
     * world_msg_fee and family_recruit_msg_fee stay as server text; arithmetic on them needs a
     * parse and a null check.
     */
    @JSONField(name = "world_msg_fee")
    private String world_msg_fee;
    @JSONField(name = "family_recruit_msg_fee")
    private String family_recruit_msg_fee;
    @JSONField(name = "babble_words")
    private String babble_words;
    @JSONField(name = "heartbeatserver")
    private String heartbeatserver;
    @JSONField(name = "tx_im_group_id")
    private String txImGroupId;
    @JSONField(name = "im_block_tip")
    private String im_block_tip;
    /**
     * A long rather than an int, so values above 2147483647 still fit; a missing key leaves 0.
     */
    @JSONField(name = "jg_appid")
    private long jg_appid;
    @JSONField(name = "jg_appsign")
    private String jg_appsign;
    /**
     * Int switches: a missing key leaves 0, the same as a sent 0, so the two cases cannot be told
     * apart.
     */
    @JSONField(name = "wechat_auth_switch")
    private int wechat_auth_switch;
    @JSONField(name = "start_go")
    private int start_go;
    /**
     * A List that fastjson builds from a JSON array; it is null when the key is absent, and the
     * getter returns this same list, so changes made through it alter the bean.
     */
    @JSONField(name = "voiceroom_thumb_list")
    private List<String> voiceroom_thumb_list;
    /**
     * String arrays from JSON; each stays null when its key is missing, so callers must check
     * before iterating or reading length.
     */
    @JSONField(name = "share_type")
    private String[] shareType;
    @JSONField(name = "login_type")
    private String[] loginType;
    @JSONField(name = "video_share_type")
    private String[] videoShareTypes;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getVotesName() {
        return votesName;
    }

    public void setVotesName(String votesName) {
        this.votesName = votesName;
    }

    public String getLiveShareTitle() {
        return liveShareTitle;
    }

    public void setLiveShareTitle(String liveShareTitle) {
        this.liveShareTitle = liveShareTitle;
    }

    public String getLiveShareDes() {
        return liveShareDes;
    }

    public void setLiveShareDes(String liveShareDes) {
        this.liveShareDes = liveShareDes;
    }

    public String getLiveWxShareUrl() {
        return liveWxShareUrl;
    }

    public void setLiveWxShareUrl(String liveWxShareUrl) {
        this.liveWxShareUrl = liveWxShareUrl;
    }

    public String getVideoShareTitle() {
        return videoShareTitle;
    }

    public void setVideoShareTitle(String videoShareTitle) {
        this.videoShareTitle = videoShareTitle;
    }

    public String getVideoShareDes() {
        return videoShareDes;
    }

    public void setVideoShareDes(String videoShareDes) {
        this.videoShareDes = videoShareDes;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getH5_index_url_prefix() {
        return h5_index_url_prefix;
    }

    public void setH5_index_url_prefix(String h5_index_url_prefix) {
        this.h5_index_url_prefix = h5_index_url_prefix;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getApk_force_update() {
        return apk_force_update;
    }

    public void setApk_force_update(String apk_force_update) {
        this.apk_force_update = apk_force_update;
    }

    public String getApk_disable_code() {
        return apk_disable_code;
    }

    public void setApk_disable_code(String apk_disable_code) {
        this.apk_disable_code = apk_disable_code;
    }

    public String getApk_disable_des() {
        return apk_disable_des;
    }

    public void setApk_disable_des(String apk_disable_des) {
        this.apk_disable_des = apk_disable_des;
    }

    public String getDeposit_switch() {
        return deposit_switch;
    }

    public void setDeposit_switch(String deposit_switch) {
        this.deposit_switch = deposit_switch;
    }

    public String getWorld_msg_fee() {
        return world_msg_fee;
    }

    public void setWorld_msg_fee(String world_msg_fee) {
        this.world_msg_fee = world_msg_fee;
    }

    public String getFamily_recruit_msg_fee() {
        return family_recruit_msg_fee;
    }

    public void setFamily_recruit_msg_fee(String family_recruit_msg_fee) {
        this.family_recruit_msg_fee = family_recruit_msg_fee;
    }

    public String getBabble_words() {
        return babble_words;
    }

    public void setBabble_words(String babble_words) {
        this.babble_words = babble_words;
    }

    public String getHeartbeatserver() {
        return heartbeatserver;
    }

    public void setHeartbeatserver(String heartbeatserver) {
        this.heartbeatserver = heartbeatserver;
    }

    public String getTxImGroupId() {
        return txImGroupId;
    }

    public void setTxImGroupId(String txImGroupId) {
        this.txImGroupId = txImGroupId;
    }

    public String getIm_block_tip() {
        return im_block_tip;
    }

    public void setIm_block_tip(String im_block_tip) {
        this.im_block_tip = im_block_tip;
    }

    public long getJg_appid() {
        return jg_appid;
    }

    public void setJg_appid(long jg_appid) {
        this.jg_appid = jg_appid;
    }

    public String getJg_appsign() {
        return jg_appsign;
    }

    public void setJg_appsign(String jg_appsign) {
        this.jg_appsign = jg_appsign;
    }

    public int getWechat_auth_switch() {
        return wechat_auth_switch;
    }

    public void setWechat_auth_switch(int wechat_auth_switch) {
        this.wechat_auth_switch = wechat_auth_switch;
    }

    public int getStart_go() {
        return start_go;
    }

    public void setStart_go(int start_go) {
        this.start_go = start_go;
    }

    public List<String> getVoiceroom_thumb_list() {
        return voiceroom_thumb_list;
    }

    public void setVoiceroom_thumb_list(List<String> voiceroom_thumb_list) {
        this.voiceroom_thumb_list = voiceroom_thumb_list;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes what later
     * getShareType calls return.
     */
    public String[] getShareType() {
        return shareType;
    }

    public void setShareType(String[] shareType) {
        this.shareType = shareType;
    }

    public String[] getLoginType() {
        return loginType;
    }

    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }

    public String[] getVideoShareTypes() {
        return videoShareTypes;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getVideoShareTypes.
     */
    public void setVideoShareTypes(String[] videoShareTypes) {
        this.videoShareTypes = videoShareTypes;
    }
}
