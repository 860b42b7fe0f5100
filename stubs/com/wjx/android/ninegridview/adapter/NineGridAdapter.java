// Stand-in for NineGridView's adapter (com.wjx.android.ninegridview; not served): binds one picture cell of the given layout.
package com.wjx.android.ninegridview.adapter;

import android.view.View;

public abstract class NineGridAdapter<T> {
    protected final int layoutResId;

    public NineGridAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public abstract void onBindData(View itemView, int position, T item);
}
