/*
 * A bottom sheet that shows the popup_save layout and hands each of its three rows to the SavePost
 * given at construction. onCreate looks up the rows by id and attaches listeners. Cancel dismisses
 * the popup before calling savePost.cancel(). The save and no-save rows only call savePost.save()
 * or savePost.noSave() and leave the popup open, so any closing is up to SavePost.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SavePost;
import com.lxj.xpopup.core.BottomPopupView;

public class SavePopup extends BottomPopupView {
    RelativeLayout noSave;
    RelativeLayout save;
    RelativeLayout cancel;
    SavePost savePost;
    public SavePopup(Context context,SavePost savePost) {
        super(context);
        this.savePost = savePost;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        save = (RelativeLayout)findViewById(R.id.layout_save);
        noSave = (RelativeLayout)findViewById(R.id.layout_no_save);
        cancel = (RelativeLayout)findViewById(R.id.layout_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                savePost.cancel();
            }
        });
        noSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePost.noSave();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePost.save();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_save;
    }
}
