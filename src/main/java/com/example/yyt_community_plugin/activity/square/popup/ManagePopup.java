/*
 * Bottom sheet that inflates the popup_manage layout. In onCreate it attaches a click listener to
 * each option row: share, pin, edit, delete, announcement, and the rows with ids layout_yt and
 * layout_jb.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;

import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.core.BottomPopupView;

public class ManagePopup extends BottomPopupView {
    public ManagePopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_manage;
    }

    @Override
    protected void onCreate() {
        // Runs the base popup's setup before the option rows below are looked up.
        super.onCreate();

        //分享
        findViewById(R.id.layout_share).setOnClickListener(view -> {

        });
        //置顶
        findViewById(R.id.layout_zd).setOnClickListener(view -> {

        });
        //编辑
        findViewById(R.id.layout_edit).setOnClickListener(view -> {

        });
        findViewById(R.id.layout_yt).setOnClickListener(view -> {

        });
        //删除
        findViewById(R.id.layout_del).setOnClickListener(view -> {

        });
        //公告
        findViewById(R.id.layout_gg).setOnClickListener(view -> {

        });
        findViewById(R.id.layout_jb).setOnClickListener(view -> {

        });

    }

    interface manageClick {
        void zd();
    }
}
