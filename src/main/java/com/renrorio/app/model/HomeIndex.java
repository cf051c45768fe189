/*
 * Holds a flat set of values as a plain bean: eighteen strings, an array of ProjectList entries
 * and a Button_config object, each reached only through its own getter and setter. No method
 * computes, parses or checks anything, so amounts and flags leave as the exact text that was set.
 * The class implements Serializable, so a whole instance can pass through Java serialization.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class HomeIndex implements Serializable {
    /**
     * Every flag and amount below is a String, so a caller that needs a number or boolean must
     * parse it and handle null itself, because nothing here gives a field a default.
     */
    private String canShareTicket;
    private String headerPic;
    private String selfCode;
    /**
     * earning through balance are independent strings, and no code here relates totBalance to the
     * other values, so nothing keeps them consistent with each other.
     */
    private String earning;
    private String sentBalance;
    private String totBalance;
    private String disBalance;
    private String balance;
    private String ungrant;
    private String grant;
    private String storeSales;
    private String isMakeSecret;
    private String countOrderNum;
    private String sumProfits;
    private String levelId;
    private String isUseWeb;

    /**
     * Serializing this object also writes the ProjectList elements and the Button_config object,
     * so when either is non-null its class must be serializable too, or writeObject throws
     * NotSerializableException.
     */
    private ProjectList[] projectList;
    private Button_config button_config;
    private String integral;
    private String messageUrl;

    public String getCountOrderNum() {return countOrderNum;}

    public void setCountOrderNum(String countOrderNum) {this.countOrderNum = countOrderNum;}

    public String getSumProfits() {return sumProfits;}

    public void setSumProfits(String sumProfits) {
        this.sumProfits = sumProfits;
    }

    /**
     * The accessor names keep the field's underscore, giving getButton_config, so any code that
     * looks properties up by name must use this spelling.
     */
    public Button_config getButton_config() {
        return button_config;
    }

    public void setButton_config(Button_config button_config) {
        this.button_config = button_config;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getIsMakeSecret() {
        return isMakeSecret;
    }

    public void setIsMakeSecret(String isMakeSecret) {
        this.isMakeSecret = isMakeSecret;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getIsUseWeb() {
        return isUseWeb;
    }

    public void setIsUseWeb(String isUseWeb) {
        this.isUseWeb = isUseWeb;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the returned array changes this
     * object's contents.
     */
    public ProjectList[] getProjectList() {
        return projectList;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show through
     * getProjectList.
     */
    public void setProjectList(ProjectList[] projectList) {
        this.projectList = projectList;
    }

    public String getCanShareTicket() {
        return canShareTicket;
    }

    public void setCanShareTicket(String canShareTicket) {
        this.canShareTicket = canShareTicket;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getSelfCode() {
        return selfCode;
    }

    public void setSelfCode(String selfCode) {
        this.selfCode = selfCode;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getSentBalance() {
        return sentBalance;
    }

    public void setSentBalance(String sentBalance) {
        this.sentBalance = sentBalance;
    }

    public String getTotBalance() {
        return totBalance;
    }

    public void setTotBalance(String totBalance) {
        this.totBalance = totBalance;
    }

    public String getDisBalance() {
        return disBalance;
    }

    public void setDisBalance(String disBalance) {
        this.disBalance = disBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUngrant() {
        return ungrant;
    }

    public void setUngrant(String ungrant) {
        this.ungrant = ungrant;
    }

    public String getGrant() {
        return grant;
    }

    public void setGrant(String grant) {
        this.grant = grant;
    }

    public String getStoreSales() {
        return storeSales;
    }

    public void setStoreSales(String storeSales) {
        this.storeSales = storeSales;
    }


}
