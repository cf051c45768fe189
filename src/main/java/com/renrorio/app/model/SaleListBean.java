/*
 * Has public fields status, msg and data with no accessors; status defaults to 0.
 */
package com.renrorio.app.model;

import java.util.List;

public class SaleListBean {
    public int status;
    public String msg;
    public List<OrderListChild> data;

}
