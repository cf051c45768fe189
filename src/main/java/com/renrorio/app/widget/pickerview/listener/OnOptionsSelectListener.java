/*
 * Callback receiving three int option values plus the View involved in selection.
 */
package com.renrorio.app.widget.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
