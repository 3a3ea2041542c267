/*
 * Plain data holder of int fields and String bonus, tip and tipurl fields. Each field has a getter
 * and setter that store or return the value unchanged, without checks or conversion.
 */
package com.melvotix.common.bean;

public class AuthCenterBean {

	/**
	 * Unset int fields read 0 and unset String fields read null; the class gives no meaning to any
	 * particular int value.
	 */
	private int isauth;
	private int isrealauth;
	private int isaudio;
	private int iseidt;
	/**
	 * Bonus values are Strings, so parsing or formatting an amount is up to the caller.
	 */
	private String authbonus;
	private String realauthbonus;
	private String audiobonus;
	private String editbonus;
	private String tip;
	private String tipurl;
	private int ismobile;
	private String mobilebonus;

	/**
	 * iswechat and wechatbonus follow the same int-and-String pattern as the fields above.
	 */
	private int iswechat;
	private String wechatbonus;


	public int getIsauth() {
		return isauth;
	}

	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}

	public int getIsrealauth() {
		return isrealauth;
	}

	public void setIsrealauth(int isrealauth) {
		this.isrealauth = isrealauth;
	}

	public int getIsaudio() {
		return isaudio;
	}

	public void setIsaudio(int isaudio) {
		this.isaudio = isaudio;
	}

	/**
	 * The getter and setter keep the field's spelling iseidt.
	 */
	public int getIseidt() {
		return iseidt;
	}

	public void setIseidt(int iseidt) {
		this.iseidt = iseidt;
	}

	public String getAuthbonus() {
		return authbonus;
	}

	public void setAuthbonus(String authbonus) {
		this.authbonus = authbonus;
	}

	public String getRealauthbonus() {
		return realauthbonus;
	}

	public void setRealauthbonus(String realauthbonus) {
		this.realauthbonus = realauthbonus;
	}

	public String getAudiobonus() {
		return audiobonus;
	}

	public void setAudiobonus(String audiobonus) {
		this.audiobonus = audiobonus;
	}

	public String getEditbonus() {
		return editbonus;
	}

	public void setEditbonus(String editbonus) {
		this.editbonus = editbonus;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTipurl() {
		return tipurl;
	}

	public void setTipurl(String tipurl) {
		this.tipurl = tipurl;
	}

	public int getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(int ismobile) {
		this.ismobile = ismobile;
	}

	public String getMobilebonus() {
		return mobilebonus;
	}

	public void setMobilebonus(String mobilebonus) {
		this.mobilebonus = mobilebonus;
	}

	public int getIswechat() {
		return iswechat;
	}

	public void setIswechat(int iswechat) {
		this.iswechat = iswechat;
	}

	public String getWechatbonus() {
		return wechatbonus;
	}

	public void setWechatbonus(String wechatbonus) {
		this.wechatbonus = wechatbonus;
	}
}
