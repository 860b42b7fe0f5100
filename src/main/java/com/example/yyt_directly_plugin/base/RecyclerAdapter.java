/*
 * Base RecyclerView adapter that places header views before a raw list of items. Headers live in
 * mHeaderViews under view types counting up from 100000, so getItemViewType, onCreateViewHolder
 * and onBindViewHolder recognise them by key or position. Every other position is shifted by the
 * header count and handed to the subclass through getResId, createHolder and executeHolder. The
 * list is held by reference, and the add, clear and remove helpers change it in place before
 * sending a change notification.
 */
package com.example.yyt_directly_plugin.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List适配器
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    public Context context;

    /**
     * list数据源
     */
    protected List list;

    protected SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

    /**
     * Offset that keeps header view types apart from item types, which default to 0.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;


    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 返回创建的view的ViewHolder，供onBindViewHolder回调中使用
     *
     * @param itemView view
     * @param viewType 参数类型
     * @return 返回一个ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createHolder(View itemView, int viewType);

    /**
     * 布局资源id
     */
    protected abstract int getResId(int viewType);

    /**
     * ViewHolder绑定数据
     *
     * @param holder   ViewHolder
     * @param object   数据源
     * @param position 当前position
     */
    protected abstract void executeHolder(Object holder, Object object, int position);

    class HeaderView extends RecyclerView.ViewHolder {
        public HeaderView(View itemView) {
            super(itemView);
        }
    }

    protected boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header view type maps straight to a stored view; any other type is inflated from
        // getResId.
        if (mHeaderViews.get(viewType) != null) {
            return new HeaderView(mHeaderViews.get(viewType));
        } else {
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(getResId(viewType), parent, false);
            return createHolder(layoutView, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Positions are shifted past the headers: with one header, adapter position 3 binds list
        // item 2.
        executeHolder(holder, getItem(position - getHeadersCount()), position - getHeadersCount());
    }

    public Object getItem(int position) {
        return list.get(position);
    }




    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Keys are added in increasing order, so keyAt(position) gives the type of the header
            // at that position, for example 100001 for the second.
            return mHeaderViews.keyAt(position);
        }
        return super.getItemViewType(position - getHeadersCount());
    }

    /**
     * 获取总数
     *
     * @return 返回中总数
     */
    @Override
    public int getItemCount() {
        return getHeadersCount() + (list == null ? 0 : list.size());
    }

    /**
     * 刷新列表
     *
     * @param list 需要刷新的数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged(List list) {
        // Keeps the given list itself, so later clearData or add calls change the caller's list.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        if (list == null) {
            return;
        }
        list.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 增加数据源
     *
     * @param list list
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyAddDataSetChanged(List list) {
        if (list == null) {
            return;
        }
        if (this.list == null) {
            this.list = new ArrayList();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加头
     */
    public void addHeaderView(View view) {
        // The key is 100000 plus the current count: the first header gets 100000 and the second
        // 100001; numbering restarts after clearHeaderView.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public void clearHeaderView() {
        mHeaderViews.clear();
    }

    /**
     * 获取当前缓存list
     */
    public List getAdapterList() {
        // Created lazily so callers never get null; the returned list is the live backing list.
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * 删除数据
     */

    public void removeData(int position) {
        // Positions here are list indices, so notifications are shifted by the header count when
        // headers exist.
        list.remove(position);
        notifyItemRemoved(position + getHeadersCount());
        // Rebinds the items after the removed one so their positions update; removing index 2 from
        // 5 items refreshes 2 items starting at index 2, and removing the last item skips this.
        if (position != list.size()) {
            notifyItemRangeChanged(position + getHeadersCount(), list.size() - position);
        }

    }

    public void removeItemData(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(int position, Object object) {
        if (list == null) {
            list = new ArrayList();
        }

        // Positions past the end are clamped so the item is appended: with size 3, position 10
        // inserts at 3. A negative position is not clamped, and List.add throws.
        if (position > list.size()) {
            position = list.size();
        }
        list.add(position, object);
        notifyDataSetChanged();
    }
}
