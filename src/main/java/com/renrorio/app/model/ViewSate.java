/*
 * An immutable holder of one int state, fixed once by the constructor.
 */
package com.renrorio.app.model;

public class ViewSate {
    private int state;

    public ViewSate(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
