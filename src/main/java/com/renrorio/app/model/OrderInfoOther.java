/*
 * Holds two strings, and the accessors keep the underscore spelling, as in getExpress_type and
 * setExpress_type.
 */
package com.renrorio.app.model;

public class OrderInfoOther {
    private String express_type;
    private String message;

    public String getExpress_type() {
        return express_type;
    }

    public void setExpress_type(String express_type) {
        this.express_type = express_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
