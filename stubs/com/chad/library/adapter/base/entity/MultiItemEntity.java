// Stand-in for BaseRecyclerViewAdapterHelper 2.x (served only in the 3.x API).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
