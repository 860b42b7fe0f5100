/*
 * Moves the frame by the finger's offset since ACTION_DOWN, and slides it sideways to the nearer
 * side of its parent when a drag ends. The frame takes every touch for itself, so its children
 * never receive events. A release that never went past the touch slop goes to the
 * MagnetViewListener as a click.
 */
package com.example.yyt_ui_plugin.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame the user drags around its parent; let go, it moves to the nearer side edge. A touch that stays within the
 * touch slop is a click, reported with its event to the MagnetViewListener.
 */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener magnetViewListener;
    private final int touchSlop;
    /**
     * Screen coordinates at ACTION_DOWN. Raw values are used because the view moves under the
     * finger, which would shift any coordinate taken relative to it.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the slop is passed, dragging stays on even if the finger returns near where
                // it started.
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Compares the view's centre with the parent's centre. Example: a parent 1080 wide and a
        // view 100 wide at x 300 give a centre of 350, below 540, so the view goes to 0; at x 700
        // it goes to 980. Only x changes, and y keeps where the drag left it.
        float x = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(x).setDuration(200).start();
    }
}
