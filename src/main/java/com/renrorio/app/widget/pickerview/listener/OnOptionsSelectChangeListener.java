/*
 * Callback receiving three int option values whenever the option selection changes.
 */
package com.renrorio.app.widget.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
