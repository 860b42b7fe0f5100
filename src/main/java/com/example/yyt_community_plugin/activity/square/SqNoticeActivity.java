/*
 * Shows the current user's notice list in a RecyclerView. initView binds the back arrow and the
 * list, and initData requests the notices and makes back close the screen. The request asks for
 * page 0 with a page size of 9999, type "0" and the user id, so all records come in one page. A
 * reply with code 200 and at least one record builds a SqNoticeAdapter over those records and
 * attaches it with a vertical linear layout, the default item animator and divider lines. Any
 * other reply leaves the list without an adapter.
 */
package com.example.yyt_community_plugin.activity.square;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.adapter.SqNoticeAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SqNoticeBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SqNoticeActivity extends BAty {

    ImageView back;
    RecyclerView recyclerView;
    SqNoticeAdapter adapter;
    @Override
    public int initLayout() {

        return R.layout.activity_sq_notice;
    }

    @Override
    public void initView() {
        back = findView(R.id.back);
        recyclerView = findView(R.id.rv);
    }

    @Override
    public void initData() {
        getMsgNotifyList();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    //获取消息通知
    private void getMsgNotifyList() {
        Map<String, Object> map = new HashMap<>();
        // One page of up to 9999 records is fetched instead of paging through the list.
        map.put("pageNo", 0);
        map.put("pageSize", 9999);
        map.put("type", "0");
        map.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getMsgNotifyListUrl(), false, "", false, false, map,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        //解析伪json的key和value
                        Log.d(TAG, "onSuccess: " + json);
                        Gson gson = new Gson();
                        // fromJson returns null for empty input, so the result is checked
                        // before use.
                        SqNoticeBean bean = gson.fromJson(json, SqNoticeBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            // Null data, null records or an empty record list leave the
                            // RecyclerView without an adapter, and no message is shown.
                            if (bean.getData() != null && bean.getData().getRecords() != null && bean.getData().getRecords().size() > 0) {
                                //展示
                                adapter = new SqNoticeAdapter(context,R.layout.item_sq_notice,bean.getData().getRecords());
                                // The layout manager, animator, divider and adapter are only set
                                // here, once a reply has records.
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                // 设置ItemAnimator
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // 设置固定大小
                                recyclerView.setHasFixedSize(true);
                                //添加分割线
                                recyclerView.addItemDecoration(new DividerItemDecoration(SqNoticeActivity.this, DividerItemDecoration.VERTICAL));
                                recyclerView.setAdapter(adapter);
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure a fixed message is shown and the list is left without an
                        // adapter.
                        Toast.makeText(SqNoticeActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

                    }
                });
    }
}
