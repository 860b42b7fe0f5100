/*
 * Attaches one scroll listener to a RecyclerView that pauses or resumes Glide requests according
 * to scroll state. initScrollListener must come before destroy, which detaches the listener and
 * drops the view reference.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import androidx.recyclerview.widget.RecyclerView;

/** Pauses image loading while a comment list flings and resumes it when the list settles. */
public class RecyclerViewUtil {

    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Only a fling's settling phase pauses loading. IDLE and DRAGGING both resume it, so
            // images keep loading while a finger moves the list.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                com.bumptech.glide.Glide.with(rv.getContext()).pauseRequests();
            } else {
                com.bumptech.glide.Glide.with(rv.getContext()).resumeRequests();
            }
        }
    };

    public void initScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * A second call finds recyclerView null and does nothing.
     */
    public void destroy() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }
}
