/*
 * Builder forwards the title, message and buttons to an AlertDialog.Builder and only records the
 * red request, which create() applies. The caller still has to show the returned dialog.
 */
package com.example.yyt_community_plugin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

/**
 * Confirm dialog with a title, a message and two buttons.
 */
public class CommonDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;
        private boolean redButton;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /** Shows the positive button in the theme red. */
        public Builder setButtonColor1() {
            redButton = true;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = builder.create();
            if (redButton) {
                // An AlertDialog makes its buttons when it is first shown, so getButton returns
                // null before then, and the colour is set in the show listener. A show listener
                // set later on the returned dialog replaces this one and drops the red.
                dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF2242")));
            }
            return dialog;
        }
    }
}
