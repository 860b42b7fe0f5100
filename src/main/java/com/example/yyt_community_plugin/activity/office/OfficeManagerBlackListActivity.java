/*
 * Fetches the blacklist into entries, which the adapter was created around, and then refreshes the
 * adapter. A tap on a row posts a deletion by that entry's id. On any successful reply it fetches
 * the whole list again instead of removing the row locally. A failure in either request only shows
 * a toast.
 */
package com.example.yyt_community_plugin.activity.office;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current community's blacklist: GET /sys/AppBlack/{sqid}, one row per entry; a tap on a row's
 * "×" takes it off the list (POST /sys/AppBlack/deleteBlack {id}) and reloads.
 */
public class OfficeManagerBlackListActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so the list is refilled in place and never
     * reassigned.
     */
    List<OfficalData> entries = new ArrayList<>();
    BaseQuickAdapter<OfficalData, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_blacklist);
        RecyclerView list = findViewById(R.id.office_blacklist_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<OfficalData, BaseViewHolder>(android.R.layout.simple_list_item_1, entries) {
            @Override
            protected void convert(BaseViewHolder helper, OfficalData entry) {
                // The "×" is part of the row text, so the whole row, not just the mark, is the tap
                // target.
                helper.setText(android.R.id.text1, entry.getUserName() + "  ×");
                // Captures the row's entry id when the row is bound, and deletes without asking
                // for confirmation.
                helper.itemView.setOnClickListener(v -> remove(entry.getId()));
            }
        };
        list.setAdapter(adapter);
        // The first fetch happens once, at creation; later refreshes come only from remove.
        load();
    }

    private void load() {
        // The community id is appended directly to the path, and the request sends an empty
        // parameter map.
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlShowBlackListSure() + str_shared_sqid, true, "", false, false, new HashMap<>(), new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Offical offical = response == null ? null : JSON.toJavaObject(JSONObject.parseObject(response), Offical.class);
                // The rows change only on code "200" with data, so a failed or empty reply leaves
                // the list as it was.
                if (offical != null && "200".equals(offical.getCode()) && offical.getData() != null) {
                    entries.clear();
                    entries.addAll(offical.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(OfficeManagerBlackListActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void remove(String id) {
        Map<String, Object> theMap = new HashMap<>();
        theMap.put("id", id);
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlRemoveBlackListSure(), false, "", false, false, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // Reloads without checking the reply's code, so the list shows the server's state
                // whether or not the deletion took effect.
                load();
            }

            @Override
            public void onFail() {
                Toast.makeText(OfficeManagerBlackListActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
