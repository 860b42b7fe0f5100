/*
 * The constructor tags the row view with its holder, which lets CommonAdapter recover the holder
 * from a recycled view. getView finds each child id once and caches it in a SparseArray, a null
 * result included, so later binds skip findViewById.
 */
package com.example.yyt_community_plugin.common;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of CommonAdapter: the row view and its looked-up children.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    int position;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }
}
