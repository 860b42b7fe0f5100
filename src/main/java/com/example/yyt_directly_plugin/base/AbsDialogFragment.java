/*
 * Abstract DialogFragment base that builds its dialog from subclass hooks: a layout inflated into
 * mRootView, a style, one cancel flag used for both back-press and outside-touch cancelling, and
 * window attributes applied last. When isNeedDialogListener returns false, subclasses get a dialog
 * whose listener setters do nothing. The class adds guarded show calls tagged with the class name,
 * a hide/show pair that keeps the fragment attached, a lazily made loading dialog, and a one-shot
 * DisMissListener that lets one dialog reappear when another closes.
 */
package com.example.yyt_directly_plugin.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    protected View mRootView;
    private Dialog mLoading;
    private DisMissListener mDisMissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        WeakReference<Activity> mWeakAc = new WeakReference<>(getActivity());
        // mContext is the host activity, or null when detached; onDestroy clears it, so helpers
        // that use it, such as showLoading, need a live fragment.
        mContext = mWeakAc.get();
        // Inflated with no parent, so root layout params from the XML are not applied;
        // findViewById and setOnClickListener read from this view.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);

        Dialog dialog;
        if (isNeedDialogListener()) {
            dialog = new Dialog(mContext, getDialogStyle()) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    return super.dispatchTouchEvent(ev);
                }
            };
        } else {
            dialog = createNoListenerDialog();
        }
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected void initNoPadding() {
        mRootView.setPadding(0, 0, 0, 0);
    }

    /**
     * Its show, dismiss and cancel listener setters are empty, so any listener handed to this
     * dialog is discarded and never fires.
     */
    private Dialog createNoListenerDialog() {
        return new Dialog(mContext, getDialogStyle()) {


            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return super.dispatchTouchEvent(ev);
            }

            @Override
            public void setOnDismissListener(@Nullable OnDismissListener listener) {
                // 重写监听方法，屏蔽这个操作
            }

            @Override
            public void setOnShowListener(@Nullable OnShowListener listener) {
                // 重写监听方法，屏蔽这个操作
            }

            @Override
            public void setOnCancelListener(@Nullable OnCancelListener listener) {
                // 重写监听方法，屏蔽这个操作
            }
        };
    }

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract int getLayoutId();

    protected abstract void setWindowAttributes(Window window);

    public boolean isNeedDialogListener() {
        return true;
    }

    public void init() {
    }

    public void initData() {
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return this.mRootView != null ? this.mRootView.findViewById(id) : null;
    }

    public void setDisMisListener(DisMissListener disMisListener) {
        this.mDisMissListener = disMisListener;
    }

    /**
     * 设置监听
     */
    public void setOnClickListener(@IdRes int viewId, @Nullable View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener fires once and is then dropped, so each registration reacts to a single
        // dismissal.
        if (mDisMissListener != null) {
            mDisMissListener.close();
            mDisMissListener = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after onCreateDialog has set mRootView, so subclasses can look up views here.
        init();
    }

    public void show(FragmentManager manager) {
        show(manager, getName());
    }

    public String getName() {
        return this.getClass().getName();
    }

    protected void showLoading() {
        // Created once on first use and reused after that; it needs mContext, so call this after
        // onCreateDialog.
        if (mLoading == null) {
            mLoading = new Dialog(mContext);
        }
        mLoading.show();
    }

    protected void dismissLoading() {
        if (mLoading != null) {
            if (mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Skipping when the dialog is already up avoids adding the same fragment a second time.
        if (isDialogShowing()) return;
        super.show(manager, tag);
    }

    public void hide() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    public void show() {
        if (getDialog() != null) {
            getDialog().show();
        }
    }

    public void showDismissDialog(AbsDialogFragment ab) {
        // Hides this dialog and shows it again when ab is dismissed; ab itself must still be shown
        // by the caller.
        hide();
        ab.setDisMisListener(() -> {
            show();
        });
    }

    public interface DisMissListener {
        void close();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A dialog that exists but is not showing, for example one hidden through hide, is
        // dismissed on pause instead of staying hidden.
        if (getDialog() != null && !getDialog().isShowing()) {
            dismiss();
        }
    }
}
