// Stand-in for XPopup (served only on JitPack): a popup shown at the bottom of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getGravity() {
        // No drag to close here, unlike XPopup's bottom popup, which can be dragged down to
        // dismiss.
        return Gravity.BOTTOM;
    }
}
