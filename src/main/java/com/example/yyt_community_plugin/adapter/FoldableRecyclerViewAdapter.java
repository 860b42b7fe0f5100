/*
 * Flattens a list of Directory groups into RecyclerView rows, where a folded group takes one row
 * and an expanded group takes one row plus one per child. Positions 0, 1 and 2 are given fixed
 * header types with their own layouts, and other positions are typed as group or child by walking
 * the same flattened order that getItem and getDirectory use. Tapping a group row flips its folded
 * flag and notifies a matching range insert or removal. Subclasses fill rows through onBindView.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.Directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 可折叠展开的RecyclerView
 *
 * @see #getItemViewType(int)
 */
public abstract class FoldableRecyclerViewAdapter<K, V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {

    /**
     * Kept by reference; each entry's folded flag and children list set the flattened layout and
     * are changed by group clicks.
     */
    private List<Directory> mData;
    private int mGroupLayoutRes;
    private int mChildLayoutRes;
    private Context mContext;

    /**
     * Written by getItemCount and reset on a fold toggle; nothing else in this class reads it.
     */
    private int mSize = 0;
    private OnItemClickLitener itemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener){
        this.itemClickLitener = itemClickLitener;
    }

    public FoldableRecyclerViewAdapter() {
    }

    public FoldableRecyclerViewAdapter(Context context, int layoutGroup, int layoutChild, List<Directory> data) {
        this.mContext = context;
        this.mGroupLayoutRes = layoutGroup;
        this.mChildLayoutRes = layoutChild;
        // A null list is replaced by an empty one, so the counting loops see zero rows rather than
        // failing.
        if (data == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData = data;
        }
    }

    /**
     * For example, a folded group A, group B expanded with 3 children and group C expanded with
     * null children give 1 + 4 + 1 = 6 rows.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).folded){
                size += 1;
                continue;
            }
            if (mData.get(i).folded) {
                size += 1;
            } else {
                if (mData.get(i).children == null) {
                    size += 1;
                } else {
                    size += mData.get(i).children.size() + 1;
                }
            }
        }
        mSize = size;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The first three positions always get the header types, whatever the data holds.
        if (position == 0){
            return FoldableViewHolder.NOTICE;
        }else if(position == 1){
            return FoldableViewHolder.INVITE;
        }else if(position == 2){
            return FoldableViewHolder.CARD;
        }
        // pivot starts at 3 and gains one for every entry whose isChild() is true; positions below
        // it are typed CHILD.
        int pivot = 3;
        for (int i=0;i<mData.size();i++){
            if (mData.get(i).isChild()){
                pivot++;
            }
        }
        if (position<pivot){
            return FoldableViewHolder.CHILD;
        }
        // index counts flattened rows starting from -1. A group whose own row equals position
        // yields GROUP. For an expanded group, positions up to the end of its children yield
        // CHILD, and null children yield CHILD as soon as that group's row is passed.
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).folded) {
                index += 1;
                if (index == position) {
                    return FoldableViewHolder.GROUP;
                }
                continue;
            } else {
                index += 1;
                if (index == position) {
                    return FoldableViewHolder.GROUP;
                }
                if (mData.get(i).children == null) {
                    return FoldableViewHolder.CHILD;
                } else {
                    index += mData.get(i).children.size();
                    if (position <= index) {
                        return FoldableViewHolder.CHILD;
                    }
                }
            }
        }
        // Reached when position lies beyond every counted row.
        return FoldableViewHolder.GROUP;
    }

    /**
     * Maps a flattened index to either a group or one of its children. The child slot is inner - 1
     * - delta. For a group row at 2 with 3 children, i becomes 5, so index 4 gives delta 1 and
     * child position 1.
     */
    public Object getItem(int index) {
        int i = -1;
        for (int p = 0; p < mData.size(); p++) {
            if (mData.get(p).folded) {
                i += 1;
                if (i == index) {
                    return mData.get(p);
                }
                continue;
            } else {
                i += 1;
                if (i == index) {
                    return mData.get(p);
                }
                // Expanded groups must have a non-null children list here, unlike in getItemCount.
                i += mData.get(p).children.size();
                if (index <= i) {
                    int inner = mData.get(p).children.size();
                    int delta = i - index;
                    int pos = inner - 1 - delta;
                    return mData.get(p).children.get(pos);
                }
            }
        }
        return null;
    }

    /**
     * Returns the group that owns any flattened index, whether it is the group's own row or one of
     * its children's rows; group clicks use it to find what to toggle.
     */
    private Directory getDirectory(int index) {
        int i = -1;
        for (Directory directory : mData) {
            // Folded groups advance by one row, and expanded groups by one row plus their child
            // count.
            i += (directory.folded) ? 1 : 1 + directory.children.size();
            if (index <= i) {
                return directory;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three header types inflate fixed layouts; CHILD and the default GROUP use the
        // layouts passed to the constructor.
        if (viewType == FoldableViewHolder.NOTICE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment1_offical_item0, parent, false);
            return new InitHolder(view);
        }else if(viewType == FoldableViewHolder.INVITE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment1_offical_item1, parent, false);
            return new InitHolder(view);
        }else if(viewType == FoldableViewHolder.CARD){
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment1_offical_item2, parent, false);
            return new InitHolder(view);
        }else if (viewType == FoldableViewHolder.CHILD) {
            View view = LayoutInflater.from(mContext).inflate(mChildLayoutRes, parent, false);
            return new ChildViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(mGroupLayoutRes, parent, false);
            return new GroupViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The listener is set again on every bind, so a recycled view always acts for its current
        // row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder instanceof GroupViewHolder) {
                    // The position is read at click time, so it reflects rows inserted or removed
                    // since the bind.
                    int index = viewHolder.getAdapterPosition();
                    Directory directory = getDirectory(index);
                    directory.folded = !directory.folded;
                    mSize = 0;
                    if (directory.folded) {
                        // The range starts right after the group row and spans its children,
                        // matching the change in getItemCount.
                        notifyItemRangeRemoved(viewHolder.getAdapterPosition() + 1, directory.children.size());
                    } else {
                        notifyItemRangeInserted(viewHolder.getAdapterPosition() + 1, directory.children.size());
                    }
                }
                // The optional listener is told about every row tap, after any fold toggle.
                if (itemClickLitener!=null){
                    itemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                }
            }
        });
        // Every holder made in onCreateViewHolder extends FoldableViewHolder, so this cast holds.
        onBindView((FoldableViewHolder) viewHolder, position);
    }

    /**
     * Its type parameters are named Directory and File, which hide the bean classes of those names
     * inside this class. Unit pairs a group with a children list that the constructors never leave
     * null. It starts folded, and two units are equal when their groups are equal.
     */
    public static class Unit<Directory, File> {
        public Directory group;
        public List<File> children;
        public boolean folded = true;

        public Unit(Directory k, List<File> v) {
            this.group = k;
            if (v == null) {
                this.children = new ArrayList<>();
            } else {
                this.children = v;
            }
        }

        public Unit(Directory k, List<File> v, boolean folded) {
            this(k, v);
            this.folded = folded;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Unit<?, ?> unit = (Unit<?, ?>) o;
            return Objects.equals(group, unit.group);
        }

        @Override
        public String toString() {
            return "Unit{" +
                    "group=" + group +
                    ", children=" + children +
                    ", folded=" + folded +
                    '}';
        }
    }

    public abstract void onBindView(FoldableViewHolder viewHolder, int position);

    @SuppressWarnings("unchecked")
    protected static abstract class FoldableViewHolder extends RecyclerView.ViewHolder {
        static final int GROUP = 0;
        static final int CHILD = 1;
        static final int NOTICE = 2;
        static final int INVITE = 3;
        static final int CARD = 4;
        private SparseArray<View> views;
        private View convertView;

        public FoldableViewHolder(View itemView) {
            super(itemView);
            views = new SparseArray<>();
            convertView = itemView;
        }

        public <T extends View> T getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = convertView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }

    protected static class InitHolder extends FoldableViewHolder {
        public InitHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class GroupViewHolder extends FoldableViewHolder {
        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class ChildViewHolder extends FoldableViewHolder {
        public ChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only onItemClick is called in this class; onItemLongClick is never invoked here.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
