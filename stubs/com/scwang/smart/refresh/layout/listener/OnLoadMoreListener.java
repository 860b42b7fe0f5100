// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart; the served 2.1.0 is built on the old support library): called when loading more starts.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
