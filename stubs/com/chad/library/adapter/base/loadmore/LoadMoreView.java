// Stand-in for BaseRecyclerViewAdapterHelper 2.x (served only in the 3.x API): the load-more footer's look.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
}
