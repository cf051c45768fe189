/*
 * A generic envelope whose data field takes the payload type T chosen by the caller. Status and
 * msg are plain fields here, so callers do the checking.
 */
package com.renrorio.app.model;

/**
 * 接口返回的外层结构：status 200 成功，其他为失败（msg 为提示），data 为数据
 */
public class TResultWrapper<T> {
    private int status;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
