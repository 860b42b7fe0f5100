/*
 * Lists, for one identity group, the sub-communities it may speak in or view, as plain text rows.
 * onCreate picks the mode from the intent, binds an adapter to the names list and sends the
 * request once. The success callback refills that same list in place and notifies the adapter. A
 * reply without data leaves the list as it was, and a failed request only shows a toast.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.example.yyt_community_plugin.bean.ChapItem_Record;
import com.example.yyt_community_plugin.bean.ChapterItem;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sub-communities an identity group (sfzididid) may speak in (from_where "yes") or view
 * (from_where ""): POST /sys/AppSfzLb/getFy {e 0|1, sfzId, sqid, userid}, ungrouped ones first,
 * then each group's.
 */
public class LimitSubCommunityActivity extends BaseActivity {
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    List<String> names = new ArrayList<>();
    BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_subcommunity);
        // Any from_where other than "yes", null included, selects view mode.
        boolean speak = "yes".equals(getIntent().getStringExtra("from_where"));
        ((TextView) findViewById(R.id.limit_sub_title)).setText(speak ? "可发言的子社区" : "可查看的子社区");
        RecyclerView list = findViewById(R.id.limit_sub_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, names) {
            @Override
            protected void convert(BaseViewHolder helper, String name) {
                helper.setText(android.R.id.text1, name);
            }
        };
        list.setAdapter(adapter);
        Map<String, Object> theMap = new HashMap<>();
        // Speak mode sends e "0" and view mode sends "1".
        theMap.put("e", speak ? "0" : "1");
        theMap.put("sfzId", getIntent().getStringExtra("sfzididid"));
        // sqid and userid come from BaseActivity's shared fields.
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlIdentityCheckFayanAndCheckSubComm(), false, "", false, false, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null response is treated like a reply without data.
                SubCommBean bean = response == null ? null : JSON.toJavaObject(JSONObject.parseObject(response), SubCommBean.class);
                if (bean == null || bean.getData() == null) {
                    return;
                }
                names.clear();
                if (bean.getData().getZsqlist() != null) {
                    for (ChapItem_Record record : bean.getData().getZsqlist()) names.add(record.getSqname());
                }
                // Example: zsqlist [x] plus group "A" holding [y, z] gives rows "x", "A / y", "A /
                // z". A group with a null zsqlist adds nothing, not even its name.
                if (bean.getData().getFzlist() != null) {
                    for (ChapterItem group : bean.getData().getFzlist()) {
                        if (group.getZsqlist() == null) continue;
                        for (ChapItem_Record record : group.getZsqlist()) names.add(group.getName() + " / " + record.getSqname());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                Toast.makeText(LimitSubCommunityActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
