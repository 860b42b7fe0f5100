/*
 * Lets a user choose one of two community join methods: row re1 stands for "1" and row re2 for
 * "0". initView reads the old method and two hunt values from intent extras, and marks the row
 * matching the old method. Each tap marks its row, records the choice in strflag, and sends a save
 * request. The request carries the old and new method, the hunt values and BaseActivity's shared
 * sqid and userId, while an uncancellable loading dialog shows. Leaving through the back icon or
 * back press returns result code 1007 with the new and old methods.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  功能：社区-发现与加入
 *
 */
public class CommunityFindAndJoinSecActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title;
    ImageView img_back;
    /**
     * Resolved once per instance, so both rows post to the same endpoint.
     */
    String str_url_findAndjoin = Model.getUrlEnjoyMethod();
    /**
     * Reused by both rows; each tap rewrites all seven keys, so no value carries over from the
     * other row.
     */
    Map<String, Object> theMapSave = new HashMap<>();
    ImageView ig1,ig2;
    RelativeLayout re1,re2;
    /**
     * strflag stays null until a row is tapped, so a caller can receive a null "join" extra.
     */
    String strflag,strflagold;
    /**
     * Filled from the "h_1" and "hold_1" extras and sent unchanged with every save.
     */
    String str_hunt = "", str_huntold = "";//狩猎
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findandjoin_commsec);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first child of the content frame is the inflated layout root. Marking it to fit
        // system windows, on every resume, makes it take the system-bar insets as padding.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    void initView() {
        str_hunt = getIntent().getStringExtra("h_1");
        str_huntold = getIntent().getStringExtra("hold_1");
        strflagold = getIntent().getStringExtra("flaggs");
        // Null extras become "", so the equals checks below cannot throw and the request map never
        // holds null for these keys.
        if (str_hunt == null) {
            str_hunt = "";
        }
        if (str_huntold == null) {
            str_huntold = "";
        }
        if (strflagold == null) {
            strflagold = "";
        }
        tx_title = findViewById(R.id.title_name);
        tx_title.setText("社区发现与加入方式");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        re1 = findViewById(R.id.comm_find_sec_re1);
        re2 = findViewById(R.id.comm_find_sec_re2);
        ig1 = findViewById(R.id.the_cfind_img_icon1);
        ig2 = findViewById(R.id.the_cfind_img_icon2);
        re1.setOnClickListener(this);
        re2.setOnClickListener(this);
        // Any other value, including "", leaves both icons as the layout defines them.
        if (strflagold.equals("1")) {
            ig1.setVisibility(View.VISIBLE);
            ig2.setVisibility(View.GONE);
        }
        if (strflagold.equals("0")) {
            ig1.setVisibility(View.GONE);
            ig2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // 结果须在 finish 之前设置
        Intent intent = new Intent();
        // This is the same result the back icon in onClick returns, so both ways out report the
        // same data.
        intent.putExtra("join",strflag);
        intent.putExtra("joinold",strflagold);
        setResult(1007,intent );
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_back) {
            /**
             * 返回所选的加入方式
             */
            Intent intent = new Intent();
            intent.putExtra("join",strflag);
            intent.putExtra("joinold",strflagold);
            setResult(1007,intent );
            finish();
        }
        /**
         * 选中加入方式后提交保存
         */
        if (v.getId() == R.id.comm_find_sec_re1) {
            // The icons change before the request is sent and are not changed back if the save
            // fails.
            ig1.setVisibility(View.VISIBLE);
            ig2.setVisibility(View.GONE);
            theMapSave.put("hunt",str_hunt);
            theMapSave.put("huntOld",str_huntold);
            theMapSave.put("keep", "");
            theMapSave.put("sqJoinMethodOld", strflagold);
            theMapSave.put("sqJoinMethod", "1");
            // Recorded right away, so the "join" extra reflects the last tap even when its save
            // failed.
            strflag = "1";
            // str_shared_sqid and str_shared_userId come from BaseActivity; this class only reads
            // them.
            theMapSave.put("sqid", str_shared_sqid);
            theMapSave.put("userId", str_shared_userId);
            theMapSave.put("zsqid", "");
            requestSave(str_url_findAndjoin, false, "", false, false, theMapSave);
            showLoadingDialogNoCancle("");
        }
        if (v.getId() == R.id.comm_find_sec_re2) {
            ig1.setVisibility(View.GONE);
            ig2.setVisibility(View.VISIBLE);
            theMapSave.put("hunt",str_hunt);
            theMapSave.put("huntOld",str_huntold);
            theMapSave.put("keep", "");
            theMapSave.put("sqJoinMethodOld", strflagold);
            theMapSave.put("sqJoinMethod", "0");
            strflag = "0";
            theMapSave.put("sqid", str_shared_sqid);
            theMapSave.put("userId", str_shared_userId);
            theMapSave.put("zsqid", "");
            // This row is built like re1's, differing only in sending "0" as the new method.
            requestSave(str_url_findAndjoin, false, "", false, false, theMapSave);
            showLoadingDialogNoCancle("");
        }


    }

    /**
     * 保存社区加入方式
     */
    public void requestSave(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> theMapSave) {
        // Every branch below closes the loading dialog opened by onClick.
        HttpUtil.getDataFromNet(Model.URL + url, isget, shopId, isMini, isForm, theMapSave, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject jb = JSONObject.parseObject(result);
                    SubCommBean bean = JSON.toJavaObject(jb, SubCommBean.class);
                    dismissLoadingDialog();
                    if (bean != null){
                        // The dialog is closed on every response. A code other than "200" also
                        // shows an error.
                        if (bean.getCode() == null || !bean.getCode().equals("200")){
                            Toast.makeText(CommunityFindAndJoinSecActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CommunityFindAndJoinSecActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // A null result closes the dialog without any message.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                // Unlike a null result, a failed request also shows an error toast.
                Toast.makeText(CommunityFindAndJoinSecActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

}
