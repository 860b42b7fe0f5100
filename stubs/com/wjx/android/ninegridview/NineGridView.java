// Stand-in for NineGridView (com.wjx.android.ninegridview; not served): the grid of a comment's pictures, a plain container.
package com.wjx.android.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NineGridView extends FrameLayout {
    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
