/*
 * Feeds an ExpandableListView with member groups: one group per role, with that role's user list
 * as its children. Each group row shows the role name. Each child row loads the member's avatar
 * with a circle crop and a circular thumbnail, shows the member name, and labels the row with a
 * role title chosen from the group's remark code. The label and name are tinted with the group's
 * colour when one is set. The group list is held by reference and child rows are not selectable.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.SubPeoListBean;

import java.util.List;

/**
 * 自定义适配器，可实现条目的展开
 */
public class MenuAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<SubPeoListBean.DataDTO.CylbDTO> gData;

    public MenuAdapter(List<SubPeoListBean.DataDTO.CylbDTO> gData, Context mContext) {
        this.gData = gData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return gData.get(groupPosition).getUserlist().size();
    }

    @Override
    public SubPeoListBean.DataDTO.CylbDTO getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    //通过group的position和children的position取child条目实例
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gData.get(groupPosition).getUserlist().get(childPosition);
    }

    //group的id
    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, in line with hasStableIds returning false.
        return groupPosition;
    }

    //children的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //取group样式
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        // Inflates only when there is no recycled row; the holder stored in the tag limits view
        // lookups to the first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_group, parent, false);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.tv_group_name = convertView.findViewById(R.id.group_name);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        viewHolderGroup.tv_group_name.setText(gData.get(groupPosition).getRoleName());
        return convertView;
    }

    //取Children样式
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_child, parent, false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.tv_name = (TextView) convertView.findViewById(R.id.child_name);
            viewHolderItem.childTv = convertView.findViewById(R.id.child_tag);
            viewHolderItem.imgHead = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }
        // icon_img1 serves as placeholder and error image, while the circle-cropped touxiang_pg
        // drawable loads as a thumbnail first; only the processed resource is cached on disk.
        Glide.with(mContext).load(gData.get(groupPosition).getUserlist().get(childPosition).getGrheadurl())
                .placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CircleCrop()))
                .thumbnail(loadTransform(mContext.getApplicationContext(), R.drawable.touxiang_pg))
                .into(viewHolderItem.imgHead);
        // Remark codes "5" down to "1" each pick a role title; any other code sets no text here.
        if (gData.get(groupPosition).getRemark().equals("5")) {
            viewHolderItem.childTv.setText("超级管理员");
        } else if (gData.get(groupPosition).getRemark().equals("4")) {
            viewHolderItem.childTv.setText("管理员");
        } else if (gData.get(groupPosition).getRemark().equals("3")) {
            viewHolderItem.childTv.setText("子社区管理员");
        } else if (gData.get(groupPosition).getRemark().equals("2")) {
            viewHolderItem.childTv.setText("自定义身份组");
        } else if (gData.get(groupPosition).getRemark().equals("1")) {
            viewHolderItem.childTv.setText("普通成员");
        }
        // Colour is stored without '#'; the same colour fills the tag background and the name
        // text. A null colour sets neither here.
        if (gData.get(groupPosition).getColor() != null) {
            viewHolderItem.childTv.setBackgroundColor(Color.parseColor("#" + gData.get(groupPosition).getColor()));
            viewHolderItem.tv_name.setTextColor(Color.parseColor("#" + gData.get(groupPosition).getColor()));

        }
        // Concatenating with "" turns a null username into the text "null".
        viewHolderItem.tv_name.setText("" + gData.get(groupPosition).getUserlist().get(childPosition).getUsername());

        return convertView;
    }

    //true表示children可以被点击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static class ViewHolderGroup {
        private TextView tv_group_name;
    }

    private static class ViewHolderItem {
        private TextView tv_name;
        private ImageView imgHead;
        private TextView childTv;
    }


    /**
     * Builds a circle-cropped request for a drawable resource, used above as the avatar thumbnail
     * with the application context.
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int resId) {
        return Glide.with(context).load(resId).apply(new RequestOptions()
                .transforms(new CircleCrop()));
    }
}
