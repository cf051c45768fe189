/*
 * Callback receiving the Date each time the time selection changes.
 */
package com.renrorio.app.widget.pickerview.listener;

import java.util.Date;

/**
 * Time条目选中事件
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
