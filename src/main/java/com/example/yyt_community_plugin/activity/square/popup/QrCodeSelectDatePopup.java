/*
 * Bottom sheet for picking one of three term options, shown by the 24h, 7d and 30d rows and coded
 * 0, 1 and 2. The type passed to the constructor decides which row is highlighted with the red
 * background and a visible check icon; the other two get the gray background. Tapping a row
 * reports its code through QrCodeTermChangeListener, if one was given, and closes the sheet; the
 * close icon only dismisses.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.core.BottomPopupView;

public class QrCodeSelectDatePopup extends BottomPopupView {
    private int type;
    LinearLayout ll_24h;
    ImageView iv24h;
    LinearLayout ll_7d;
    ImageView iv7d;
    LinearLayout ll_30d;
    ImageView iv30d;
    ImageView cancel;
    private QrCodeTermChangeListener changeListener;
    public QrCodeSelectDatePopup(Context context, int type, QrCodeTermChangeListener changeListener) {
        super(context);
        this.type = type;
        this.changeListener = changeListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancel = findViewById(R.id.iv_close);
        ll_24h = findViewById(R.id.ll_24h);
        iv24h = findViewById(R.id.iv24h);
        // All three icons start hidden, so a type other than 0, 1 or 2 marks no row and leaves the
        // backgrounds as the layout defines them.
        iv24h.setVisibility(View.GONE);
        ll_7d = findViewById(R.id.ll_7d);
        iv7d = findViewById(R.id.iv7d);
        iv7d.setVisibility(View.GONE);
        ll_30d = findViewById(R.id.ll_30d);
        iv30d = findViewById(R.id.iv30d);
        iv30d.setVisibility(View.GONE);
        // Each branch sets all six views, not just the chosen pair; for example type 1 gives the
        // 7d row the red background and shows only iv7d.
        if (type == 0) {
            ll_24h.setBackgroundResource(R.drawable.bg_red_shape);
            iv24h.setVisibility(View.VISIBLE);
            ll_7d.setBackgroundResource(R.drawable.bg_gray_shape);
            iv7d.setVisibility(View.GONE);
            ll_30d.setBackgroundResource(R.drawable.bg_gray_shape);
            iv30d.setVisibility(View.GONE);
        } else if (type == 1) {
            ll_24h.setBackgroundResource(R.drawable.bg_gray_shape);
            iv24h.setVisibility(View.GONE);
            ll_7d.setBackgroundResource(R.drawable.bg_red_shape);
            iv7d.setVisibility(View.VISIBLE);
            ll_30d.setBackgroundResource(R.drawable.bg_gray_shape);
            iv30d.setVisibility(View.GONE);
        } else if (type == 2) {
            ll_24h.setBackgroundResource(R.drawable.bg_gray_shape);
            iv24h.setVisibility(View.GONE);
            ll_7d.setBackgroundResource(R.drawable.bg_gray_shape);
            iv7d.setVisibility(View.GONE);
            ll_30d.setBackgroundResource(R.drawable.bg_red_shape);
            iv30d.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ll_24h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener is optional: with null, a tap only closes the sheet. The highlight
               // is not redrawn, because the sheet closes right away.
               if (changeListener != null){
                   changeListener.onChange(0);
               }
                dismiss();

            }
        });

        ll_7d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null){
                    changeListener.onChange(1);
                }
                dismiss();
            }
        });

        ll_30d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null){
                    changeListener.onChange(2);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_date;
    }

    /**
     * Receives the chosen code, 0, 1 or 2, in the same coding as the constructor's type argument.
     */
    public interface QrCodeTermChangeListener{
        void onChange(int type);
    }
}
