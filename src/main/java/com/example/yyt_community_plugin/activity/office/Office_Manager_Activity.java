/*
 * Android screen for managing one community. It lists entry rows, opens a child screen for each
 * row, shows the community name, and lets the user dismiss the community after confirming. On each
 * resume it asks the server for the user's highest permission. The reply decides which rows stay
 * usable and which are greyed out, and it sets the values later forwarded to identity management.
 * The inherited fields str_shared_sqid and str_shared_userId identify the community and user.
 * initView must fill the shared request map before onResume sends it; onCreate running before
 * onResume guarantees that order.
 */
package com.example.yyt_community_plugin.activity.office;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.example.yyt_community_plugin.activity.identitygroup.CommunityFindAndJoinActivity;
import com.example.yyt_community_plugin.activity.identitygroup.IdentityCreate_Activity;
import com.example.yyt_community_plugin.activity.square.CommunityInfoActivity;
import com.example.yyt_community_plugin.activity.square.ManagerLogActivity;
import com.example.yyt_community_plugin.activity.square.PubNoticeActivity;
import com.example.yyt_community_plugin.activity.subCommCheck.Sub_CommCheck_Activity;
import com.example.yyt_community_plugin.activity.subcommunity.Sub_Community_andGroup_Activity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityDataLimit;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SqzlBean;
import com.example.yyt_community_plugin.util.CommonDialog;
import com.example.yyt_community_plugin.util.MessageEvent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Is its own click listener: initView registers every row, the back icon and the dismiss text with
 * this instance, and onClick routes by view id.
 */
public class Office_Manager_Activity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    TextView tx_title;
    /**
     * Transport flags passed unchanged to HttpUtil.getDataFromNet for the permission query: not a
     * GET, empty id, isMini and isForm false; the dismiss and name requests pass their own
     * literals instead.
     */
    Boolean isget = false;
    RelativeLayout re1, re2, re3, re4, re5, re6, re7, re8,re9;
    /**
     * Last permission payload from the server; it stays null until the first successful reply, so
     * a fast tap on identity management forwards null.
     */
    AllMessageForCommunityDataLimit allMsgFromHighest;
    TextView tx_content_1, tx_content_2, tx_content_3, tx_content_4, tx_content_5, tx_content_6, tx_content_7,
     tx_content_8, tx_content_9;
    TextView   tx_disMissComm,txSqName;
    /**
     * Holds the latest community profile from getSqzl, replaced on each successful reply with
     * non-null data.
     */
    private  SqzlBean.DataDTO dataDTO;

    String shopId = "";
    Boolean isMini = false;
    /**
     * Request body built once in initView (sqid, userid, zsqid) and reused for both the permission
     * query and the dismiss request.
     */
    Map<String, Object> theMap = new HashMap<>();
    Boolean isForm = false;
    String str_url_getIcons = Model.getUrlgetIdentityHighestLimit();
    String str_url_dismissCommunity = Model.getUrlDismissTheCommunity();
    /**
     * The next four values start empty and are overwritten only by non-null fields in the
     * permission reply, so missing fields leave the previous value in place.
     */
    String str_sort="";
    String str_remarke="";
    /**
     * Copied from the launching intent's "isGfsq" extra: "0" lets the permission reply decide the
     * dismiss button, "1" hides it, and any other value leaves the layout's default visibility.
     */
    String strIsOrNotGfsq="";
    String seeCount="";
    String speakCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_manager);
        initView();
    }

    @Override
    protected void onResume() {
        // Everything below runs on every resume, not just the first, so the permission and name
        // requests are sent again whenever the user returns from a child screen.
        super.onResume();
        //查询最高等级权限
       requestCheckDevOfficalLimitAddMembers(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        getSqzl();//刷新社区名字
        //解决悬浮问题
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
        // With fitsSystemWindows the root is padded by the system bar insets, and clipToPadding
        // keeps children from drawing into that padding; repeating this on each resume is
        // harmless.
        ViewCompat.setFitsSystemWindows(parentView, true);
        parentView.setClipToPadding(true);
    }

    void initView() {
        strIsOrNotGfsq=getIntent().getStringExtra("isGfsq");
        // Null check so the later equals calls on this field cannot throw when the extra is
        // absent.
        if (strIsOrNotGfsq==null) {
            strIsOrNotGfsq="";
        }
        txSqName = findViewById(R.id.office_set_str11_tx1name);

        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("社区管理");

        re1 = findViewById(R.id.jump_changePhone_re1);
        re1.setOnClickListener(this);
        re2 = findViewById(R.id.jump_smrz_re2);
        re2.setOnClickListener(this);
        re3 = findViewById(R.id.jump_smrz_re3);
        re3.setOnClickListener(this);
        re9 = findViewById(R.id.jump_smrz_re9);
        re9.setOnClickListener(this);
        tx_disMissComm = findViewById(R.id.dismiss_community);
        tx_disMissComm.setOnClickListener(this);
        if (strIsOrNotGfsq.equals("1")) {   //不是管理社区属性则隐藏按钮
            tx_disMissComm.setVisibility(View.GONE);
        }
        // This visibility is only provisional: when the flag is "0", the permission reply later
        // shows the button for remark "5" and hides it otherwise.
        if (strIsOrNotGfsq.equals("0")) {
            tx_disMissComm.setVisibility(View.VISIBLE);
        }
        re4 = findViewById(R.id.jump_smrz_re4);
        re4.setOnClickListener(this);
        re5 = findViewById(R.id.sub_comm_group_5);
        re5.setOnClickListener(this);
        re6 = findViewById(R.id.jump_ckqx_re6);
        re6.setOnClickListener(this);
        re7 = findViewById(R.id.jump_fyqx_re7);
        re7.setOnClickListener(this);
        re8 = findViewById(R.id.jump_indentity_manager_re8);
        re8.setOnClickListener(this);

        //请求参数
        theMap.put("sqid", str_shared_sqid);
        // Neither id is declared here, so both come from BaseActivity; zsqid is always sent as an
        // empty string.
        theMap.put("userid", str_shared_userId);
        theMap.put("zsqid", "");

        tx_content_1 = findViewById(R.id.office_set_str11_tx1);
        tx_content_2 = findViewById(R.id.office_set_str12_tx2);
        tx_content_3 = findViewById(R.id.office_set_str13_tx3);
        tx_content_4 = findViewById(R.id.office_set_str14_tx4);
        tx_content_5 = findViewById(R.id.office_set_str15_tx5);
        tx_content_6 = findViewById(R.id.office_set_str16_tx6);
        tx_content_7 = findViewById(R.id.office_set_str17_tx7);
        tx_content_8 = findViewById(R.id.office_set_str18_tx8);
        tx_content_9 = findViewById(R.id.office_set_str19_tx9);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but a view has one id, so each tap starts at most one
        // action. A row later made unclickable no longer delivers taps here.
        if (view.getId() == R.id.sub_comm_group_5) {  //社区群组
            //选择社区群组
            Intent intent = new Intent(this, Sub_Community_andGroup_Activity.class);
            startActivity(intent);
        }

        // The view-permission and speak-permission rows open the same screen; only the speak row
        // adds fromFlag "limit", so the child can tell them apart.
        if (view.getId() == R.id.jump_ckqx_re6) {    //查看权限
            //表明为普通查看权限
            Intent intent = new Intent(this, Sub_CommCheck_Activity.class);
            startActivity(intent);
        }
        if (view.getId() == R.id.jump_fyqx_re7) {    //放言权限
            Intent intent = new Intent(this, Sub_CommCheck_Activity.class);
            intent.putExtra("fromFlag","limit");
            startActivity(intent);
        }
        if (view.getId() == R.id.jump_indentity_manager_re8) {    //身份管理
            // Forwards the values captured from the most recent permission reply; before any reply
            // they are empty strings and a null payload.
            Intent intent = new Intent(this, IdentityCreate_Activity.class);
            intent.putExtra("remarkeFlag",str_remarke);
            intent.putExtra("sortFlag",str_sort);
            intent.putExtra("seeFlag",seeCount);
            intent.putExtra("speakFlag",speakCount);
            intent.putExtra("allMsg_fromAppSfzLb", allMsgFromHighest);
            startActivity(intent);
        }
        if (view.getId() == R.id.jump_smrz_re9) {  //黑名单管理
            startActivity(new Intent(this, OfficeManagerBlackListActivity.class));
        }

        if (view.getId() == R.id.jump_smrz_re4) {//加圈与退圈
            startActivity(new Intent(this, CommunityFindAndJoinActivity.class));
        }
        if (view.getId() == R.id.jump_smrz_re3) {
            Intent intent = new Intent(this, PubNoticeActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.jump_smrz_re2) {
            Intent intent = new Intent(this, ManagerLogActivity.class);
            startActivity(intent);
        }

        if (view.getId() == R.id.jump_changePhone_re1) {
            Intent intent = new Intent(this, CommunityInfoActivity.class);
            startActivity(intent);
        }

        // Only opens a confirmation dialog; the network request is sent from that dialog's
        // positive button.
        if (view.getId() == R.id.dismiss_community) {  //解散社区
            makeSureSec();
        }

        if (view.getId() == R.id.img_btn_back) {
            finish();
        }
    }

    /**
     * Parameter names shadow the fields of the same names, so inside this method isget, isMini and
     * theMap are the passed values; Model.URL is put in front of the relative url.
     */
    void requestCheckDevOfficalLimitAddMembers(String url, Boolean isget, String str_id, Boolean isMini,
                                               Boolean IsFormEnc, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, isget, str_id, isMini, IsFormEnc, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null response is ignored silently, and so is a payload that maps to null. The
                // UI then keeps whatever state it had.
                if (response != null) {

                    // fastjson parses the raw text into a tree first and then maps it onto the
                    // bean; response fields the bean lacks are dropped.
                    JSONObject jsonObj = JSONObject.parseObject(response);
                    AllMessageForCommunityBeanData getJsonContent = JSON.toJavaObject(jsonObj, AllMessageForCommunityBeanData.class);
                    if (getJsonContent != null) {
                        if (getJsonContent.getData() != null) {
                            allMsgFromHighest = getJsonContent.getData();
                            // Each counter is copied only when present, so a missing field keeps
                            // the value from an earlier resume.
                            if (getJsonContent.getData().getSeeCount()!= null){
                                seeCount = getJsonContent.getData().getSeeCount();
                            }
                            if (getJsonContent.getData().getSpeakCount()!= null){
                                speakCount = getJsonContent.getData().getSpeakCount();
                            }
                            if (getJsonContent.getData().getRemark() != null) {
                                // Only for the "0" flag does the remark control the dismiss button
                                // and cut processing short. Remark "5" shows it; then 5 > 3
                                // returns early, so sort is not stored and no row is greyed.
                                // Remark "4" hides the button and also returns.
                                if (strIsOrNotGfsq.equals("0")) {
                                    str_remarke = getJsonContent.getData().getRemark();
                                    if (str_remarke.equals("5")) {
                                        tx_disMissComm.setVisibility(View.VISIBLE);
                                    }else {
                                        tx_disMissComm.setVisibility(View.GONE);
                                    }
                                    if (Integer.valueOf(str_remarke)>3) { //等级大于3时不再处理
                                        return;
                                    }
                                }

                                // Reached for the "0" flag with remark 3 or lower, and for every
                                // other flag whatever the remark. For a non-"0" flag with remark
                                // "5", nothing below changes because only remark 2 is handled.
                                if (getJsonContent.getData().getRemark() != null) {
                                    str_remarke = getJsonContent.getData().getRemark();
                                    // Remark 2 is the only level that restricts rows: row 4 is
                                    // always disabled, and every other row follows its own flag,
                                    // where "1" keeps the primary color and any other value greys
                                    // it and makes it unclickable. Remarks 1 and 3 leave all rows
                                    // as they are.
                                    if (Integer.valueOf(str_remarke)==2){   //按各项权限设置可用状态
                                        tx_content_4.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                        re4.setClickable(false);

                                        // Rows are never made clickable again by this method, so a
                                        // row disabled on one resume stays disabled for the life
                                        // of the activity even if a later reply grants it.
                                        if (getJsonContent.getData().getSqSetting().equals("1")) {
                                            tx_content_1.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re1.setClickable(false);
                                        }
                                        if (getJsonContent.getData().getManagementLog().equals("1")) {
                                            tx_content_2.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_2.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re2.setClickable(false);
                                        }
                                        if (getJsonContent.getData().getGlobal().equals("1")) {
                                            tx_content_3.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_3.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re3.setClickable(false);
                                        }
                                        if (getJsonContent.getData().getManageZsqfz().equals("1")) { //社区分组
                                            tx_content_5.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_5.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re5.setClickable(false);
                                        }
                                        //黑名单
                                        if (getJsonContent.getData().getBlackmail().equals("1")) {
                                            tx_content_9.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_9.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re9.setClickable(false);
                                        }
                                        // One flag covers three rows: manageSfz "0" greys and
                                        // disables view permission, speak permission and identity
                                        // management together.
                                        if (getJsonContent.getData().getManageSfz().equals("1")) {
                                            tx_content_6.setTextColor(getResources().getColor(R.color.text_level_one));
                                            tx_content_7.setTextColor(getResources().getColor(R.color.text_level_one));
                                            tx_content_8.setTextColor(getResources().getColor(R.color.text_level_one));
                                        } else {
                                            tx_content_6.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            tx_content_7.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            tx_content_8.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                            re6.setClickable(false);
                                            re7.setClickable(false);
                                            re8.setClickable(false);
                                        }
                                    }
                                }
                            }

                            // Stored only when the early return above was not taken, so for the
                            // "0" flag with remark above 3 the previous sort value remains.
                            if (getJsonContent.getData().getSort() != null) {
                                str_sort = getJsonContent.getData().getSort();
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(Office_Manager_Activity.this, "WrongMsg", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Same calling pattern as the permission query, but only the reply's code matters; the payload
     * is mapped to the same bean just to read it.
     */
    void requestDismissCommunity(String url, Boolean isget, String str_id, Boolean isMini,
                                                Boolean IsFormEnc, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, isget, str_id, isMini, IsFormEnc, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {

                    JSONObject jsonObj = JSONObject.parseObject(response);
                    AllMessageForCommunityBeanData getJsonContent = JSON.toJavaObject(jsonObj, AllMessageForCommunityBeanData.class);
                    if (getJsonContent != null) {
                        // The code is compared as a string. Any other code, or a missing one,
                        // produces no message and leaves the screen open.
                        if (getJsonContent.getCode() != null && getJsonContent.getCode().equals("200")) {
                                    showCustomToast("解散成功");
                                    // Broadcasts event "1135" on the default EventBus so other
                                    // subscribers can react to the dismissal before this screen
                                    // closes.
                                    EventBus.getDefault().post(new MessageEvent("1135"));
                                    finish();
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(Office_Manager_Activity.this, "WrongMsg", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
    /**
     * Builds and shows a two-button dialog: "取消" only closes it, and "解散" sends the dismiss
     * request.
     */
    public void makeSureSec() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("解散后无法撤销，确认解散吗？");


        builder.setButtonColor1();
        builder.setPositiveButton("解散", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The ids are appended to the path instead of going in the body. For sqid "12" and
                // userId "7" the path ends in "12/7", and it is sent as a GET with theMap.
                requestDismissCommunity(str_url_dismissCommunity+str_shared_sqid+"/"+str_shared_userId,
                        true, "", false, false, theMap);

            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();


    }



    /**
     * Fetches the community profile with a fresh empty parameter map and the id appended to the
     * path, then shows the community name.
     */
    private void getSqzl() {
        Map<String, Object> params = new HashMap<>();
        HttpUtil.getDataFromNet(Model.getSqzlUrl()+"/"+str_shared_sqid, true, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // Gson is used here, unlike the fastjson parsing above. Code is compared as a
                // number, 200, rather than as the string "200".
                SqzlBean bean = new Gson().fromJson(response, SqzlBean.class);
                // A null or empty response makes bean null, which yields no update.
                if (bean != null && bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        dataDTO = bean.getData();
                        // An empty or missing name clears the label instead of keeping the old
                        // text, so a stale name is not left on screen.
                        if (!TextUtils.isEmpty(bean.getData().getSqName())) {
                            txSqName.setText(bean.getData().getSqName());
                        } else {
                            txSqName.setText("");
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // Every request on this screen reports failure with the same fixed toast; nothing
                // is retried, and the next resume sends the requests again.
                Toast.makeText(Office_Manager_Activity.this, "WrongMsg", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

}
