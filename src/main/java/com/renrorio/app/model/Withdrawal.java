/*
 * Describes the state of a withdrawal account: holder name, whether an account is bound, card
 * number, bank, balance and minimum amount. Every value is a string, so the amounts must be parsed
 * before any comparison. No check here ensures balance meets minMoney.
 */
package com.renrorio.app.model;

public class Withdrawal {
	private String name;//姓名
	/**
	 * A string flag, not a boolean. Compare its text to decide whether an account is bound.
	 */
	private String isBind;//是否绑定提现账户
	private String cardno;//银行卡号
	private String openBank;//开户行
	private String balance;//提现金额
	private String minMoney;//最小提现金额
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsBind() {
		return isBind;
	}
	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public String getOpenBank() {
		return openBank;
	}
	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getMinMoney() {
		return minMoney;
	}
	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}
	
	
}
