/*
 * An immutable holder of one int, set only through the constructor.
 */
package com.renrorio.app.model;

public class Theme {
    private int theme;

    public Theme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
