// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart; the served 2.1.0 is built on the old support library): a footer view that shows the load-more state.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter {
    void onStateChanged(boolean loading);
}
