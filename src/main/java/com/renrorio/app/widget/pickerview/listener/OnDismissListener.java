/*
 * Callback invoked with an arbitrary Object when something is dismissed.
 */
package com.renrorio.app.widget.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
