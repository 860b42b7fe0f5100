/*
 * Runs a test login screen: each of eleven items logs in as a fixed user id by storing it in the
 * static Model.USERID and calling requestApi. requestApi sends the login request through HttpUtil.
 * On any non-null response it copies the response's data into this activity's fields and opens
 * MainForJumpInActivity with those fields as extras. The fields are shared between onClick and the
 * asynchronous callback. Because of that, values from an earlier response carry over when a later
 * response has no data.
 */
package com.example.yyt_community_plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.Model;

import java.util.HashMap;
import java.util.Map;

public class MainTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tx_see gets no click listener; the callback only writes progress text into it.
     */
    TextView tx_c1, tx_c2, tx_c3, tx_c4, tx_c5, tx_c6, tx_c7, tx_c8, tx_c9, tx_c10, tx_c11, tx_see;
    /**
     * Holds the tapped item's id until the response replaces it with its own userid; it is sent on
     * as the "user_Id" extra.
     */
    String theUseId = "";
    String str_userId;
    /**
     * Sent as the parameter map on every login request; nothing in this class adds entries to it.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * Null until a response with data arrives; each later response with data overwrites them, and
     * they are forwarded as extras.
     */
    String level1, level2, level3, level4, offical_id;
    /**
     * Read once when the instance is created, so the tapped id is appended to this same prefix on
     * every request.
     */
    String str_url_getIcons = Model.getUrlLogin();
    Boolean isget = true;
    String shopId = "";
    Boolean isMini = false, isForm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.test_main);
        tx_c1 = findViewById(R.id.userid_item1);
        tx_c2 = findViewById(R.id.userid_item2);
        tx_c3 = findViewById(R.id.userid_item3);
        tx_c4 = findViewById(R.id.userid_item4);
        tx_c5 = findViewById(R.id.userid_item5);
        tx_c6 = findViewById(R.id.userid_item6);
        tx_c7 = findViewById(R.id.userid_item7);
        tx_c8 = findViewById(R.id.userid_item8);
        tx_c9 = findViewById(R.id.userid_item9);
        tx_c10 = findViewById(R.id.userid_item10);
        tx_c11 = findViewById(R.id.userid_item11);
        tx_see = findViewById(R.id.userid_itemfq1);
        tx_c1.setOnClickListener(this);
        tx_c2.setOnClickListener(this);
        tx_c3.setOnClickListener(this);
        tx_c4.setOnClickListener(this);
        tx_c5.setOnClickListener(this);
        tx_c6.setOnClickListener(this);
        tx_c7.setOnClickListener(this);
        tx_c8.setOnClickListener(this);
        tx_c9.setOnClickListener(this);
        tx_c10.setOnClickListener(this);
        tx_c11.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 每个条目以固定的测试用户ID请求登录
        if (v.getId() == R.id.userid_item1) {
            // Example: tapping userid_item1 sets both ids to "61428" and requests the login path
            // with "61428" appended, all under Model.URL.
            theUseId = "61428";
            Model.USERID = "61428";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item2) {
            theUseId = "61427";
            Model.USERID = "61427";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item3) {
            theUseId = "61512";
            Model.USERID = "61512";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item4) {
            theUseId = "19926";
            Model.USERID = "19926";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item5) {
            theUseId = "48388";
            Model.USERID = "48388";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item6) {
            theUseId = "48386";
            Model.USERID = "48386";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item7) {
            theUseId = "48384";
            Model.USERID = "48384";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item8) {
            theUseId = "48382";
            Model.USERID = "48382";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item9) {
            // Item 9 sends the same id as item 2, so both items start the same login.
            theUseId = "61427";
            Model.USERID = "61427";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item10) {
            theUseId = "45319";
            Model.USERID = "45319";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }
        if (v.getId() == R.id.userid_item11) {
            theUseId = "2961";
            Model.USERID = "2961";
            requestApi(str_url_getIcons + theUseId, isget, shopId, isMini, isForm, theMap);
        }

    }

    /**
     * Its parameters shadow the fields of the same names, so the fields are read only through the
     * arguments passed by onClick.
     */
    void requestApi(String url, Boolean get, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, get, shopId, isMini, isForm, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null result does nothing at all: no navigation and no toast.
                if (result != null) {
                    // Throws if the result is not valid JSON. A response without "data" leaves the
                    // fields as they were.
                    JSONObject jb = JSONObject.parseObject(result);
                    AllMessageForCommunityBeanData bean = JSON.toJavaObject(jb, AllMessageForCommunityBeanData.class);
                    if (bean != null && bean.getData() != null) {
                        level1 = bean.getData().getKtsq();
                        level2 = bean.getData().getCjsq();
                        level3 = bean.getData().getFtqx();
                        level4 = bean.getData().getGfyy();
                        offical_id = bean.getData().getSqid();
                        theUseId = bean.getData().getUserid();
                        // This text is replaced by "执行了4" just before navigation, so it stays on
                        // screen only briefly.
                        tx_see.setText("执行了1");
                        str_userId = bean.getData().getSqid();
                        // Commits the editor inherited from BaseActivity; this method puts nothing
                        // into it first.
                        editor.commit();
                    }

                    // Navigation runs for every parsed non-null result, even one without data.
                    // Example: if the first tap's response has no data, the level and offical_id
                    // extras are null, and user_Id is still the tapped id.
                    Intent intent = new Intent(MainTestActivity.this, MainForJumpInActivity.class);
                    intent.putExtra("level_item1", level1);
                    intent.putExtra("level_item2", level2);
                    intent.putExtra("level_item3", level3);
                    intent.putExtra("level_item4", level4);
                    intent.putExtra("user_Id", theUseId);
                    intent.putExtra("str_offical_iid_", offical_id);
                    tx_see.setText("执行了4");
                    startActivity(intent);

                }
            }

            @Override
            public void onFail() {
                // A failed request shows only a toast; the fields and Model.USERID keep the values
                // set before the request.
                Toast.makeText(MainTestActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
