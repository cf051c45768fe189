/*
 * Collects the text and image links used to share a task: linked shop count, description, tag
 * image, QR code border and link, rule text, a personal code, and the shop's name and logo. Every
 * field is a string that stays null until set. No value here is derived from another.
 */
package com.renrorio.app.model;

/**
 * 任务分享
 */
public class TaskShare {

	/**
	 * The count is a string. Parse it before using it as a number.
	 */
	private String countShop;         //关联门店数量
	private String description;		  //分享描述
	private String tagImg;            //剪报样式

	public String getQrCodeBorder() {
		return qrCodeBorder;
	}

	public void setQrCodeBorder(String qrCodeBorder) {
		this.qrCodeBorder = qrCodeBorder;
	}

	/**
	 * The QR border image is stored apart from qrCodeUrl. Each is set by its own setter.
	 */
	private String qrCodeBorder;

	private String taskRule;
	private String selfCode;
	private String shopname;
	private String shoplogo;
	private String qrCodeUrl;
	
	
	public String getTaskRule() {
		return taskRule;
	}
	public void setTaskRule(String taskRule) {
		this.taskRule = taskRule;
	}
	public String getSelfCode() {
		return selfCode;
	}
	public void setSelfCode(String selfCode) {
		this.selfCode = selfCode;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getShoplogo() {
		return shoplogo;
	}
	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public String getCountShop() {
		return countShop;
	}
	public void setCountShop(String countShop) {
		this.countShop = countShop;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTagImg() {
		return tagImg;
	}
	public void setTagImg(String tagImg) {
		this.tagImg = tagImg;
	}
	
	
	
}
