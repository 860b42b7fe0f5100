/*
 * Bottom sheet asking whether to open a saved draft: confirming calls SavePost.save and then
 * dismisses, while cancelling only dismisses.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SavePost;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 打开草稿
 */

public class OpenDraftPopup extends BottomPopupView {

    /**
     * Host callback supplied at construction; only the confirm row invokes it.
     */
    SavePost savePost;
    RelativeLayout cancel, sure;

    public OpenDraftPopup(Context context, SavePost savePost) {
        super(context);
        this.savePost = savePost;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        sure = findViewById(R.id.layout_sure);
        cancel = findViewById(R.id.layout_cancel);


        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs before dismiss, so the host callback is invoked while the popup is
                // still showing.
                savePost.save();
                dismiss();
            }
        });

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_open_draft;
    }
}
