// Stand-in for XPopup (com.lxj.xpopup; served only on JitPack): the builder shows a custom popup view
// in a dialog window of its activity, with the options the code sets.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private final Context context;
        private XPopupCallback callback;
        private boolean touchThrough;
        private boolean moveUpToKeyboard = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isTouchThrough(boolean touchThrough) {
            this.touchThrough = touchThrough;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUp) {
            this.moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * In this stub, dismissOnBackPressed and dismissOnTouchOutside reach only asConfirm's
         * popup and are not applied to a custom popup, unlike XPopup, which applies them to every
         * popup it builds.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.configure(callback, touchThrough, moveUpToKeyboard);
            return popupView;
        }

        private boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, title, content, cancelText, confirmText, confirmListener,
                    cancelListener, isHideCancel, dismissOnBackPressed, dismissOnTouchOutside);
            popupView.configure(callback, touchThrough, moveUpToKeyboard);
            return popupView;
        }
    }
}
