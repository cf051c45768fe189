/*
 * Holds one message string, null until setMsg is called.
 */
package com.renrorio.app.model;

public class ResultModel {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
