/*
 * Lists two kinds of rows from one WellNoBean list. Type 1 is a title row showing getName(). Type
 * 2 is a selectable row with a round avatar, getSqname() and a check box. Tapping a check box
 * flips the bean's check flag and reports the row position and the new state through the IsCheck
 * callback given to the constructor. The check state is kept on the bean, so a recycled row shows
 * the right state again when it is rebound.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.WellNoBean;

import java.util.List;

public class SqSelectZsqAdapter extends BaseMultiItemQuickAdapter<WellNoBean, BaseViewHolder> {

    /**
     * Public flag, kept on the adapter for callers to read and write.
     */
    public boolean flage = false;
    private Context mContext;
    IsCheck isCheck;

    public SqSelectZsqAdapter(Context context, List<WellNoBean> data, IsCheck isCheck) {
        super(data);
        mContext = context;
        this.isCheck = isCheck;
        // Types 1 and 2 must equal the item type each bean reports, or the row gets no layout from
        // this mapping.
        addItemType(1, R.layout.item_select_zsq_title);
        addItemType(2, R.layout.item_select_zsq);
    }

    @Override
    protected void convert(BaseViewHolder helper, WellNoBean item) {
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 1:
                helper.setText(R.id.title, item.getName());
                break;
            case 2:
                ImageView iv = helper.getView(R.id.head);
                showGlide(mContext, iv, item.getHeadurl());
                helper.setText(R.id.title, item.getSqname());
                CheckBox checkBox = helper.getView(R.id.check_box);
                // The box is set from the bean on every bind, because the view may be recycled
                // from another row. The listener is replaced each time, so it always changes the
                // bean now bound here.
                checkBox.setChecked(item.isCheck());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isCheck()){
                            item.setCheck(false);
                        }else {
                            item.setCheck(true);
                        }
                        // Reports the layout position, which counts title rows too, so the
                        // receiver must index into the full mixed list.
                        isCheck.checkPos(helper.getLayoutPosition(),item.isCheck());
                    }
                });
                break;
        }

    }

    /**
     * Crops the avatar to a circle and shows the doc icon if loading fails. No placeholder is set,
     * so the view keeps whatever it last showed until the new load is done.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        RequestOptions options = new RequestOptions();
        //设置Imageview为圆形
        options = RequestOptions
                .bitmapTransform(new CircleCrop())
                .error(R.mipmap.doc);
        Glide.with(mContext).load(image).apply(options).into(imageView);

    }

    public interface IsCheck {
        void checkPos(int pos, boolean flage);
    }
}
