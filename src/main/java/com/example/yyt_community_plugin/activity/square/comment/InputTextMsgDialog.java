/*
 * Shows a full-width input pinned to the bottom of the window. Pressing confirm trims the text,
 * passes any non-empty result to the listener, clears the field and closes the dialog. Every close
 * also reaches the listener through its dismiss callback, whether or not text was sent.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.yyt_community_plugin.R;

/** The comment input at the bottom of the screen: "send" hands the typed text to the listener and closes. */
public class InputTextMsgDialog extends Dialog {
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        // Bottom gravity with MATCH_PARENT width anchors the dialog across the bottom edge, and
        // WRAP_CONTENT keeps it only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText input = findViewById(R.id.et_input_message);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            String msg = input.getText().toString().trim();
            // Whitespace-only input trims to empty and is ignored: nothing is sent and the dialog
            // stays open.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The field is cleared before closing so the next show starts empty. The dismiss call
            // below then fires the listener's dismiss, after onTextSend has run.
            input.setText("");
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // Overridden so the listener hears of every close, including cancel, which goes through
        // dismiss.
        super.dismiss();
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }
}
