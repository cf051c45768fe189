/*
 * Argument-less callback signalling that a time selection has changed.
 */
package com.renrorio.app.widget.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
