/*
 * Callback delivering the chosen Date together with a View on selection.
 */
package com.renrorio.app.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 选中事件
 */
public interface OnTimeSelectListener {
     void onTimeSelect(Date date, View v);
}
