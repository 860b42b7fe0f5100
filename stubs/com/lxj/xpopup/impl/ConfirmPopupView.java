// Stand-in for XPopup (served only on JitPack): a confirm popup with a title, a text and cancel/confirm buttons;
// each button closes it and calls its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel, dismissOnBackPressed, dismissOnTouchOutside;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean hideCancel, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    @Override
    protected void onCreate() {
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            box.addView(text(title));
        }
        box.addView(text(content));
        LinearLayout buttons = new LinearLayout(getContext());
        if (!hideCancel) {
            buttons.addView(button(cancelText, v -> {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }));
        }
        // Each button here dismisses before calling its listener, so the callback's beforeDismiss
        // and onDismiss run first; XPopup calls the listener first and then dismisses.
        buttons.addView(button(confirmText, v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        }));
        box.addView(buttons);
        addView(box);
    }

    private TextView text(CharSequence value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(0xFF222222);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    private Button button(CharSequence label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
