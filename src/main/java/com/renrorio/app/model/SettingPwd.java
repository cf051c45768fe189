/*
 * Wraps one int state fixed in the constructor, with no setter to change it.
 */
package com.renrorio.app.model;

public class SettingPwd {
    private int state;

    public SettingPwd(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
