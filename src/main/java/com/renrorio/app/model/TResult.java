/*
 * Both are plain fields with no checks: with no setter called, status reads 0 and msg reads null.
 */
package com.renrorio.app.model;

/**
 * 只读取接口返回的 status 和 msg
 */
public class TResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
