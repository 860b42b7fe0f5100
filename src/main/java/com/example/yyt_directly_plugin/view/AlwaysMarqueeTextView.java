/*
 * Single-line text view that, when its text is wider than a fixed limit, moves it back and forth
 * instead of running a standard marquee. setMarqueeText measures the text, derives the furthest
 * left shift (oversize), and starts a java.util.Timer that fires every 25 ms after a 1 s delay.
 * Each tick moves mOffsetX by mSpeed and requests a redraw, and onDraw paints the text at that
 * offset, clamped between oversize and 0. New text, stopScroll and detaching from the window each
 * cancel the timer; only setMarqueeText and restartScroll start it.
 */
package com.example.yyt_directly_plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.example.yyt_directly_plugin.R;

import java.util.Timer;
import java.util.TimerTask;

public class AlwaysMarqueeTextView extends TextView {
    private static final int PFS = 40;
    private static final String TAG = "AlwaysMarqueeTextView";
    private int mTextWidth;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Most negative x the text is drawn at, which puts the text's right edge endPadding inside
     * maxWidth. Example: text 400 px, maxWidth 300, endPadding 8 gives -400 + 300 - 8 = -108, so
     * the right edge lands at 292.
     */
    private float oversize;
    private float mOffsetX = 0.0f;
    private String mText = "";
    private float mSpeed = 3.0f;
    private boolean forward = true;
    private final Rect mRect = new Rect();
    /**
     * The scroll limit is three times the dp50 dimension, not the view's measured width.
     */
    private final float maxWidth = getResources().getDimension(R.dimen.dp50) * 3.0f;
    private final float endPadding = getResources().getDimension(R.dimen.dp_4);

    public AlwaysMarqueeTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeText(CharSequence text) {
        this.mText = ((Object) text) + " ";
        setText(this.mText);
        getPaint().getTextBounds(this.mText, 0, this.mText.length(), this.mRect);
        this.mTextWidth = this.mRect.width();
        this.oversize = (-this.mTextWidth) + this.maxWidth - this.endPadding;
        // Any earlier task and timer are cancelled first, so only one timer moves mOffsetX at a
        // time.
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mTimerTask = null;
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
        // Scrolling starts only when the text is wider than maxWidth plus dp_5, so text that
        // nearly fits stays still; restartScroll compares against bare maxWidth instead.
        if (((float) this.mTextWidth) > this.maxWidth + getResources().getDimension(R.dimen.dp_5)) {
            this.mTimer = new Timer();
            this.mTimerTask = new MyTimerTask();
            this.mTimer.schedule(this.mTimerTask, 1000, 25);
        }
        this.mOffsetX = 0.0f;
        invalidate();
    }

    public void stopScroll() {
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mTimerTask = null;
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
        this.mOffsetX = 0.0f;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void restartScroll() {
        if (!TextUtils.isEmpty(this.mText)) {
            // The null check keeps a second timer from starting while one is already running; the
            // offset below is still reset to 0.
            if (this.mTimer == null && ((float) this.mTextWidth) > this.maxWidth) {
                this.mTimer = new Timer();
                this.mTimerTask = new MyTimerTask();
                this.mTimer.schedule(this.mTimerTask, 1000, 25);
            }
            this.mOffsetX = 0.0f;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.getTextBounds(this.mText, 0, this.mText.length(), this.mRect);
        this.mRect.right = getWidth();
        // offset from the vertical center to the text baseline
        float dy = ((-paint.ascent()) + paint.descent()) / 2.0f - paint.descent();
        float f = this.mOffsetX;
        // Offsets beyond oversize are drawn at oversize, so the overshoot in the timer becomes a
        // pause at the left end. If the text fits, oversize is positive, offset 0 falls below it,
        // and min(oversize, 0) draws the text at 0.
        if (f < this.oversize) {
            canvas.drawText(this.mText, Math.min(this.oversize, 0.0f), ((float) getHeight()) / 2.0f + dy, paint);
            return;
        }
        canvas.drawText(this.mText, Math.min(f, 0.0f), ((float) getHeight()) / 2.0f + dy, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "killTimer");
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.mTimerTask = null;
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * Speed sets both the step per tick and the overshoot distance (speed * 40), and takes effect
     * on the next tick.
     */
    public void setSpeed(int speed) {
        this.mSpeed = (float) speed;
    }

    /**
     * Runs on the Timer's own thread, which is why it redraws through postInvalidate.
     */
    private class MyTimerTask extends TimerTask {
        private MyTimerTask() {
        }

        @Override
        public void run() {
            // Direction flips only after the offset has gone 40 steps past each end (beyond
            // oversize on the left, beyond endPadding on the right). onDraw clamps those
            // positions, so the text holds still for about 80 ticks per turn. Example: speed 3
            // moves 120 px past oversize, which is 40 ticks out and 40 back, or about 2 s at 25
            // ms.
            if (AlwaysMarqueeTextView.this.mOffsetX < AlwaysMarqueeTextView.this.oversize - (AlwaysMarqueeTextView.this.mSpeed * 40.0f) && AlwaysMarqueeTextView.this.forward) {
                AlwaysMarqueeTextView.this.forward = false;
            } else if (AlwaysMarqueeTextView.this.mOffsetX > AlwaysMarqueeTextView.this.endPadding + (AlwaysMarqueeTextView.this.mSpeed * 40.0f) && !AlwaysMarqueeTextView.this.forward) {
                AlwaysMarqueeTextView.this.forward = true;
            }
            if (AlwaysMarqueeTextView.this.forward) {
                AlwaysMarqueeTextView.this.mOffsetX -= AlwaysMarqueeTextView.this.mSpeed;
            } else {
                AlwaysMarqueeTextView.this.mOffsetX += AlwaysMarqueeTextView.this.mSpeed;
            }
            AlwaysMarqueeTextView.this.postInvalidate();
        }
    }
}
