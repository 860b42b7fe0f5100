// Stand-in for XPopup (served only on JitPack): the cancel button's listener of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
