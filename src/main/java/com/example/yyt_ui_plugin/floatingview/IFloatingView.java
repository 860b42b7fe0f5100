/*
 * Contract for a floating view that can be shown, hidden and clicked.
 */
package com.example.yyt_ui_plugin.floatingview;

import android.view.View;

public interface IFloatingView {

    View getView();

    void show();

    void hide();

    void setOnClickListener(DkFloatingView.ViewClickListener listener);
}
