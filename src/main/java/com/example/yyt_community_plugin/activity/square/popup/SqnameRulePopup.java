/*
 * Shows a fixed bottom popup from popup_sqname_rule that asks for no choice: the close icon and
 * the konw text both just dismiss it, so the caller cannot tell which one was tapped. Only the
 * Context goes in, and no result comes out.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.core.BottomPopupView;

public class SqnameRulePopup extends BottomPopupView {

    private Context context;
    private ImageView close;
    private TextView konw;

    public SqnameRulePopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The casts expect the close and konw views in the layout to be an ImageView and a
        // TextView; any other widget type there throws ClassCastException.
        close = (ImageView) findViewById(R.id.close);
        konw = (TextView) findViewById(R.id.konw);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_sqname_rule;
    }

}
