/*
 * Exposes public status and data fields; data holds a sendGiftType string.
 */
package com.renrorio.app.model;

public class GetGiftType {

    public DataBean data;
    public String status;

    public static class DataBean {

        public String sendGiftType;
    }
}
