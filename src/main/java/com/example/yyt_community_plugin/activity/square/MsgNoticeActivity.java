/*
 * Lists the user's sub-communities, both ungrouped ones and those under groups, each with a
 * notification switch. initView binds the views. initData wires the back button and the header
 * switch, then calls getPeople, which fetches the community tree for the stored community and user
 * ids, flattens it into wellNoList and installs a fresh adapter. Tapping a row's layout sends the
 * opposite of that row's zsqTz through upDateNoticeStatus. On code 200 that method updates the
 * row's icon and calls getPeople again, so the rows reflect the server state. The header switch
 * only changes its own icon and bottomNaviStatus, and sends no request.
 */
package com.example.yyt_community_plugin.activity.square;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.adapter.MsgNoticeAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.JingBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.WellNoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgNoticeActivity extends BAty {

    ImageView back;
    RecyclerView rv_msg_notice;
    ImageView ivSwitch;
    /**
     * Starts at "1". Each header tap shows the open icon and sets "0" when the value was "1", or
     * shows the close icon and sets "1" when it was "0".
     */
    private String bottomNaviStatus = "1";

    MsgNoticeAdapter adapter;
    /**
     * Flat row list shared by the adapter and the click handler; click positions index straight
     * into it.
     */
    private List<WellNoBean> wellNoList;

    @Override
    public int initLayout() {
        return R.layout.activity_msg_notice;
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        rv_msg_notice = findViewById(R.id.rv_msg_notice);
        ivSwitch = findViewById(R.id.ivSwitch);
    }

    @Override
    public void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomNaviStatus.equals("0")){
                    ivSwitch.setImageResource(R.mipmap.icon_notice_close);
                    bottomNaviStatus = "1";
                }else if(bottomNaviStatus.equals("1")){
                    ivSwitch.setImageResource(R.mipmap.icon_notice_open);
                    bottomNaviStatus = "0";
                }
            }
        });

        // Created before getPeople so that the success callback can clear and refill it.
        wellNoList = new ArrayList<>();
        getPeople();
    }

    private void getPeople() {
        Map<String, Object> map = new HashMap<>();
        map.put("sqid",str_shared_sqid);
        map.put("userid",str_shared_userId);

        HttpUtil.getDataFromNet(Model.getSubPeoList(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared on each response, so a refetch after a switch change rebuilds the rows
                // instead of appending to them.
                wellNoList.clear();
                Log.d("JingPopup","onSuccess: "+result );
                JingBean jingBean = new Gson().fromJson(result, JingBean.class);
                //遍历次级社群数据
                for (int i = 0; i < jingBean.getData().getZsqlist().size(); i++) {
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(2);
                    wellNoBean.setSqname(jingBean.getData().getZsqlist().get(i).getSqname());
                    wellNoBean.setZsqid(jingBean.getData().getZsqlist().get(i).getZsqid());
                    wellNoBean.setZsqSort(jingBean.getData().getZsqlist().get(i).getZsqSort());
                    wellNoBean.setZsqTz(jingBean.getData().getZsqlist().get(i).getZsqTz());
                    wellNoList.add(wellNoBean);
                }
                //遍历次级服群数据
                for (int i = 0; i < jingBean.getData().getFzlist().size(); i++) {
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(1);
                    wellNoBean.setName(jingBean.getData().getFzlist().get(i).getName());
                    wellNoBean.setFzid(jingBean.getData().getFzlist().get(i).getFzid());
                    wellNoList.add(wellNoBean);
                    for (int j = 0; j < jingBean.getData().getFzlist().get(i).getZsqlist().size(); j++) {
                        WellNoBean bean = new WellNoBean();
                        bean.setItemType(2);
                        bean.setSqname(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname());
                        bean.setZsqid(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid());
                        bean.setZsqSort(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqSort());
                        bean.setZsqTz(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqTz());
                        wellNoList.add(bean);
                    }
                }
                // A new adapter is built on every response and replaces the previous one when set
                // below.
                adapter = new MsgNoticeAdapter(wellNoList);
                //添加点击事件
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only clicks on the child with id layout do anything; the ivSwitch found
                        // inside the clicked view is passed on so that the reply can update its
                        // icon.
                        RelativeLayout layout = view.findViewById(R.id.layout);
                        ImageView ivSwitch = view.findViewById(R.id.ivSwitch);
                        if (view.getId() == R.id.layout) {
                            // A stored "1" sends "0" and "0" sends "1"; an empty or missing value
                            // counts as off and sends "1", and any other value sends nothing.
                            if (!TextUtils.isEmpty(wellNoList.get(position).getZsqTz())) {
                                if (wellNoList.get(position).getZsqTz().equals("1")) {
                                    upDateNoticeStatus(wellNoList.get(position).getZsqid(), "0",ivSwitch);
                                } else if (wellNoList.get(position).getZsqTz().equals("0")) {
                                    upDateNoticeStatus(wellNoList.get(position).getZsqid(), "1", ivSwitch);
                                }
                            }else {
                                upDateNoticeStatus(wellNoList.get(position).getZsqid(), "1", ivSwitch);
                            }
                        }
                    }
                });

                rv_msg_notice.setLayoutManager(new LinearLayoutManager(context));
                rv_msg_notice.setItemAnimator(new DefaultItemAnimator());
                rv_msg_notice.setHasFixedSize(true);
                //设置adapter
                rv_msg_notice.setAdapter(adapter);

            }

            @Override
            public void onFail() {
                Toast.makeText(context,"WrongMsg",Toast.LENGTH_LONG).show();
            }
        });



    }

    /**
     * switchi is the tapped row's icon view; it changes only when the server replies with code
     * 200, and a reply without a readable code is caught and ignored.
     */
    private void upDateNoticeStatus(String sqid,String status,ImageView switchi) {
        Map<String, Object> map = new HashMap<>();
        map.put("sqid",sqid);
        map.put("status",status);
        map.put("userid",str_shared_userId);
        HttpUtil.getDataFromNet(Model.getUpdateNoticeStatusUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: "+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if(code==200){
                        //0：关闭
                        if (status.equals("0")) {
                            //关
                            switchi.setImageResource(R.mipmap.icon_notice_close);
                        } else if (status.equals("1")) {
                            //开
                            switchi.setImageResource(R.mipmap.icon_notice_open);
                        }
                        // Refetches the whole list so each row's zsqTz matches the server before
                        // the next tap computes its opposite.
                        getPeople();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(MsgNoticeActivity.this,"WrongMsg",Toast.LENGTH_LONG).show();
            }
        });
    }
}
