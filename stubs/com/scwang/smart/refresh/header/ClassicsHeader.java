// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart; the served 2.1.0 is built on the old support library): a text header.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        onStateChanged(false);
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        // Only two texts in this stub; the library's header also shows release, finished and
        // last-update states.
        setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
