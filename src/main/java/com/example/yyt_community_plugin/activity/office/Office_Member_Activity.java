/*
 * Builds the list adapter around members, then posts the community and user ids once and refills
 * that list in place on a "200" reply. The screen's only result is the invite code, set just
 * before finishing; every other way out leaves the default canceled result.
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
 * Members of the current community: POST /sys/AppUser/cyxx {sqid, userid}, one row per member
 * with the role name. "Invite" returns result 0x5002 so the community page opens its invite popup.
 */
public class Office_Member_Activity extends BaseActivity {
    /**
     * Public so the calling page can compare its result code against it.
     */
    public static final int RESULT_INVITE = 0x5002;
    List<OfficalData> members = new ArrayList<>();
    BaseQuickAdapter<OfficalData, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_member);
        findViewById(R.id.office_member_invite).setOnClickListener(v -> {
            // The result is set before finish() so that it reaches the caller.
            setResult(RESULT_INVITE);
            finish();
        });
        RecyclerView list = findViewById(R.id.office_member_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<OfficalData, BaseViewHolder>(android.R.layout.simple_list_item_1, members) {
            @Override
            protected void convert(BaseViewHolder helper, OfficalData member) {
                // A null role adds nothing; otherwise the role follows the name after two spaces.
                String role = member.getRoleName() == null ? "" : "  " + member.getRoleName();
                helper.setText(android.R.id.text1, member.getUserName() + role);
            }
        };
        list.setAdapter(adapter);
        // The request is sent once, from onCreate, so the list is not refreshed while the page
        // stays open.
        Map<String, Object> theMap = new HashMap<>();
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlgetAllMembersList(), false, "", false, false, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Offical offical = response == null ? null : JSON.toJavaObject(JSONObject.parseObject(response), Offical.class);
                // A code other than "200", or a missing data list, leaves the rows unchanged,
                // which at first means an empty list.
                if (offical != null && "200".equals(offical.getCode()) && offical.getData() != null) {
                    members.clear();
                    members.addAll(offical.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(Office_Member_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
