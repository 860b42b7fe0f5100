/*
 * Shows a bottom popup with two rows: the layout_give_up row calls SavePost.save and then closes
 * the popup, and the layout_cancel row only closes it.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SavePost;
import com.lxj.xpopup.core.BottomPopupView;

/*
*取消或保存草稿箱
 */
public class GiveUpPopup extends BottomPopupView {
    RelativeLayout giveup, cancel;
    SavePost savePost;

    public GiveUpPopup(Context context, SavePost savePost) {
        super(context);
        this.savePost = savePost;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_give_up;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        giveup = findViewById(R.id.layout_give_up);
        cancel = findViewById(R.id.layout_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs before dismiss, so the callback fires while the popup is still
                // showing.
                savePost.save();
                dismiss();
            }
        });

    }

}
