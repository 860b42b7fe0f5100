/*
 * Watches global layouts of the activity's decor view and compares each visible-frame height with
 * the last accepted height. A drop of more than 200 pixels is reported as the keyboard showing,
 * and a rise of more than 200 as it hiding; each event carries the difference.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard shows or hides, from the height of the activity's visible window. */
public class SoftKeyBoardListener {

    private OnSoftKeyBoardChangeListener listener;
    private int visibleHeight;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline and sends no event.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            // Example: baseline 1800, the keyboard opens to 1000, and 800 > 200 gives
            // keyBoardShow(800) with 1000 as the new baseline. Going back to 1800 then gives
            // keyBoardHide(800). Changes of 200 or less are ignored and leave the baseline
            // unchanged.
            if (visibleHeight - height > 200) {
                if (this.listener != null) this.listener.keyBoardShow(visibleHeight - height);
                visibleHeight = height;
            } else if (height - visibleHeight > 200) {
                if (this.listener != null) this.listener.keyBoardHide(height - visibleHeight);
                visibleHeight = height;
            }
        });
    }

    /**
     * Replaces the listener that each layout reads. With null, no events are sent, but the
     * baseline still updates on show and hide.
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
