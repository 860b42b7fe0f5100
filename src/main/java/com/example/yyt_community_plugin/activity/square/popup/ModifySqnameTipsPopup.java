/*
 * Bottom sheet telling when the name can be changed again. It rewrites the hyphenated date it is
 * given into 年/月 form and places it in a sentence. The sheet closes from either the close icon or
 * the konw button.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.core.BottomPopupView;

//修改社区名限制tips
public class ModifySqnameTipsPopup extends BottomPopupView {
    private Context context;
    private ImageView close;
    private TextView konw;
    private String date;
    private TextView can_modify_date;
    public ModifySqnameTipsPopup(Context context, String date) {
        super(context);
        this.context = context;
        this.date = date;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        close = (ImageView) findViewById(R.id.close);
        konw = (TextView) findViewById(R.id.konw);
        can_modify_date = (TextView) findViewById(R.id.can_modify_date);
        // The first hyphen becomes 年 and each remaining one becomes 月, so year-month-day reads
        // year年month月day before 日 is appended; date must not be null.
        String temp = date.replaceFirst("-","年");
        String temp2 = temp.replace("-","月");
        can_modify_date.setText(temp2+"日可修改社区名称。");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_sqname_tips;
    }
}
