/*
 * Keeps one draggable view on whichever activity is in front, driven by the showing flag. show()
 * sets the flag and adds the view to the content frame of FlutterBoost's current activity. While
 * the flag is set, each resumed activity takes the view over, and a destroyed activity that still
 * holds it gives it up. hide() clears the flag and removes the view. FloatingMagnetView intercepts
 * every touch, so its children never see one; a tap comes back as a raw event and is turned into a
 * view id by walking the inflated layout.
 */
package com.example.yyt_ui_plugin.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.idlefish.flutterboost.FlutterBoost;

/**
 * Puts a FloatingMagnetView holding the given layout into the content view of the activity on top, and moves it to
 * each activity that resumes while it is shown. A tap reports the id of the innermost view under the finger.
 */
public class DkFloatingView implements IFloatingView, MagnetViewListener {

    public interface ViewClickListener {
        void onClick(int id);
    }

    /**
     * Built with the Application context, so the single instance can move between activities
     * without holding any one of them as its context.
     */
    private final FloatingMagnetView magnetView;
    private ViewClickListener clickListener;
    /**
     * Set by show() and cleared by hide(), and read on every resume to decide whether the view
     * follows the new activity.
     */
    private boolean showing;

    public DkFloatingView(Application application, int layoutId) {
        magnetView = new FloatingMagnetView(application);
        LayoutInflater.from(application).inflate(layoutId, magnetView, true);
        magnetView.setMagnetViewListener(this);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                if (showing) {
                    attach(activity);
                }
            }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // Only the content frame of the activity being destroyed is compared, so a view
                // that has already moved to a newer activity stays where it is.
                if (magnetView.getParent() == activity.findViewById(android.R.id.content)) {
                    detach();
                }
            }
        });
    }

    @Override
    public View getView() {
        return magnetView;
    }

    @Override
    public void show() {
        showing = true;
        // Null when no activity is current; the view then appears on the next resume, because
        // showing is already set.
        Activity top = FlutterBoost.instance().currentActivity();
        if (top != null) {
            attach(top);
        }
    }

    @Override
    public void hide() {
        showing = false;
        detach();
    }

    @Override
    public void setOnClickListener(ViewClickListener listener) {
        clickListener = listener;
    }

    private void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returning early when the view already sits in this frame avoids removing it and adding
        // it back in the same place.
        if (content == null || magnetView.getParent() == content) {
            return;
        }
        // A view can have only one parent, and addView throws for a view that still has one, so it
        // is first taken out of the previous activity.
        detach();
        content.addView(magnetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private void detach() {
        if (magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
    }

    @Override
    public void onRemove(FloatingMagnetView magnetView) {
        hide();
    }

    @Override
    public void onClick(MotionEvent event) {
        // The event came to the magnet view itself, so its coordinates are already relative to
        // that view, which is what idAt expects at the top level.
        int id = idAt(magnetView, event.getX(), event.getY());
        if (clickListener != null && id != View.NO_ID) {
            clickListener.onClick(id);
        }
    }

    /** The id of the innermost view with an id at (x, y), given in the coordinates of view. */
    private static int idAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top. Example: a
            // tap at (30, 40) inside a child spanning left 20, top 10, right 80, bottom 60
            // recurses with (10, 30).
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    int id = idAt(child, x - child.getLeft(), y - child.getTop());
                    if (id != View.NO_ID) {
                        return id;
                    }
                }
            }
        }
        // Reached when no visible child under the point yields an id, so the view's own id is the
        // answer, and that may itself be View.NO_ID.
        return view.getId();
    }
}
