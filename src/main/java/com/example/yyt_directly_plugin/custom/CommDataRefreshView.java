/*
 * Paging state is shared across requests: page holds the last page that returned rows, and
 * load-more always asks for page + 1. The helper owns the request and the parsing. This view
 * decides between refresh and append by whether the page is 1, updates the adapter, and then calls
 * the helper's hook. The spinner and the load-more flag are finished from that hook on success.
 * setDataHelper must come before initData, or loading does nothing.
 */
package com.example.yyt_directly_plugin.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.yyt_directly_plugin.base.RecyclerAdapter;
import com.example.yyt_directly_plugin.http.HttpCommCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: a pull-to-refresh RecyclerView and an empty view. initData loads page 1 through the
 * DataHelper and fills its adapter; pulling down reloads, and scrolling to the end (when load more
 * is enabled) appends the next page.
 * (Java, so that the callers' List and MutableList overrides of DataHelper both match.)
 */
public class CommDataRefreshView extends FrameLayout {

    /**
     * The host supplies the adapter, fetches one page through loadData, and parses the returned
     * info string in processData. The success and failure hooks run after a refresh (page 1) or
     * after an append.
     */
    public interface DataHelper<T> {
        RecyclerAdapter getAdapter();

        void loadData(int page, HttpCommCallback callback);

        List<T> processData(String info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }

    /** The pull-to-refresh container; finishRefresh/finishLoadMore end a pull or a page load. */
    public static class RefreshLayout extends SwipeRefreshLayout {
        private boolean loadMoreEnabled = true;
        /**
         * This is set when an append starts and is cleared only by finishLoadMore. While it is
         * set, scrolling requests no further pages.
         */
        private boolean loadingMore;

        public RefreshLayout(Context context) {
            super(context);
        }

        /**
         * The success flag is ignored; either result just stops the pull spinner.
         */
        public void finishRefresh(boolean success) {
            setRefreshing(false);
        }

        public void finishLoadMore(boolean success) {
            loadingMore = false;
        }
    }

    private final RefreshLayout smartRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private DataHelper dataHelper;
    /**
     * The last page that delivered rows; it starts at 1 and goes back to 1 on every refresh.
     */
    private int page = 1;

    public CommDataRefreshView(Context context) {
        this(context, null);
    }

    public CommDataRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smartRefreshLayout = new RefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        smartRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(smartRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyImage);
        emptyLayout.addView(emptyText);
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A pull-down runs the same path as initData and reloads from page 1.
        smartRefreshLayout.setOnRefreshListener(this::initData);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A load fires only when scrolling down at the bottom of the list, with load-more
                // on and no append in flight. With page 2 loaded, reaching the end requests page
                // 3.
                if (dy > 0 && !view.canScrollVertically(1) && smartRefreshLayout.loadMoreEnabled && !smartRefreshLayout.loadingMore) {
                    smartRefreshLayout.loadingMore = true;
                    load(page + 1);
                }
            }
        });
    }

    public RefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyTips(String tips, int resId) {
        emptyText.setText(tips);
        emptyImage.setImageResource(resId);
    }

    public void setLoadMoreEnable(boolean enable) {
        smartRefreshLayout.loadMoreEnabled = enable;
    }

    /**
     * Attaching the helper also sets its adapter on the RecyclerView, so getAdapter must already
     * return it at this point.
     */
    public void setDataHelper(DataHelper dataHelper) {
        this.dataHelper = dataHelper;
        recyclerView.setAdapter(dataHelper.getAdapter());
    }

    public void hideEmpty() {
        emptyLayout.setVisibility(GONE);
    }

    /** Loads page 1 again. */
    public void initData() {
        load(1);
    }

    @SuppressWarnings("unchecked")
    private void load(final int loadPage) {
        if (dataHelper == null) {
            return;
        }
        dataHelper.loadData(loadPage, new HttpCommCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty info string skips parsing, and a null parse becomes an empty list, so
                // the adapter and the hooks never see null.
                List list = TextUtils.isEmpty(info) ? null : dataHelper.processData(info);
                List rows = list == null ? new ArrayList() : new ArrayList(list);
                RecyclerAdapter adapter = dataHelper.getAdapter();
                // Page 1 replaces the adapter contents; any other page is appended.
                if (loadPage == 1) {
                    page = 1;
                    adapter.notifyDataSetChanged(rows);
                    dataHelper.onRefreshSuccess(rows, rows.size());
                } else {
                    // The page number advances only when rows arrive. If page 3 comes back empty,
                    // page stays 2, and the next scroll asks for page 3 again.
                    if (!rows.isEmpty()) {
                        page = loadPage;
                    }
                    adapter.notifyAddDataSetChanged(rows);
                    dataHelper.onLoadMoreSuccess(rows, rows.size());
                }
                // The empty view follows the adapter's whole list rather than this page, so an
                // empty appended page leaves existing rows visible.
                emptyLayout.setVisibility(adapter.getAdapterList().isEmpty() ? VISIBLE : GONE);
            }

            @Override
            public void onError() {
                // On error, this view finishes the spinner or clears the load-more flag itself
                // before calling the failure hook, so a failed append can be retried by scrolling
                // again.
                if (loadPage == 1) {
                    smartRefreshLayout.finishRefresh(false);
                    dataHelper.onRefreshFailure();
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                    dataHelper.onLoadMoreFailure();
                }
            }
        });
    }
}
