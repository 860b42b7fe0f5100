/*
 * Turns taps on TextClickSpans in a TextView's text into clicks. On press it maps the touch point
 * to a character offset, looks up the span there, marks it pressed and selects its text. On
 * release it calls the span's onClick and clears the press and the selection. The span found is
 * kept in a field between events, so one instance follows one gesture at a time.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovementMethods extends LinkMovementMethod {
    /**
     * Set on every ACTION_DOWN to whether a span was under the finger and not reset on release, so
     * it describes the most recent press.
     */
    private boolean isSpanClick;

    public boolean isSpanClick() {
        return isSpanClick;
    }

    public void setSpanClick(boolean spanClick) {
        isSpanClick = spanClick;
    }

    /**
     * Span pressed by the current gesture; it is null between gestures or when the press hit no
     * span.
     */
    private TextClickSpans mTextClickSpan;

    /**
     * The span under the finger is stored on ACTION_DOWN and clicked on ACTION_UP or on any action
     * other than DOWN, MOVE and CANCEL. The event always goes on to Touch so scrolling still works.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTextClickSpan = getTextSpan(widget, buffer, event);

            if (mTextClickSpan != null) {
                this.setSpanClick(true);
                mTextClickSpan.setPressed(true);
                // Selecting the span's text highlights it for as long as the finger stays down.
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mTextClickSpan),
                        buffer.getSpanEnd(mTextClickSpan));
            } else {
                this.setSpanClick(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (mTextClickSpan != null) {
                mTextClickSpan.onClick(widget);
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        } else {
            if (mTextClickSpan != null) {
                if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                    mTextClickSpan.onClick(widget);
                }
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private TextClickSpans getTextSpan(TextView widget, Spannable buffer,
                                       MotionEvent event) {

        //得到点的坐标
        int x = (int) event.getX();
        int y = (int) event.getY();

        //得到偏移量
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        // Adding the scroll offset maps the view coordinate into the laid-out text when the
        // TextView is scrolled.
        x += widget.getScrollX();
        y += widget.getScrollY();

        //返回指定坐标的行的布局
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        //返回文字偏移量
        int off = layout.getOffsetForHorizontal(line, x);

        // getSpans(off, off) returns the spans that cover that one offset; when several overlap,
        // only the first one returned is used.
        TextClickSpans[] spans = buffer.getSpans(off, off,
                TextClickSpans.class);

        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }

}
