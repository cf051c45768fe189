// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener: told when the user pulls up at the end of the list for more.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
