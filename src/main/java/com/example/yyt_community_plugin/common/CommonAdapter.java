/*
 * Subclasses supply only convert(). getView inflates a row the first time and afterwards reuses
 * recycled rows whose ViewHolder sits in the view's tag; it records the position on the holder and
 * passes the holder and item to convert. The list is shared, not copied, so edits to it show after
 * notifyDataSetChanged.
 */
package com.example.yyt_community_plugin.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list, one layout per row, bound in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    /** Puts the item first, dropping an equal one and the rows past max. */
    public void insertItemFirst(T item, int max) {
        // remove uses equals and drops the first match. With max 3, adding B to [A,B,C] gives
        // [B,A,C]; adding D gives [D,B,A,C], which is then trimmed to [D,B,A].
        mDatas.remove(item);
        mDatas.add(0, item);
        while (mDatas.size() > max) mDatas.remove(mDatas.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        holder.position = position;
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
