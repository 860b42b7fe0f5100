/*
 * Builds reply rows in code rather than inflating them. addCommentsWithLimit clears the layout,
 * then adds one row per shown reply and an optional "more" row. Click handlers read the listener
 * and position fields at click time, so those can be set before or after the rows are built.
 * totalCount must be set before the call, because it decides the "more" row. Liking toggles the
 * reply's flag locally and lets the listener report the new count back through
 * CommentItemClickCallback.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The replies under a comment, one row each ("name: text  like-count"), and a "more" row when the
 * comment has more replies than are shown.
 */
public class VerticalCommentLayout extends LinearLayout {

    private int totalCount;
    private int position;
    private CommentItemClickListener listener;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnCommentItemClickListener(CommentItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the first {@code limit} replies; with {@code more} or fewer shown than the total a "more" row follows. */
    public void addCommentsWithLimit(List<SecondLevelBean> comments, int limit, boolean more) {
        // Clearing first lets the same view be refilled on rebind without stacking old rows.
        removeAllViews();
        // Example: limit 2 with 5 replies and totalCount 7 shows 2 rows plus "more". Limit 3 with
        // 2 replies, totalCount 2 and more false shows both rows and no "more" row.
        int shown = Math.min(limit, comments.size());
        for (int i = 0; i < shown; i++) {
            addView(makeRow(comments.get(i), i));
        }
        if (more || totalCount > shown) {
            TextView moreView = new TextView(getContext());
            moreView.setText("查看更多回复");
            // Reports the position last passed to setPosition, not the value when the row was
            // built.
            moreView.setOnClickListener(v -> {
                if (listener != null) listener.onMoreClick(v, position);
            });
            addView(moreView);
        }
    }

    private View makeRow(SecondLevelBean bean, int index) {
        LinearLayout row = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(bean.getUserName() + ": " + bean.getContent());
        // Zero width with weight 1 lets the text take all the space left after the like count.
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView like = new TextView(getContext());
        like.setText(String.valueOf(bean.getLikeNum()));
        row.addView(like);
        text.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, bean, index);
        });
        // Returning true consumes the long press so the click does not also fire. With no
        // listener, returning false leaves default handling in place.
        text.setOnLongClickListener(v -> {
            if (listener == null) return false;
            listener.onMenu(bean);
            return true;
        });
        like.setOnClickListener(v -> {
            if (listener == null) return;
            // The flag flips before the listener is called: 0 becomes 1, and any other value
            // becomes 0. The new value is what the listener receives as isFirst.
            bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
            listener.onLikeClick(v, bean, bean.getIsLike(), likeNum -> {
                // Both the bean and the shown count take the number the listener reports, so the
                // model and the view agree.
                bean.setLikeNum(likeNum);
                like.setText(String.valueOf(likeNum));
            });
        });
        return row;
    }

    public interface CommentItemClickListener {
        void onMoreClick(View v, int position);

        void onLikeClick(View view, SecondLevelBean secondLevelBean, int isFirst, CommentItemClickCallback callback);

        void onMenu(SecondLevelBean secondLevelBean);

        void onItemClick(View v, SecondLevelBean secondLevelBean, int position);
    }

    public interface CommentItemClickCallback {
        void onLikeCallback(int likeNum);
    }
}
