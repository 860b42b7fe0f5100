package com.example.yyt_ui_plugin.floatingview;

import android.view.MotionEvent;

/**
 * Callbacks from FloatingMagnetView; onClick receives the triggering MotionEvent.
 */
public interface MagnetViewListener {

    /**
     * called when remove view
     *
     * @param magnetView view
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * called when click view
     */
    void onClick(MotionEvent event);



}
