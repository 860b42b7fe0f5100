/*
 * Shows the user's notification list. On start it requests type "1" notices for the shared user id
 * in one large page. When the response has code 200 and at least one record, it builds a vertical
 * list with dividers over those records. Empty or rejected results leave the list blank, and only
 * a transport failure shows a toast.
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
import com.example.yyt_community_plugin.adapter.TzNoticeAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.TzNoticeBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知列表界面
 */
public class TzNoticeActivity extends BAty {
    ImageView back;
    RecyclerView recyclerView;
    TzNoticeAdapter adapter;

    @Override
    public int initLayout() {
        return R.layout.activity_tz_notice;
    }

    @Override
    public void initView() {
        // The casts assume that the views with ids back and rv are an ImageView and a
        // RecyclerView.
        back = (ImageView) f(R.id.back);
        recyclerView = (RecyclerView) f(R.id.rv);
    }

    @Override
    public void initData() {
        getMsgNotifyList();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取通知消息列表
     */
    private void getMsgNotifyList() {
        // Page 0 with a page size of 9999 asks for the whole list in one response; no further
        // pages are ever requested.
        Map<String,Object>params=new HashMap<>();
        //动态参数
        params.put("pageNo",0);
        params.put("pageSize",9999);
        params.put("type","1");
        params.put("userid",str_shared_userId);
        HttpUtil.getDataFromNet(Model.getMsgNotifyListUrl(), false, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String value) {
                Log.d(TAG, "onSuccess: "+value);
                TzNoticeBean tzNoticeBean = new Gson().fromJson(value, TzNoticeBean.class);
                // All four checks must pass: code 200, non-null data, non-null records and more
                // than zero records. Otherwise nothing is set up and the list stays empty.
                if (tzNoticeBean.getCode()==200&&
                        tzNoticeBean.getData()!=null&&
                        tzNoticeBean.getData().getRecords()!=null&&
                        tzNoticeBean.getData().getRecords().size()>0){
                    // The layout manager, animator, divider and adapter are all created here
                    // rather than in initView. The list therefore has no layout until a non-empty
                    // response arrives.
                    adapter = new TzNoticeAdapter(context, R.layout.item_tz_notice, tzNoticeBean.getData().getRecords());
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置动画
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(TzNoticeActivity.this, DividerItemDecoration.VERTICAL));
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(TzNoticeActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
