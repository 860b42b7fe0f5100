/*
 * Centered confirm dialog with an optional title, a message and up to two text buttons. The
 * constructor takes the message, the button labels and the confirm listener. showTitle,
 * setSpannableContent, customRightColor and setCancelListener only store values, which onCreate
 * reads when it builds the content, so they must be called before then. The left button dismisses
 * and calls the cancel listener; the right button dismisses and calls the confirm listener.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.util.AppUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class CustomDialogPopup extends CenterPopupView {

    private String title;

    private String content;

    private SpannableString contentSpannable = null;

    private String left;

    private String right;

    private DialogCancelListener cancelListener;

    private DialogListener listener;

    /**
     * -1 means no custom color was set; onCreate recolors the right button only for other values.
     */
    private int rightColor = -1;

    public CustomDialogPopup(Context context, String content, String left, String right, DialogListener listener) {
        super(context);
        this.content = content;
        this.left = left;
        this.right = right;
        this.listener = listener;
    }

    public void showTitle(String title) {
        this.title = title;
    }

    public void setSpannableContent(SpannableString content) {
        this.contentSpannable = content;
    }

    public void customRightColor(int color) {
        this.rightColor = color;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_custom_dialog;
    }


    /**
     * The width is the screen width less 48dp on each side: where 48dp is 144px, a 1080px-wide
     * screen gives 1080 - 288 = 792px.
     */
    @Override
    protected int getPopupWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels - AppUtil.dp2px(getContext(), 48.0f) * 2;
    }

    public void setCancelListener(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tv_content = findViewById(R.id.tv_pcd_content);
        TextView tv_title = findViewById(R.id.tv_pcd_title);
        TextView tv_left = findViewById(R.id.tv_pcd_left);
        TextView tv_right = findViewById(R.id.tv_pcd_right);

        if(!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // The plain text is set first and replaced by the spannable when one was given, so the
        // spannable wins if both exist.
        tv_content.setText(content);
        if(contentSpannable != null)
            tv_content.setText(contentSpannable);

        tv_left.setText(left);
        // An empty label hides that button and the divider between the buttons, leaving a
        // single-button dialog.
        if(TextUtils.isEmpty(left)) {
            tv_left.setVisibility(View.GONE);
            findViewById(R.id.vw_action_div).setVisibility(View.GONE);
        }

        tv_right.setText(right);
        if(rightColor != -1)
            tv_right.setTextColor(rightColor);
        if(TextUtils.isEmpty(right)) {
            tv_right.setVisibility(View.GONE);
            findViewById(R.id.vw_action_div).setVisibility(View.GONE);
        }

        tv_left.setOnClickListener(view -> {
            // The dialog is dismissed before the callback runs; either listener may be null, and
            // then the click only closes the dialog.
            dismiss();
            if(null != cancelListener)
                cancelListener.onCancel();
        });

        tv_right.setOnClickListener(view -> {
            dismiss();
            if(null != listener)
                listener.onConfirm();
        });

    }

    public interface DialogListener {
        void onConfirm();
    }

    public interface DialogCancelListener {
        void onCancel();
    }
}
