/*
 * Carries seven private strings as a Serializable bean, each with a getter and setter and no logic
 * or checks.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class LevelLimitMoney implements Serializable {
    /**
     * isLimit is a string, not a boolean, so callers must compare its text themselves; a null
     * value comes back as null.
     */
    private String isLimit;
    private String money;
    private String levelName;
    private String levelIcon;
    private String msg;
    /**
     * Unlike the other fields, these two use underscores, and their accessor names keep them, as
     * in getNeed_money and setRecharge_money.
     */
    private String need_money;
    private String recharge_money;

    public String getNeed_money() {
        return need_money;
    }

    public void setNeed_money(String need_money) {
        this.need_money = need_money;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
