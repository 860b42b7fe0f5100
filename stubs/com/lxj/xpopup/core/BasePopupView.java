// Stand-in for XPopup (served only on JitPack): a popup view that inflates getImplLayoutId() into itself
// and shows in a dialog window; onCreate runs once before the first show.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    protected Dialog dialog;
    private XPopupCallback callback;
    private boolean touchThrough, moveUpToKeyboard = true, created, showing;

    public BasePopupView(Context context) {
        super(context);
    }

    public void configure(XPopupCallback callback, boolean touchThrough, boolean moveUpToKeyboard) {
        this.callback = callback;
        this.touchThrough = touchThrough;
        this.moveUpToKeyboard = moveUpToKeyboard;
    }

    public Activity getActivity() {
        return (Activity) getContext();
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * This stub never calls the callback's onKeyBoardStateChanged, onDrag or onClickOutside, and
     * shows and dismisses without animation, unlike XPopup, which calls them as the keyboard, a
     * drag or a tap outside happens.
     */
    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnCancelListener(d -> {
                if (callback == null || !callback.onBackPressed(this)) dismiss();
            });
            created = true;
            onCreate();
            if (callback != null) callback.onCreated(this);
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(getGravity());
        window.setLayout(getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (touchThrough) window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        if (moveUpToKeyboard) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (callback != null) callback.beforeShow(this);
        dialog.show();
        showing = true;
        onShow();
        if (callback != null) callback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        if (callback != null) callback.beforeDismiss(this);
        showing = false;
        dialog.dismiss();
        onDismiss();
        if (callback != null) callback.onDismiss(this);
    }

    public void toggle() {
        if (showing) dismiss();
        else show();
    }
}
