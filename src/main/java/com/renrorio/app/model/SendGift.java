/*
 * Pairs msg and status strings with a nested DataBean whose only field is a Share. SendGift,
 * DataBean and Share all implement Serializable, so the whole graph can be serialized.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class SendGift implements Serializable {

    private DataBean data;
    private String msg;
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until setShareInfo runs, and the Share is kept by reference.
         */
        private Share shareInfo;

        public Share getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(Share shareInfo) {
            this.shareInfo = shareInfo;
        }
    }
}
