/*
 * Runs a screen for managing one sub-community, identified by the "zsqid" intent extra, with five
 * setting rows and a delete action. On creation it asks the server which management rights the
 * current user holds, then makes rows unclickable and grey to match. On every resume it reloads
 * the sub-community's details into the row labels. Renaming and deleting go through bottom dialogs
 * that reuse the same request method as the detail load; the shared flag field tells that method's
 * success handler which action a response answers. A successful rename or delete is announced as
 * an EventBus MessageEvent, and a delete also closes the screen.
 */
package com.example.yyt_community_plugin.activity.subcommunity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity;
import com.example.yyt_community_plugin.activity.subCommCheck.SubCommunityLimitActivity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.util.MessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ManagementSubCommunityActivity extends BaseActivity implements View.OnClickListener {
    TextView tx_title;
    ImageView img_back;
    /**
     * Row containers in screen order: re1 opens the rename dialog, re2 and re3 open other screens
     * with this sub-community id, and re4 and re5 both open SubCommunityLimitActivity.
     */
    RelativeLayout re1, re2, re3, re4, re5;
    /**
     * Row titles. The permission response greys these to show that the matching row was made
     * unclickable.
     */
    TextView txLevel1;
    TextView txLevel2;
    TextView txLevel3;
    TextView txLevel4;
    TextView txLevel5;
    /**
     * Row value labels, filled by the detail response in requestDelete. The text of txc4 and txc5
     * is read back in onClick to choose the extra passed to the limit screen.
     */
    TextView txc1;
    TextView txc2;
    TextView txc3;
    TextView txc4;
    TextView txc5;

    EditText ed_name;
    TextView txCountContent;
    TextView tx1;
    TextView tx2;
    Dialog dialogx;

    /**
     * Text the rename field holds when the dialog is inflated, compared against every edit to
     * decide whether the confirm button is enabled.
     */
    String oldName;
    String str_title;
    String str_zsqId;
    TextView txManagment;
    Dialog dialog;
    TextView txc1xx, txc2xx, txcancel;
    /**
     * theMap carries sqid, userid and zsqid for the permission request. theMaps gets no entries in
     * this file, because the other requests put their parameters in the URL path.
     */
    Map<String, Object> theMap = new HashMap<String, Object>();
    Map<String, Object> theMaps = new HashMap<String, Object>();

    String str_url_higiest = Model.getUrlgetIdentityHighestLimit();
    String str_url_delete = Model.getUrlDeleteSubCommunity();
    String str_url_subList = Model.getUrlSubCommListShow();
    String str_url_editname = Model.getUrlEditSubCommName();
    /**
     * Routes requestDelete responses: 1 while the rename dialog is open, 2 after delete is
     * confirmed, and 0 otherwise, when only the detail refresh runs.
     */
    int flag = 0;
    /**
     * Name last submitted for a rename, kept so the success handler can show it without reading
     * the field again.
     */
    String editname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_subcommunity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens opened in onClick, so their
        // changes show up in the labels. Only the detail-refresh part of the success handler
        // applies while flag is 0.
        requestDelete(str_url_subList + str_zsqId, true, "", false, false, theMaps);
        // Takes the view set by setContentView and makes it fit system windows, so it is padded
        // clear of the status bar. Clipping to padding keeps children from drawing under that bar.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    void initView() {
        str_title = getIntent().getStringExtra("title");
        str_zsqId = getIntent().getStringExtra("zsqid");
        if (str_title == null) {
            str_title = null;
        }

        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("管理" + str_title);

        // str_shared_sqid and str_shared_userId come from BaseActivity. Together with the
        // sub-community id they form the body of the permission query.
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        theMap.put("zsqid", str_zsqId);
        // Issued once per creation, not in onResume, so rights are not rechecked when the user
        // comes back from another screen.
        requestCheckDevOfficalLimitAddMembers(str_url_higiest, false, "", false, false, theMap);

        re1 = (RelativeLayout) findViewById(R.id.zishequ_rec1);
        re2 = (RelativeLayout) findViewById(R.id.zishequ_rec2);
        re3 = (RelativeLayout) findViewById(R.id.zishequ_rec3);
        re4 = (RelativeLayout) findViewById(R.id.zishequ_rec4);
        re5 = (RelativeLayout) findViewById(R.id.zishequ_rec5);

        re1.setOnClickListener(this);
        re2.setOnClickListener(this);
        re3.setOnClickListener(this);
        re4.setOnClickListener(this);
        re5.setOnClickListener(this);

        txLevel1 = findViewById(R.id.zsq_txlevel1);
        txLevel2 = findViewById(R.id.zsq_txlevel2);
        txLevel3 = findViewById(R.id.zsq_txlevel3);
        txLevel4 = findViewById(R.id.zsq_txlevel4);
        txLevel5 = findViewById(R.id.zsq_txlevel5);
        txc1 = findViewById(R.id.zsq_txcontent1);
        txc2 = findViewById(R.id.zsq_txcontent2);
        txc3 = findViewById(R.id.zsq_txcontent3);
        txc4 = findViewById(R.id.zsq_txcontent4);
        txc5 = findViewById(R.id.zsq_txcontent5);
        txManagment = findViewById(R.id.zsq_deletle_management);
        txManagment.setOnClickListener(this);
    }

    /**
     * Remark and sort values from the permission response. The remark selects which rows are
     * disabled: "2" and "3" have branches, and any other value leaves every row enabled.
     */
    String str_remarke_get;
    String str_sort_get;

    @Override
    public void onClick(View view) {
        // The checks are independent ifs, and a click matches at most one id, so only one branch
        // runs.
        if (view.getId() == R.id.img_btn_back) {
            finish();
        }
        if (view.getId() == R.id.zsq_deletle_management) {
            show(this);
        }
        if (view.getId() == R.id.zishequ_rec1) {
            // Set before the dialog opens so the rename response is routed to the flag-1 handling.
            // Dismissing the dialog puts it back to 0.
            flag = 1;
            showx(this);
        }
        if (view.getId() == R.id.zishequ_rec2) {
            Intent intent = new Intent(this, ChoiceSubCommActivity.class);
            intent.putExtra("identity_zsq", str_zsqId);
            startActivity(intent);
        }
        if (view.getId() == R.id.zishequ_rec3) {
            Intent intent = new Intent(this, IdentityCreate_GuanliActivity.class);
            intent.putExtra("identity_str_fromAlreadyExitIdentityToAddMembers", "yeszsq");
            intent.putExtra("from_guanliyuanActivity_rid", "-1");
            intent.putExtra("identity_zsq", str_zsqId);
            startActivity(intent);
        }
        if (view.getId() == R.id.zishequ_rec4) {
            Intent intent = new Intent(this, SubCommunityLimitActivity.class);
            // Maps the label back to the server setting. Example: an isAllSee of "0" gives "全部成员",
            // which contains "全", so "1" is passed; any other isAllSee gives "指定成员" and "0". If
            // the details have not loaded, neither character matches and the extra is left out.
            String txcon = txc4.getText().toString().trim();
            if (txcon.contains("指")) {
                intent.putExtra("members_flag_sub", "0");
            }
            if (txcon.contains("全")) {
                intent.putExtra("members_flag_sub", "1");
            }
            intent.putExtra("check_zsqids", str_zsqId);
            // The only difference from the re5 launch is this empty from_where, against "yes"
            // there; the re5 launch also reads txc5 instead of txc4.
            intent.putExtra("from_where", "");
            startActivity(intent);
        }
        if (view.getId() == R.id.zishequ_rec5) {
            Intent intent = new Intent(this, SubCommunityLimitActivity.class);
            String txcon = txc5.getText().toString().trim();
            if (txcon.contains("指")) {
                intent.putExtra("members_flag_sub", "0");
            }
            if (txcon.contains("全")) {
                intent.putExtra("members_flag_sub", "1");
            }
            intent.putExtra("check_zsqids", str_zsqId);
            intent.putExtra("from_where", "yes");
            startActivity(intent);
        }
    }

    // Loads the user's permissions in this sub-community and greys out the entries they may not use
    void requestCheckDevOfficalLimitAddMembers(String urlpath, Boolean _isShowLoad, String backupJson, Boolean _canCache, Boolean _isForceCache, Map<String, Object> Map) {
        HttpUtil.getDataFromNet(Model.URL + urlpath, _isShowLoad, backupJson, _canCache, _isForceCache, Map, new Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                // A null body is ignored silently. Nested null checks make a response without
                // data, remark or sort leave the rows as they are.
                if (arg0 != null) {
                    JSONObject bodyjson = JSONObject.parseObject(arg0);
                    AllMessageForCommunityBeanData dataBody = JSON.toJavaObject(bodyjson, AllMessageForCommunityBeanData.class);
                    if (dataBody != null) {
                        if (dataBody.getData() != null) {
                            if (dataBody.getData().getRemark() != null) {
                                str_remarke_get = dataBody.getData().getRemark();
                                // Remark "3" first disables rows 2–4 unconditionally, then
                                // re-enables only what the returned flags grant. Rows 1 and 5 are
                                // never touched in this branch.
                                if (str_remarke_get.equals("3")) {
                                    String manageSfz = dataBody.getData().getManageSfz();
                                    String manageZsqfz = dataBody.getData().getManageZsqfz();
                                    String zsqMangeDelete = dataBody.getData().getZsqMangeDelete();

                                    re2.setClickable(false);
                                    re3.setClickable(false);
                                    re4.setClickable(false);
                                    txLevel2.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    txLevel3.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    txLevel4.setTextColor(getResources().getColor(R.color.text_level_two_sec));

                                    // Compared null-safely, so a missing zsqMangeDelete counts as
                                    // no right and the delete action stays grey and unclickable.
                                    if (zsqMangeDelete != null && zsqMangeDelete.equals("1")) {
                                        txManagment.setTextColor(getResources().getColor(R.color.text_level_one));
                                        txManagment.setClickable(true);
                                    } else {
                                        txManagment.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txManagment.setClickable(false);
                                    }
                                    // With manageSfz "1", row 4 is turned back on after the
                                    // blanket disable above, giving the title its normal colour
                                    // again.
                                    if (manageSfz != null) {
                                        if (manageSfz.equals("1")) {
                                            txLevel4.setTextColor(getResources().getColor(R.color.text_level_one));
                                            re4.setClickable(true);
                                        }
                                    }
                                }
                                // Remark "2" handles three combinations of manageSfz and
                                // manageZsqfz. Any other pair, such as both "0" or a null value,
                                // disables nothing.
                                if (str_remarke_get.equals("2")) {
                                    String manageSfz = dataBody.getData().getManageSfz();
                                    String manageZsqfz = dataBody.getData().getManageZsqfz();
                                    // Only manageSfz: rows 1–3 and the delete action are off,
                                    // leaving rows 4 and 5.
                                    if ("1".equals(manageSfz) && "0".equals(manageZsqfz)) {
                                        re1.setClickable(false);
                                        re2.setClickable(false);
                                        re3.setClickable(false);
                                        txLevel1.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel2.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel3.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txManagment.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txManagment.setClickable(false);
                                    }
                                    // Only manageZsqfz: rows 2–5 are off, leaving rename and
                                    // delete.
                                    if ("1".equals(manageZsqfz) && "0".equals(manageSfz)) {
                                        re2.setClickable(false);
                                        re3.setClickable(false);
                                        re4.setClickable(false);
                                        re5.setClickable(false);
                                        txLevel2.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel3.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel4.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel5.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                    // Both rights: only rows 2 and 3 are off.
                                    if ("1".equals(manageSfz) && "1".equals(manageZsqfz)) {
                                        re2.setClickable(false);
                                        re3.setClickable(false);
                                        txLevel2.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                        txLevel3.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            }
                            if (dataBody.getData().getSort() != null) {
                                str_sort_get = dataBody.getData().getSort();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // Both request methods report a failure the same way, with a toast, and leave the
                // labels unchanged.
                Toast.makeText(ManagementSubCommunityActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Shared request for loading details, renaming and deleting; flag selects how a success is handled
    void requestDelete(String urlpath, Boolean _isShowLoad, String backupJson, Boolean _canCache, Boolean _isForceCache, Map<String, Object> Map) {
        HttpUtil.getDataFromNet(Model.URL + urlpath, _isShowLoad, backupJson, _canCache, _isForceCache, Map, new Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                if (arg0 != null) {
                    JSONObject bodyjson = JSONObject.parseObject(arg0);
                    AllMessageForCommunityBeanData dataBody = JSON.toJavaObject(bodyjson, AllMessageForCommunityBeanData.class);
                    // Rename result. flag is not cleared here; the dismiss below triggers the
                    // dialog's dismiss listener, which sets it to 0.
                    if (flag == 1) {
                        if (dataBody != null) {
                            if (dataBody.getCode() != null) {
                                if (dataBody.getCode().equals("200")) {
                                    // Only a code of "200" counts as success. On any other code
                                    // the dialog stays open with the typed name, so the user can
                                    // retry.
                                    txc1.setText(editname);
                                    tx_title.setText("管理" + editname);
                                    dialogx.dismiss();
                                    showCustomToast("编辑成功");
                                    MessageEvent messageEvent = new MessageEvent(editname);
                                    // Posts the new name so other screens subscribed on EventBus
                                    // can update it.
                                    EventBus.getDefault().post(messageEvent);
                                }
                            }
                        }
                    }
                    if (flag == 2) {//删除
                        // Cleared before the code is checked, so a failed delete leaves the dialog
                        // open with the flag back at 0.
                        flag = 0;
                        if (dataBody != null) {
                            if (dataBody.getCode() != null) {
                                if (dataBody.getCode().equals("200")) {
                                    dialog.dismiss();
                                    showCustomToast("删除成功");
                                    // Posts a fixed marker string rather than a name, then closes
                                    // this screen.
                                    MessageEvent messageEvent = new MessageEvent("manageFromDelete");
                                    EventBus.getDefault().post(messageEvent);
                                    finish();
                                }
                            }
                        }
                    }
                    // Runs after either action branch as well as on a plain load. If a rename
                    // response also carries zsqName, that value replaces the name just written to
                    // txc1.
                    if (dataBody != null) {
                        if (dataBody.getData() != null) {
                            if (dataBody.getData().getZsqName() != null) {
                                txc1.setText(dataBody.getData().getZsqName());
                            }
                            if (dataBody.getData().getZsqFzName() != null) {
                                txc2.setText(dataBody.getData().getZsqFzName());
                            } else {
                                txc2.setText("无分组");
                            }
                            if (dataBody.getData().getZsqCount() != null) {
                                // Example: a zsqCount of 12 shows as "12名成员".
                                txc3.setText(dataBody.getData().getZsqCount() + "名成员");
                            }
                            if (dataBody.getData().getIsAllSee() != null) {
                                // Only "0" means all members; any other non-null value shows
                                // "指定成员". A null value leaves the label unchanged.
                                if (dataBody.getData().getIsAllSee().equals("0")) {
                                    txc4.setText("全部成员");
                                } else {
                                    txc4.setText("指定成员");
                                }
                            }
                            if (dataBody.getData().getIsAllSpeak() != null) {
                                if (dataBody.getData().getIsAllSpeak().equals("0")) {
                                    txc5.setText("全部成员");
                                } else {
                                    txc5.setText("指定成员");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(ManagementSubCommunityActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void show(Context context) {
        View view = View.inflate(context, R.layout.dialog_delete_subcommu, null);
        // Each call builds a new dialog and overwrites the field, so the delete handler dismisses
        // whichever dialog was opened last.
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Anchored at the bottom of the screen and stretched to full width, with height following
        // the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(lp.width, lp.height);
        txc1xx = view.findViewById(R.id.sub_comm_create_group1);
        txc2xx = view.findViewById(R.id.sub_comm_create_dev2);
        txcancel = view.findViewById(R.id.sub_comm_create_cancel);

        txc2xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is set after the request is issued. The success handler reads it when the
                // response arrives, so this depends on the callback running after this click
                // handler returns. Example: id "12" and user "7" give str_url_delete + "12/7".
                requestDelete(str_url_delete + str_zsqId + "/" + str_shared_userId, true, "", false, false, theMaps);
                flag = 2;
            }
        });
        txcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showx(Context context) {
        View view = View.inflate(context, R.layout.office_create_setname, null);
        dialogx = new Dialog(context, R.style.progress_dialog_style);
        dialogx.setCanceledOnTouchOutside(true);
        dialogx.setCancelable(true);
        // Each way of closing the dialog (cancel, outside touch, back, or dismiss after a
        // successful rename) passes through here, so the rename routing never outlives the dialog.
        dialogx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                flag = 0;
            }
        });

        Window window = dialogx.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(lp.width, lp.height);
        ed_name = view.findViewById(R.id.input_new_community_name);
        oldName = ed_name.getText().toString().trim();
        txCountContent = view.findViewById(R.id.contentCountCreate);
        tx1 = view.findViewById(R.id.offical_create_new1);
        tx2 = view.findViewById(R.id.offical_create_cancel1);

        tx1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contents = ed_name.getText().toString().trim();
                // A blank or whitespace-only name is rejected after trimming. Otherwise the
                // trimmed name goes into the URL path; example: id "12", name "ab", user "7" give
                // str_url_editname + "12/ab/7".
                if (contents.equals("")) {
                    showCustomToast("请输入内容");
                } else {
                    editname = contents;
                    requestDelete(str_url_editname + str_zsqId + "/" + contents + "/" + str_shared_userId, true, "", false, false, theMaps);
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tx1.setTextColor(getResources().getColor(R.color.text_level_two, null));
        }
        // Must come after setOnClickListener above, because attaching a click listener makes an
        // Android view clickable again.
        tx1.setClickable(false);
        tx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogx.dismiss();
                flag = 0;
            }
        });
        // The counter below shows the length out of 20, the same number passed to this filter.
        ed_name.setFilters(new InputFilter[]{new MaxTextLengthFilter(20)});
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "abc" shows "3/20".
                txCountContent.setText(ed_name.length() + "/20");
                // This block and the if/else below reach the same result for an unchanged name;
                // the if/else alone sets the final state.
                if (oldName.equals(s.toString())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tx1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                    }
                    tx1.setClickable(false);
                }
                // Confirm is enabled only for at least two characters that differ from oldName.
                // Example: "a" stays disabled, and "ab" is enabled unless oldName is "ab".
                // Highlight colours are only set on API 23 and above, while clickability changes
                // on every version.
                if (s.length() > 1 && !oldName.equals(s.toString())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tx1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                    }
                    tx1.setClickable(true);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tx1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                    }
                    tx1.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        String currentname = txc1.getText().toString().trim();
        // Setting the text fires onTextChanged, so the counter and confirm button already reflect
        // the current name when the dialog first appears.
        ed_name.setText(currentname);
        dialogx.show();
    }
}
