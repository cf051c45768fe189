package com.renrorio.app.model;

/**
 * Holds one coupon's status, title and validate strings plus a check flag, each read and written
 * through plain accessors.
 */
public class Coupon {

    private String status;
    private String title;
    private String validate;
    /**
     * Starts false on a new instance and changes only through setCheck; nothing here ties it to
     * status.
     */
    private boolean check;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
