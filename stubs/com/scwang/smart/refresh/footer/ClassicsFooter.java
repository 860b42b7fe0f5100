// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart; the served 2.1.0 is built on the old support library): a text footer.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        onStateChanged(false);
    }

    @Override
    public void onStateChanged(boolean loading) {
        // Only two texts in this stub; the library's footer also shows a no-more-data text.
        setText(loading ? "正在加载..." : "上拉加载更多");
    }
}
