/*
 * Records one visitor: two separate ids, avatar, nickname, last visit time and browse count, all
 * as strings. It implements Serializable, and since every field is a String, an instance can be
 * serialized whole.
 */
package com.renrorio.app.model;

import java.io.Serializable;

/**
 *访客信息
 *
 */
public class Visitor implements Serializable{
	
	private String visitorId;
	/**
	 * openId is kept alongside visitorId. Neither is derived from the other.
	 */
	private String openId;
	private String headerPic;//头像
	private String nickname;//昵称
	private String visitTime;//最后访问时间
	/**
	 * The browse count is a string. Parse it before sorting or summing.
	 */
	private String browerNum;//浏览次数
	
	public String getVisitorId() {
		return visitorId;
	}
	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getHeaderPic() {
		return headerPic;
	}
	public void setHeaderPic(String headerPic) {
		this.headerPic = headerPic;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	public String getBrowerNum() {
		return browerNum;
	}
	public void setBrowerNum(String browerNum) {
		this.browerNum = browerNum;
	}
	
}
