/*
 * Builds its view in code, a centred vertical column of a spinner and then the text. It keeps the
 * TextView so setText can change the message while the dialog shows.
 */
package com.example.yyt_community_plugin.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;

/**
 * Loading dialog: a spinner over a message.
 */
public class ProgressDialog extends Dialog {
    private final TextView textView;

    public ProgressDialog(Context context, String text) {
        super(context, R.style.progress_dialog_style);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        setContentView(layout);
        // A tap outside leaves the dialog open, but the back key can still cancel it, since
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
