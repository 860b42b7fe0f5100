/*
 * RecyclerView divider that uses a fixed drawable resource and adds a gap of divider pixels after
 * every item except the last. The gap goes below the item when orientation is 1 (RecyclerView's
 * vertical value) and to its right otherwise.
 */
package com.example.yyt_directly_plugin.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yyt_directly_plugin.R;

public class MyItemDecoration extends DividerItemDecoration {
    private int divider;
    private int orientation;

    public MyItemDecoration(Context context, int orientation, int divider) {
        super(context, orientation);
        this.orientation = orientation;
        this.divider = divider;
        setDrawable(context.getResources().getDrawable(R.drawable.coach_devider_drawable_bg));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call first fills outRect from the drawable's size; the branch then replaces
        // only bottom or right, so the last item keeps whatever the super call set.
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            if (this.orientation == 1) {
                outRect.bottom = this.divider;
            } else {
                outRect.right = this.divider;
            }
        }
    }
}
