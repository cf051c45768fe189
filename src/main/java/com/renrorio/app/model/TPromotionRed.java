/*
 * Bundles share content (title, image, message, link) with a money amount and an array of
 * PromotionRed entries. The array and all strings stay null until set.
 */
package com.renrorio.app.model;

public class TPromotionRed {

	private String shareTitle;
	private String shareImg;
	private String shareMsg;
	/**
	 * Text, not a number. Parse before any arithmetic.
	 */
	private String money;
	private String shareUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getShareMsg() {
		return shareMsg;
	}

	public void setShareMsg(String shareMsg) {
		this.shareMsg = shareMsg;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public PromotionRed[] getList() {
		return list;
	}

	public void setList(PromotionRed[] list) {
		this.list = list;
	}

	/**
	 * The getter returns this array itself, not a copy, and it is null when no list was set.
	 */
	private  PromotionRed[] list;
}
