// Stand-in for XPopup (served only on JitPack): the confirm button's listener of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
