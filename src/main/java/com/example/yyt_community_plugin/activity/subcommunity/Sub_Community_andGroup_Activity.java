/*
 * Lists the community's ungrouped sub-communities, then each group as a header row followed by its
 * own sub-communities. The list reloads through setFlush on every onResume, so changes made in the
 * activities it opens show on return. setFlush clears and refills the adapter's backing list in
 * place. A reply without data keeps the old rows, and a failed request only shows a toast.
 * Sub-community rows are indented and open the management screen with their name and zsqid.
 */
package com.example.yyt_community_plugin.activity.subcommunity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.ChapItem_Record;
import com.example.yyt_community_plugin.bean.ChapterItem;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community's sub-communities and groups (POST /sys/AppShequ/defaultJoinZsq {sqid, userid}):
 * ungrouped sub-communities, then each group header with its sub-communities. A sub-community
 * opens ManagementSubCommunityActivity; "sort" opens Sub_Group_Activity. setFlush reloads.
 */
public class Sub_Community_andGroup_Activity extends BaseActivity {
    /**
     * Backing list of the adapter. Each row is a Bean, and isGroup tells a header from a
     * sub-community.
     */
    List<Bean> stringList = new ArrayList<>();
    BaseQuickAdapter<Bean, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_community_group);
        findViewById(R.id.sub_and_group_sort).setOnClickListener(v -> startActivity(new Intent(this, Sub_Group_Activity.class)));
        RecyclerView list = findViewById(R.id.sub_and_group_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<Bean, BaseViewHolder>(android.R.layout.simple_list_item_1, stringList) {
            @Override
            protected void convert(BaseViewHolder helper, Bean bean) {
                // Four leading spaces indent sub-communities under their group header.
                helper.setText(android.R.id.text1, bean.isGroup ? bean.name : "    " + bean.name);
                // Headers get a null listener because row views are recycled. A header reusing a
                // sub-community's view would otherwise keep that row's click.
                helper.itemView.setOnClickListener(bean.isGroup ? null : v -> {
                    Intent intent = new Intent(Sub_Community_andGroup_Activity.this, ManagementSubCommunityActivity.class);
                    intent.putExtra("title", bean.name);
                    intent.putExtra("zsqid", bean.zsqid);
                    startActivity(intent);
                });
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, since onResume follows onCreate, which is why onCreate
        // sends no request of its own.
        setFlush();
    }

    public void setFlush() {
        Map<String, Object> theMap = new HashMap<>();
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlgetDevComm(), false, "", false, false, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                SubCommBean bean = response == null ? null : JSON.toJavaObject(JSONObject.parseObject(response), SubCommBean.class);
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // The list is cleared only after a usable reply, so a reply without data keeps the
                // rows already shown.
                stringList.clear();
                if (bean.getData().getZsqlist() != null) {
                    for (ChapItem_Record record : bean.getData().getZsqlist()) stringList.add(row(record));
                }
                if (bean.getData().getFzlist() != null) {
                    // Example: zsqlist [a] and fzlist [G holding [b, c], H with null zsqlist] give
                    // rows a, G, b, c, H. Unlike LimitSubCommunityActivity, a group without a list
                    // still shows its header.
                    for (ChapterItem group : bean.getData().getFzlist()) {
                        Bean header = new Bean();
                        header.name = group.getName();
                        header.fzid = group.getFzid();
                        header.isGroup = true;
                        stringList.add(header);
                        if (group.getZsqlist() == null) continue;
                        for (ChapItem_Record record : group.getZsqlist()) stringList.add(row(record));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                Toast.makeText(Sub_Community_andGroup_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies sqname, zsqid and remark into a new row. isGroup stays false, so the row opens the
     * management screen when clicked.
     */
    Bean row(ChapItem_Record record) {
        Bean bean = new Bean();
        bean.name = record.getSqname();
        bean.zsqid = record.getZsqid();
        bean.remark = record.getRemark();
        return bean;
    }
}
