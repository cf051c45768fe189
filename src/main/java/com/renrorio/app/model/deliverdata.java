/*
 * Describes one delivery option: default flag, message, id, name, fee and cover flag. The flags
 * and the fee are strings, and nothing here checks or converts them.
 */
package com.renrorio.app.model;

public class deliverdata {
	private String isDef;
	private String deliveryMessage;
	private String deliveryId;
	private String deliveryName;
	/**
	 * The fee is text. Parse it before adding it to any total.
	 */
	private String deliveryMoney;
	private String isCover;
	
	public String getIsDef() {
		return isDef;
	}
	public void setIsDef(String isDef) {
		this.isDef = isDef;
	}
	public String getDeliveryMessage() {
		return deliveryMessage;
	}
	public void setDeliveryMessage(String deliveryMessage) {
		this.deliveryMessage = deliveryMessage;
	}
	public String getDeliveryId() {
		return deliveryId;
	}
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	public String getDeliveryMoney() {
		return deliveryMoney;
	}
	public void setDeliveryMoney(String deliveryMoney) {
		this.deliveryMoney = deliveryMoney;
	}
	public String getIsCover() {
		return isCover;
	}
	public void setIsCover(String isCover) {
		this.isCover = isCover;
	}
	
}
