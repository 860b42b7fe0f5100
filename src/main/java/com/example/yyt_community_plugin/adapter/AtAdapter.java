/*
 * Backs a ListView of people, each row showing a name, a circular avatar loaded with Glide and an
 * optional checkbox. Check state is kept on each PeoList.DataDTO, not in the row view, so recycled
 * rows redraw correctly. Each tap flips that state and reports the position and new value to the
 * IsCheck callback. The public flage field decides whether checkboxes are visible, and the list
 * given to the constructor is read directly on every call.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.PeoList;

import java.util.List;

public class AtAdapter extends BaseAdapter{

    private Context mcontext;
    private List<PeoList.DataDTO> mdatas;
    private LayoutInflater minflater;
    /**
     * When true, getView shows the checkbox on every row; the change appears on the next getView
     * call.
     */
    public boolean flage = false;
    IsCheck isCheck;

    public AtAdapter(Context context, List<PeoList.DataDTO> datas, IsCheck isCheck){
        mcontext = context;
        mdatas = datas;
        this.isCheck = isCheck;
        minflater = LayoutInflater.from(context);
    }

    /**
     * Receives the row position and the row's new check state after each checkbox tap.
     */
    public interface IsCheck
    {
        void checkPos(int pos, boolean isCheck);
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewholder holder;
        // Inflates and caches the child views only for a new row; reused rows get their holder
        // back from the tag.
        if (convertView == null)
        {
            // With a null parent the root layout params of item_at are not applied.
            convertView = minflater.inflate(R.layout.item_at, null);
            holder = new viewholder();
            holder.checkboxoperatedata = convertView.findViewById(R.id.check_box);
            holder.texttitle = convertView.findViewById(R.id.title);
            holder.imageLogo = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }
        else {
            holder = (viewholder) convertView.getTag();
        }
        final PeoList.DataDTO databean = mdatas.get(position);
        if (databean != null)
        {
            holder.texttitle.setText(databean.getUserName());
            showGlide(mcontext,holder.imageLogo,databean.getGrheadUrl());
            if (flage)
            {
                holder.checkboxoperatedata.setVisibility(View.VISIBLE);
            }else {
                holder.checkboxoperatedata.setVisibility(View.GONE);
            }
            // Reset from the model on every bind, because a recycled view may still show the
            // previous row's state.
            holder.checkboxoperatedata.setChecked(databean.isCheck());
            // A new listener is set on each bind, capturing this row's databean and position, so a
            // reused view never reports a stale row.
            holder.checkboxoperatedata.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // Flips the model flag first, so checkPos receives the value after the tap,
                    // e.g. false becomes true and checkPos(position, true) is called.
                    if (databean.isCheck())
                    {
                        databean.setCheck(false);
                    }
                    else
                    {
                        databean.setCheck(true);
                    }
                    isCheck.checkPos(position,databean.isCheck());
                }
            });
        }
        return convertView;
    }
    class viewholder
    {
        public CheckBox checkboxoperatedata;
        public TextView texttitle;
        public ImageView imageLogo;
    }

    /**
     * Loads url into mView with a circle crop and shows icon_img1 if the load fails.
     */
    public static void showGlide(Context context, ImageView mView, String url)
    {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.icon_img1);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(mView);
    }
}
