// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart; the served 2.1.0 is built on the old support library): a header view that shows the refresh state.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader {
    void onStateChanged(boolean refreshing);
}
