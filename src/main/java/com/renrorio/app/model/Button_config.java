/*
 * Holds one is_show_return string and implements Serializable, so an instance can be passed
 * wherever a serialized object is needed.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class Button_config implements Serializable {

    private String is_show_return;

    public String getIs_show_return() {
        return is_show_return;
    }

    public void setIs_show_return(String is_show_return) {
        this.is_show_return = is_show_return;
    }
}
