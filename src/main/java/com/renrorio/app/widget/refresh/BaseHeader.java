/*
 * Abstract drag header for the refresh layout that returns zero for spring, limit and maximum drag
 * heights; subclasses implement the rest.
 */
package com.renrorio.app.widget.refresh;

import android.view.View;

/**
 * 头部内容 基类
 */
public abstract class BaseHeader implements RefreshLayout.DragHander {
    @Override
    public int getDragSpringHeight(View dragView) {
        return 0;
    }

    @Override
    public int getDragLimitHeight(View dragView) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View dragView) {
        return 0;
    }
}
