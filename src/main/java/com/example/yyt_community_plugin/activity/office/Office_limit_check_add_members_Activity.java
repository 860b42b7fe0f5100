/*
 * Lets the user pick community members from a list loaded from the server, then either hands the
 * picks back to the caller with result code 1001 or posts them to the server. In initView, intent
 * extras set the mode strings; each one is "yes" (or "yeszsq") for one entry path and empty
 * otherwise, and they choose the request, the adapter and what the finish tap does. Server replies
 * fill listOfAllMembers. A row tap flips a per-row flag ("remark" or "choose"), and rebinding
 * copies flagged rows into addMembersx, which drives the finish-button count and the
 * selected-member grid with its inline search box. Search, the finish tap and the confirmation
 * dialog all reuse the same request maps, and wanchengFlag tells the shared response handler
 * whether a reply answers a save or a list load.
 */
package com.example.yyt_community_plugin.activity.office;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry paths: "from_create_identity" uses AddMembersAdpterSec and returns the picks;
 * "identity_str_fromAlreadyExitIdentityToAddMembers" set to "yes" or "yeszsq" uses
 * AddMembersAdpterSec and posts to the add-member URL; "from_create_zsq_cansee" uses
 * AddMembersAdpterThird; "from_create_zsq_check" uses AddMembersAdpter with requestCheckOnly and a
 * separate save URL.
 */
public class Office_limit_check_add_members_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Member ids sent with a save. onClick clears the list before refilling it from addMembersx,
     * so a second finish tap does not send the earlier ids again.
     */
    List<String> userIdList;
    //返回上个页面
    ImageView img_back;
    TextView tx_title, tx_finish_bar, txCancel;
    //单个选中后显示
    ImageView imgSingle;
    LinearLayout linClear;
    TextView txCname1, txCname2, txSingle, tx_cancel, tx_add;
    EditText editContent;
    ImageView imgItemsClear;
    RecyclerView recyclerView_add_dev_off;
    /**
     * Rows of the main list. In the AddMembersAdpterSec paths it also holds header rows whose
     * isCharge is true. The other paths replace the reference with the server's own list, which
     * works because every adapter reads this field afresh on each call.
     */
    ArrayList<OfficalData> listOfAllMembers;
    /**
     * Current selection. Adapters add or remove entries while binding rows, matching by id, so it
     * catches up with a row's flag only after that row has been rebound.
     */
    ArrayList<OfficalData> addMembersx;
    /**
     * Copy of addMembersx plus one trailing placeholder entry, which MyReAdapter draws as the
     * inline search box. It is empty when nothing is selected, and the list-reply handlers use it
     * to re-mark rows after a new search.
     */
    ArrayList<OfficalData> addMembersxForGrid;
    //添加成员
    AddMembersAdpter addMembersAdpter;
    AddMembersAdpterSec addMembersAdapterSec;
    AddMembersAdpterThird addMembersAdpterThird;
    String str_url_createIdentity = Model.getUrlcreateIdentityMembers();
    /**
     * Parameters for list, search and add requests in every path except the check path. Keys put
     * for one request, such as userName or userIdList, stay in the map and go out with later
     * requests as well.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * List parameters for the check path, kept apart from theMap so the check path's search text
     * and "e" value never reach the other URLs.
     */
    Map<String, Object> theMapSec = new HashMap<>();
    /**
     * Save parameters for the check path, filled in onClick right before the save request.
     */
    Map<String, Object> theMapSave = new HashMap<>();
    String str_url_getIcons = Model.getUrlSetCheckLimitDevMembersOfOffical();
    String str_url_showlistAdd = Model.getUrlIdentityAddMembersListShow();
    String str_url_listOfCheckPeople = Model.getUrlCheckAddPeopleOfList();
    String str_url_saveOfCheckPeople = Model.getUrlCheckSavePeopleList();
    /**
     * These four are passed unchanged to HttpUtil.getDataFromNet by both request methods; this
     * class only reads them.
     */
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    //从创建身份组跳转
    ArrayList<OfficalData> from_IdentityCreateNew = new ArrayList<>();
    String str_fromIdentity = "", str_fromCheck = "";
    //已存在身份组添加成员
    String str_fromAlreadyExitIdentityToAddMembers;
    String str_url_identityaddMember = Model.getUrlIdentityAddMembers();

    String str_from_create_zsq;
    /**
     * Set to 1 in initView when the caller supplied a full member list. onCreate then returns
     * before any load in the create-identity path, which also skips the check-path setup.
     */
    int goOrNotFlag = 0;
    String str_frompt;
    String str_zsqid,str_sqid,str_rid,str_sfzid;

    /**
     * Raw value of the "eFFlg" extra. Only "1" or "0" is forwarded as the "e" parameter of
     * check-path requests; any other value leaves "e" out.
     */
    String eeeeeFlag = "";

    /**
     * 0 while lists are loading. It is set to 1 or 2 right before a save request, so the response
     * handlers treat the next "200" reply as the save result and close the screen. The "yeszsq"
     * path uses 2; the "yes" and check paths use 1.
     */
    int wanchengFlag = 0;
    /**
     * Confirmation dialog built by show(); it is kept as a field so the listeners created there
     * can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the mode checks below, because it reads the extras into the
        // mode strings, fills theMap and sets most adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_limit_check_add_members);
        initView();
        // Create-identity path: loads from the create-identity URL unless the caller already
        // supplied the whole list. In that case initView has filled listOfAllMembers and
        // goOrNotFlag is 1, and the return also skips every later branch of onCreate.
        if (str_fromIdentity.equals("yes")) {
            if (goOrNotFlag == 1) {
                return;
            }
            requestCheckDevOfficalLimitAddMembers(str_url_createIdentity, isget, shopId, isMini, isForm, theMap);
        }
        // Both existing-identity variants load from the same list URL. initView filled theMap
        // differently for each: "yes" sends sfzId with an empty zsqid, and "yeszsq" sends zsqid
        // with an empty sfzId.
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
            requestCheckDevOfficalLimitAddMembers(str_url_showlistAdd, isget, shopId, isMini, isForm, theMap);
        }
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")) {
            requestCheckDevOfficalLimitAddMembers(str_url_showlistAdd, isget, shopId, isMini, isForm, theMap);
        }
        // The check path creates its adapter here rather than in initView. It reads its zsqid from
        // "from_create_zsq_checkzsq", replacing the "identity_zsq" value that initView stored.
        if (str_fromCheck.equals("yes")) {
            addMembersAdpter = new AddMembersAdpter();
            recyclerView_add_dev_off.setAdapter(addMembersAdpter);
            linear_fromcreate.setVisibility(View.VISIBLE);
            if ((str_zsqid = getIntent().getStringExtra("from_create_zsq_checkzsq"))==null){
                str_zsqid="";
            }
            if (eeeeeFlag.equals("1")){
                theMapSec.put("e", "1");
            }
            if (eeeeeFlag.equals("0")){
                theMapSec.put("e", "0");
            }
            // userName starts empty so the first load lists everyone; doSearchDev later overwrites
            // it with the search text and sends the same map again.
            theMapSec.put("sqid", str_shared_sqid);
            theMapSec.put("userName", "");
            theMapSec.put("zsqid", str_zsqid);
            requestCheckOnly(str_url_listOfCheckPeople, isget, shopId, isMini, isForm,theMapSec);

        }
    }

    /*
     * 设置状态栏
     *
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // Takes the root of the inflated layout and makes it fit system windows, so the content is
        // padded below the status bar instead of drawn under it.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(viewGroup, true);
        viewGroup.setClipToPadding(true);
    }

    /**
     * Grid of the selected members followed by the inline search box. It lives in conLayout, which
     * is shown once something is picked; reSearchItem holds the plain search row that is shown
     * otherwise.
     */
    RecyclerView search_recycleview;//搜索显示UI
    RelativeLayout reSearchItem;
    ConstraintLayout conLayout; //隐藏后显示
    MyReAdapter myReAdapter;//添加成员列表

    /**
     * Search for the "from_create_zsq_cansee" path: sets sqid and the search text, then loads from
     * the icon URL. The reply is handled by the Offical branch of the shared response handler.
     */
    void search(String search) {
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userName", search);

        requestCheckDevOfficalLimitAddMembers(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }

    void initView() {
        conLayout = findViewById(R.id.constraintLayout);
        reSearchItem = findViewById(R.id.ivSearch_reimte);
        search_recycleview = findViewById(R.id.search_additem_rev);
        // Four-column grid. The span lookup below widens only the trailing search box so it fills
        // whatever is left of its row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //最后一个条目占满该行剩余的列
                if (position == addMembersxForGrid.size() - 1) {
                    return 4 - (addMembersxForGrid.size() - 1) % 4;
                }
                return 1;
            }
        });
        search_recycleview.setLayoutManager(manager);
        myReAdapter = new MyReAdapter();
        search_recycleview.setAdapter(myReAdapter);
        imgItemsClear = (ImageView) findViewById(R.id.the_office_img_icon_clear);
        imgItemsClear.setVisibility(View.GONE);
        // Clearing the box also reruns the current path's search with empty text, so the full list
        // comes back rather than the last filtered result.
        imgItemsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
                doSearchDev("");
            }
        });

        txCancel=findViewById(R.id.title_all_canccel);
        txCancel.setOnClickListener(this);
        txCancel.setVisibility(View.VISIBLE);
        // Each missing extra is turned into an empty string here, so the later equals checks on
        // the mode strings never run on null.
        str_fromAlreadyExitIdentityToAddMembers = getIntent().getStringExtra("identity_str_fromAlreadyExitIdentityToAddMembers");

        str_frompt = getIntent().getStringExtra("identity_rid_frompt");
        if (str_fromAlreadyExitIdentityToAddMembers==null){
            str_fromAlreadyExitIdentityToAddMembers="";
        }
        if (str_frompt==null){
            str_frompt="";
        }
        str_rid = getIntent().getStringExtra("identity_rid");
        str_zsqid = getIntent().getStringExtra("identity_zsq");
        eeeeeFlag = getIntent().getStringExtra("eFFlg");
        if (str_zsqid == null){
            str_zsqid = "";
        }
        if (str_rid == null) {
            str_rid = "";
        }
        if (eeeeeFlag == null) {
            eeeeeFlag = "";
        }
        if ((str_sfzid = getIntent().getStringExtra("identity_sfzid"))==null){
            str_sfzid="";
        }
        str_fromIdentity = getIntent().getStringExtra("from_create_identity");
        str_fromCheck = getIntent().getStringExtra("from_create_zsq_check");
        if (str_fromIdentity == null) {
            str_fromIdentity = "";
        }
        if (str_fromCheck == null) {
            str_fromCheck = "";
        }
        linear_fromcreate = findViewById(R.id.community_members_from_createcheck);

        if ((str_from_create_zsq = getIntent().getStringExtra("from_create_zsq_cansee")) == null) {
            str_from_create_zsq = "";
        }

        // "yes" path: sends the role id, sfzId and the user id under both "userid" and "userId",
        // with zsqid empty.
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
            theMap.put("sqid", str_shared_sqid);
            theMap.put("userName", "");
            theMap.put("roleId", str_rid);
            theMap.put("sfzId",str_sfzid);
            theMap.put("zsqid", "");
            theMap.put("userid", str_shared_userId);
            theMap.put("userId", str_shared_userId);
        }
        // "yeszsq" path: sends zsqid with an empty sfzId. For any other value the else branch only
        // sets sqid and an empty userName; for "yes" this repeats what was just put.
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")) {
            theMap.put("sqid", str_shared_sqid);
            theMap.put("userName", "");
            theMap.put("roleId", str_rid);
            theMap.put("sfzId","");
            theMap.put("zsqid", str_zsqid);
            theMap.put("userId", str_shared_userId);
            theMap.put("userid", str_shared_userId);
        } else {
            theMap.put("sqid", str_shared_sqid);
            theMap.put("userName", "");
        }
        recyclerView_add_dev_off = findViewById(R.id.add_check_members_of_devOffical);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_add_dev_off.setLayoutManager(linearLayoutManager);
        //当其他页面跳转到开发岗成员权限菜单
        if (str_from_create_zsq.equals("yes")) {
            linear_fromcreate.setVisibility(View.VISIBLE);
            requestCheckDevOfficalLimitAddMembers(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
            addMembersAdpterThird = new AddMembersAdpterThird();
            recyclerView_add_dev_off.setAdapter(addMembersAdpterThird);
        } else {
            linear_fromcreate.setVisibility(View.GONE);
        }
        // Existing-identity paths hide that block and use the grouped adapter. If the cansee extra
        // is also "yes", this adapter replaces the one set just above.
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
            linear_fromcreate.setVisibility(View.GONE);
            addMembersAdapterSec = new AddMembersAdpterSec();
            recyclerView_add_dev_off.setAdapter(addMembersAdapterSec);
        }
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")) {
            linear_fromcreate.setVisibility(View.GONE);
            addMembersAdapterSec = new AddMembersAdpterSec();
            recyclerView_add_dev_off.setAdapter(addMembersAdapterSec);
        }
        editContent = (EditText) findViewById(R.id.search_content_ss);
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {//搜索事件监听

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; typing alone just toggles the
                // clear icon in the watcher below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = editContent.getText().toString().trim();
                    doSearchDev(value);
                    return true;
                }
                return false;
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence edts, int start, int before, int count) {
                if (edts.length() > 0) {
                    imgItemsClear.setVisibility(View.VISIBLE);
                } else {
                    imgItemsClear.setVisibility(View.GONE);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        userIdList = new ArrayList<>();
        listOfAllMembers = new ArrayList<>();
        addMembersx = new ArrayList<>();
        addMembersxForGrid = new ArrayList<>();
        //title
        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);//返回
        tx_finish_bar = (TextView) findViewById(R.id.title_all_finish);//完成
        tx_finish_bar.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(this);
        tx_title.setText("添加成员");
        img_back.setVisibility(View.GONE);
        // The finish text starts grey and unclickable. The row adapters enable it and attach this
        // activity as its click listener once addMembersx is not empty.
        tx_finish_bar.setClickable(false);
        tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_two_sec));

        // Create-identity path: retitles the screen and uses the grouped adapter, replacing any
        // adapter set above.
        if (str_fromIdentity.equals("yes")) {
            tx_title.setText("选择身份组成员");
            addMembersAdapterSec = new AddMembersAdpterSec();
            recyclerView_add_dev_off.setAdapter(addMembersAdapterSec);
        }


        if (addMembersx.size() > 0) {
            addMembersx.clear();
        }
        // Both lists come from serializable extras, and a missing extra gives an empty list
        // instead of null. The addMembersx extra lets the caller reopen the screen with its
        // earlier picks already counted.
        if ((from_IdentityCreateNew = (ArrayList<OfficalData>) getIntent().getSerializableExtra("from_create_identity_allMembers")) == null) {
            from_IdentityCreateNew = new ArrayList<OfficalData>();
        }
        if ((addMembersx = (ArrayList<OfficalData>) getIntent().getSerializableExtra("from_create_identity_addMembers")) == null) {
            addMembersx = new ArrayList<OfficalData>();
        }
        // When the caller supplies the full member list, it is copied in and shown as is, and
        // goOrNotFlag stops onCreate from reloading it. addMembersAdpter is created only in
        // onCreate, so it is still null here and is skipped.
        if (from_IdentityCreateNew != null && from_IdentityCreateNew.size() > 0) {
            if (listOfAllMembers.size() > 0) {
                listOfAllMembers.clear();
            }
            for (int i = 0; i < from_IdentityCreateNew.size(); i++) {
                listOfAllMembers.add(from_IdentityCreateNew.get(i));
            }
            goOrNotFlag = 1;
            if (addMembersAdapterSec != null) {
                addMembersAdapterSec.notifyDataSetChanged();
            }
            if (addMembersAdpter != null) {
                addMembersAdpter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Routes a search to the request of whichever path is active. It is called from the keyboard
     * search action, both clear icons and the grid's inline box. Each branch stores the text in
     * its own map, so later loads in that path keep the filter.
     */
    void doSearchDev(String value) {
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")) {
            theMap.put("userName", value);
            requestCheckDevOfficalLimitAddMembers(str_url_showlistAdd, isget, shopId, isMini, isForm, theMap);
        }
        if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
            theMap.put("userName", value);
            requestCheckDevOfficalLimitAddMembers(str_url_showlistAdd, isget, shopId, isMini, isForm, theMap);
        }
        if (str_fromIdentity.equals("yes")) {
            theMap.put("userName", value);
            requestCheckDevOfficalLimitAddMembers(str_url_createIdentity, isget, shopId, isMini, isForm, theMap);
        }
        // The cansee path goes through search(), which also sets sqid again before loading.
        if (str_from_create_zsq.equals("yes")) {
            search(value);
        }
        if (str_fromCheck.equals("yes")) {
            theMapSec.put("userName", value);
            requestCheckOnly(str_url_listOfCheckPeople, isget, shopId, isMini, isForm, theMapSec);
        }
    }

    LinearLayout linear_fromcreate;

    boolean isButtonClickable = false; // 添加按钮可否点击的标志

    @Override
    public void onClick(View v) {
        // One handler serves both the finish text (title_all_finish) and the cancel text, so the
        // view id decides which action runs.
        int id_title_finish = v.getId();
        int id_office_check_add_re = R.id.office_check_add_re;
        if (id_title_finish == R.id.title_all_finish) {
            // While isButtonClickable is true, a tap disables the finish text and a Handler
            // re-enables it after 1000 ms, so repeat taps in that second cannot reach this method.
            if (isButtonClickable) {
                isButtonClickable = false;
                tx_finish_bar.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isButtonClickable = true;
                        tx_finish_bar.setEnabled(true);
                    }
                }, 1000); // 1秒后解除禁用状态
            }
            if (userIdList.size() > 0) {
                userIdList.clear();
            }
            // When "identity_rid_frompt" is "yes" in the "yes" path, the confirmation dialog opens
            // and the "yes" branch below returns early. The add request is then sent only from the
            // dialog's add button.
            if (str_frompt.equals("yes") && str_fromAlreadyExitIdentityToAddMembers.equals("yes")){
                show(this);
            }
            // Check path: saves every selected id with isAll "1" and the same optional "e" rule as
            // the list load. wanchengFlag 1 makes requestCheckOnly close the screen when the reply
            // has code "200".
            if (str_fromCheck.equals("yes")) {
                wanchengFlag = 1;
                if ((str_zsqid = getIntent().getStringExtra("from_create_zsq_checkzsq"))==null){
                    str_zsqid="";
                }
                for (int i = 0; i < addMembersx.size(); i++) {
                    userIdList.add(addMembersx.get(i).getId());
                }
                if (eeeeeFlag.equals("1")){
                    theMapSave.put("e", "1");
                }
                if (eeeeeFlag.equals("0")){
                    theMapSave.put("e", "0");
                }
                theMapSave.put("isAll", "1");
                theMapSave.put("userid", str_shared_userId);
                theMapSave.put("userId", str_shared_userId);
                theMapSave.put("userList",userIdList);
                theMapSave.put("zsqid", str_zsqid);
                requestCheckOnly(str_url_saveOfCheckPeople, isget, shopId, isMini, isForm, theMapSave);
            }
            // Create-identity path saves nothing itself. It returns the picks and the whole list,
            // header rows included, to the caller with code 1001.
            if (str_fromIdentity.equals("yes")) {
                Intent intent = new Intent();
                intent.putExtra("memberList", addMembersx);
                intent.putExtra("memberListForAll", listOfAllMembers);
                setResult(1001, intent);
                finish();
            }
            // Any path not handled by a request, such as the cansee path, just returns the picks
            // with code 1001.
            if (str_fromIdentity.equals("") &&
                    !str_fromAlreadyExitIdentityToAddMembers.equals("yes")&&
                    !str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")&&
                    !str_fromCheck.equals("yes")){
                Intent intent = new Intent();
                intent.putExtra("memberList", addMembersx);
                setResult(1001, intent);
                finish();
            }
            // userIdList is put into theMap before it is filled. This still works because the map
            // holds the list itself, so the ids added below are in it when the request is sent.
            if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")){
                wanchengFlag = 2;
                theMap.put("userid", str_shared_userId);
                theMap.put("userId", str_shared_userId);
                theMap.put("userIdList", userIdList);
                for (int i = 0; i < addMembersx.size(); i++) {
                    userIdList.add(addMembersx.get(i).getId());
                }
                theMap.put("zsqid", str_zsqid);
                requestCheckDevOfficalLimitAddMembers(str_url_identityaddMember, isget, shopId, isMini, isForm, theMap);
            }
            // "yes" path without the dialog: posts the picks to the add-member URL, and the
            // wanchengFlag 1 branch of the response handler deals with the reply.
            if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
                if (str_frompt.equals("yes")){
                    return;
                }
                wanchengFlag = 1;
                theMap.put("userid", str_shared_userId);
                theMap.put("userId", str_shared_userId);
                for (int i = 0; i < addMembersx.size(); i++) {
                    userIdList.add(addMembersx.get(i).getId());
                }
                theMap.put("userIdList", userIdList);
                requestCheckDevOfficalLimitAddMembers(str_url_identityaddMember, isget, shopId, isMini, isForm, theMap);
            }


        }
        if (id_title_finish == R.id.title_all_canccel){
            finish();
        }
    }

    /**
     * Shared request for every path except the check path. Its success handler picks how to read
     * the reply from the mode strings, not from the URL, so the same call serves list loads,
     * searches and saves.
     */
    void requestCheckDevOfficalLimitAddMembers(String URl, Boolean isget, String shopId,
                                               Boolean isMini, Boolean isForm, Map<String, Object> theMap) {

        HttpUtil.getDataFromNet(Model.URL + URl, isget, shopId,
                isMini, isForm, theMap, new Callback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        // Any reply first empties the current rows and refreshes the adapters. The
                        // selection itself survives in addMembersx and addMembersxForGrid and is
                        // applied again below.
                        if (listOfAllMembers.size() > 0) {
                            listOfAllMembers.clear();
                            if (addMembersAdapterSec != null) {
                                addMembersAdapterSec.notifyDataSetChanged();
                            }
                            if (addMembersAdpterThird != null) {
                                addMembersAdpterThird.notifyDataSetChanged();
                            }
                        }
                        // Cansee path: the reply's data list replaces listOfAllMembers directly,
                        // with no header rows.
                        if (str_from_create_zsq.equals("yes") && response != null) {
                            JSONObject prov = JSONObject.parseObject(response);
                            Offical devLimitOffical = JSON.toJavaObject(prov, Offical.class);
                            if (devLimitOffical != null && devLimitOffical.getData() != null) {
                                listOfAllMembers = devLimitOffical.getData();
                                // Re-marking rule shared by every list reply. If something is
                                // selected, rows whose id appears in the grid copy get flag "1".
                                // Otherwise rows whose id appears in from_IdentityCreateNew are
                                // marked and added to addMembersx, which seeds the first selection
                                // from the caller. Example: the caller passed ids A and C, the
                                // reply has A, B and C, and nothing is picked yet, so A and C are
                                // marked and added.
                                if (addMembersxForGrid.size() > 0) {
                                    for (int i = 0; i < listOfAllMembers.size(); i++) {
                                        for (int j = 0; j < addMembersxForGrid.size(); j++) {
                                            if (listOfAllMembers.get(i).getId().equals(addMembersxForGrid.get(j).getId())) {
                                                listOfAllMembers.get(i).setRemark("1");
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < listOfAllMembers.size(); i++) {
                                        for (int j = 0; j < from_IdentityCreateNew.size(); j++) {
                                            if (listOfAllMembers.get(i).getId().equals(from_IdentityCreateNew.get(j).getId())) {
                                                addMembersx.add(listOfAllMembers.get(i));
                                                listOfAllMembers.get(i).setRemark("1");
                                            }
                                        }
                                    }
                                }
                                // Only the cansee adapter is refreshed, because this path shows
                                // its rows through it.
                                addMembersAdpterThird.notifyDataSetChanged();
                            }
                        }
                        // Create-identity path: builds a grouped list from the reply in four
                        // passes over the same user list. Example: remarkJs values 4, 1 and 5 for
                        // users U0, U1 and U2 give [admin header, U0, U2, member header, U1].
                        if (str_fromIdentity.equals("yes") && response != null) {
                            JSONObject prov = JSONObject.parseObject(response);
                            Chap devLimitOffical = JSON.toJavaObject(prov, Chap.class);
                            if (devLimitOffical != null && devLimitOffical.getData() != null && devLimitOffical.getData().getUserList() != null) {
                                // Pass one adds a single admin header (isCharge true) if any user
                                // has remarkJs "5" or "4"; the break keeps it to one header.
                                for (int i = 0; i < devLimitOffical.getData().getUserList().size(); i++) {
                                    if (devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("5") ||
                                            devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("4")) {
                                        OfficalData toGridModel = new OfficalData();
                                        toGridModel.setRoleName("管理员");
                                        toGridModel.setId("0000000000000001");
                                        toGridModel.setCharge(true);
                                        listOfAllMembers.add(toGridModel);
                                        break;
                                    }
                                }
                                // Pass two adds those admin users as selectable rows with isCharge
                                // false, in reply order.
                                for (int i = 0; i < devLimitOffical.getData().getUserList().size(); i++) {
                                    if (devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("5") ||
                                            devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("4")) {
                                        OfficalData toGridModel = devLimitOffical.getData().getUserList().get(i);
                                        toGridModel.setCharge(false);
                                        listOfAllMembers.add(toGridModel);
                                    }
                                }
                                // Pass three adds the community-member header only if at least one
                                // user is neither "5" nor "4".
                                for (int i = 0; i < devLimitOffical.getData().getUserList().size(); i++) {
                                    if (devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("5") ||
                                            devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("4")) {
                                        continue;
                                    } else {
                                        OfficalData toGridModel = new OfficalData();
                                        toGridModel.setRoleName("社区成员");
                                        toGridModel.setId("0000000000000002");
                                        toGridModel.setCharge(true);
                                        listOfAllMembers.add(toGridModel);
                                        break;
                                    }
                                }
                                // Pass four adds the remaining users in reply order below that
                                // header.
                                for (int i = 0; i < devLimitOffical.getData().getUserList().size(); i++) {
                                    if (devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("5") ||
                                            devLimitOffical.getData().getUserList().get(i).getRemarkJs().equals("4")) {
                                        continue;
                                    } else {
                                        OfficalData toGridModel = devLimitOffical.getData().getUserList().get(i);
                                        toGridModel.setCharge(false);
                                        listOfAllMembers.add(toGridModel);
                                    }
                                }
                                if (addMembersxForGrid.size() > 0) {
                                    for (int i = 0; i < listOfAllMembers.size(); i++) {
                                        for (int j = 0; j < addMembersxForGrid.size(); j++) {
                                            if (listOfAllMembers.get(i).getId().equals(addMembersxForGrid.get(j).getId())) {
                                                listOfAllMembers.get(i).setRemark("1");
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < listOfAllMembers.size(); i++) {
                                        for (int j = 0; j < from_IdentityCreateNew.size(); j++) {
                                            if (listOfAllMembers.get(i).getId().equals(from_IdentityCreateNew.get(j).getId())) {
                                                addMembersx.add(listOfAllMembers.get(i));
                                                listOfAllMembers.get(i).setRemark("1");
                                            }
                                        }
                                    }
                                }

                                addMembersAdapterSec.notifyDataSetChanged();
                            }
                        }
                        // "yes" path: a reply here may be either a save result or a member list.
                        if (str_fromAlreadyExitIdentityToAddMembers.equals("yes")) {
                            // With a save pending, a "200" code shows a toast, returns the picks
                            // with code 1001 and closes the screen. Any other reply falls through
                            // and is read as a member list.
                            if (wanchengFlag==1&&response!=null) {
                                JSONObject prov = JSONObject.parseObject(response);
                                SubCommBean devLimitOffical = JSON.toJavaObject(prov, SubCommBean.class);
                                if (devLimitOffical != null&&devLimitOffical.getCode()!=null&&devLimitOffical.getCode().equals("200")){
                                    showCustomToast("添加完成");
                                    wanchengFlag=0;
                                    Intent intent = new Intent();
                                    intent.putExtra("memberList", addMembersx);
                                    setResult(1001, intent);
                                    finish();
                                    return;
                                }
                            }

                            if (response != null) {
                                JSONObject prov = JSONObject.parseObject(response);
                                SubCommBean devLimitOffical = JSON.toJavaObject(prov, SubCommBean.class);
                                // Same four-pass grouping as the create-identity branch, read from
                                // getAppUserTXVoList. The difference is that member rows get
                                // remark "0" first, so only the re-marking step below decides
                                // which rows are checked.
                                if (devLimitOffical != null && devLimitOffical.getData() != null && devLimitOffical.getData().getAppUserTXVoList() != null) {
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            OfficalData toGridModel = new OfficalData();
                                            toGridModel.setRoleName("管理员");
                                            toGridModel.setId("0000000000000001");
                                            toGridModel.setCharge(true);
                                            listOfAllMembers.add(toGridModel);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            OfficalData toGridModel = devLimitOffical.getData().getAppUserTXVoList().get(i);
                                            toGridModel.setRemark("0");
                                            toGridModel.setCharge(false);
                                            listOfAllMembers.add(toGridModel);
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            continue;
                                        } else {
                                            OfficalData toGridModel = new OfficalData();
                                            toGridModel.setRoleName("社区成员");
                                            toGridModel.setId("0000000000000001");
                                            toGridModel.setCharge(true);
                                            listOfAllMembers.add(toGridModel);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            continue;
                                        } else {
                                            OfficalData toGridModel = devLimitOffical.getData().getAppUserTXVoList().get(i);
                                            toGridModel.setRemark("0");
                                            toGridModel.setCharge(false);
                                            listOfAllMembers.add(toGridModel);
                                        }
                                    }
                                    if (addMembersxForGrid.size() > 0) {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < addMembersxForGrid.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(addMembersxForGrid.get(j).getId())) {
                                                    listOfAllMembers.get(i).setRemark("1");
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < from_IdentityCreateNew.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(from_IdentityCreateNew.get(j).getId())) {
                                                    addMembersx.add(listOfAllMembers.get(i));
                                                    listOfAllMembers.get(i).setRemark("1");
                                                }
                                            }
                                        }
                                    }
                                    addMembersAdapterSec.notifyDataSetChanged();
                                }
                            }

                        }
                        // "yeszsq" path: works like the "yes" branch above but treats a reply as a
                        // save result only while wanchengFlag is 2.
                        if (str_fromAlreadyExitIdentityToAddMembers.equals("yeszsq")) {
                            if (wanchengFlag==2&&response!=null) {
                                JSONObject prov = JSONObject.parseObject(response);
                                SubCommBean devLimitOffical = JSON.toJavaObject(prov, SubCommBean.class);
                                if (devLimitOffical != null&&devLimitOffical.getCode()!=null&&devLimitOffical.getCode().equals("200")){
                                    showCustomToast("添加完成");
                                    wanchengFlag=0;
                                    Intent intent = new Intent();
                                    intent.putExtra("memberList", addMembersx);
                                    setResult(1001, intent);
                                    finish();
                                    return;
                                }
                            }

                            if (response != null) {
                                JSONObject prov = JSONObject.parseObject(response);
                                SubCommBean devLimitOffical = JSON.toJavaObject(prov, SubCommBean.class);
                                if (devLimitOffical != null && devLimitOffical.getData() != null && devLimitOffical.getData().getAppUserTXVoList() != null) {
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            OfficalData toGridModel = new OfficalData();
                                            toGridModel.setRoleName("管理员");
                                            toGridModel.setId("0000000000000001");
                                            toGridModel.setCharge(true);
                                            listOfAllMembers.add(toGridModel);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            OfficalData toGridModel = devLimitOffical.getData().getAppUserTXVoList().get(i);
                                            toGridModel.setRemark("0");
                                            toGridModel.setCharge(false);
                                            listOfAllMembers.add(toGridModel);
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            continue;
                                        } else {
                                            OfficalData toGridModel = new OfficalData();
                                            toGridModel.setRoleName("社区成员");
                                            toGridModel.setId("0000000000000001");
                                            toGridModel.setCharge(true);
                                            listOfAllMembers.add(toGridModel);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < devLimitOffical.getData().getAppUserTXVoList().size(); i++) {
                                        if (devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("5") ||
                                                devLimitOffical.getData().getAppUserTXVoList().get(i).getRemarkJs().equals("4")) {
                                            continue;
                                        } else {
                                            OfficalData toGridModel = devLimitOffical.getData().getAppUserTXVoList().get(i);
                                            toGridModel.setRemark("0");
                                            toGridModel.setCharge(false);
                                            listOfAllMembers.add(toGridModel);
                                        }
                                    }
                                    if (addMembersxForGrid.size() > 0) {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < addMembersxForGrid.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(addMembersxForGrid.get(j).getId())) {
                                                    listOfAllMembers.get(i).setRemark("1");
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < from_IdentityCreateNew.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(from_IdentityCreateNew.get(j).getId())) {
                                                    addMembersx.add(listOfAllMembers.get(i));
                                                    listOfAllMembers.get(i).setRemark("1");
                                                }
                                            }
                                        }
                                    }
                                    addMembersAdapterSec.notifyDataSetChanged();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        // Any failure shows the same long toast and leaves the rows and the
                        // selection unchanged.
                        Toast.makeText(Office_limit_check_add_members_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Request used only by the check path, for both its list loads and its save; the reply is
     * always parsed as Chap.
     */
    void requestCheckOnly(String URl, Boolean isget, String shopId,
                          Boolean isMini, Boolean isForm, Map<String, Object> theMap) {

        HttpUtil.getDataFromNet(Model.URL + URl, isget, shopId,
                isMini, isForm, theMap, new Callback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            JSONObject prov = JSONObject.parseObject(response);
                            Chap devLimitOffical = JSON.toJavaObject(prov, Chap.class);
                            if (devLimitOffical != null) {
                                // A "200" reply while wanchengFlag is 1 is the save result: it
                                // shows a toast and closes the screen without setting any result.
                                if (wanchengFlag==1&&devLimitOffical.getCode().equals("200")){
                                    showCustomToast("添加成功");
                                    finish();
                                    return;
                                }
                                // List reply: replaces listOfAllMembers with the user list. This
                                // path flags selection through "choose", which AddMembersAdpter
                                // reads, instead of "remark".
                                if (devLimitOffical.getData() != null) {
                                    listOfAllMembers = devLimitOffical.getData().getUserList();
                                    if (addMembersxForGrid.size() > 0) {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < addMembersxForGrid.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(addMembersxForGrid.get(j).getId())) {
                                                    listOfAllMembers.get(i).setChoose("1");
                                                }
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                                            for (int j = 0; j < from_IdentityCreateNew.size(); j++) {
                                                if (listOfAllMembers.get(i).getId().equals(from_IdentityCreateNew.get(j).getId())) {
                                                    addMembersx.add(listOfAllMembers.get(i));
                                                    listOfAllMembers.get(i).setChoose("1");
                                                }
                                            }
                                        }
                                    }
                                    addMembersAdpter.notifyDataSetChanged();
                                }
                            }
                        }


                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(Office_limit_check_add_members_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Confirmation dialog for the "yes" path when "identity_rid_frompt" is "yes". Its layout
     * depends on whether one or several members are selected, and only its add button sends the
     * save.
     */
    public void show(Context context) {
        View view = View.inflate(context, R.layout.dialog_foradd_pt, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        // The dialog is four fifths of the screen width, so a 1080 px wide screen gives 864 px;
        // its height wraps the content.
        window.setLayout(displayMetrics.widthPixels*4/5,FrameLayout.LayoutParams.WRAP_CONTENT);
        linClear=(LinearLayout)view.findViewById(R.id.dismis_toast_addm);
        txSingle=(TextView)view.findViewById(R.id.title_nameofMember_willclear);
        imgSingle=(ImageView)view.findViewById(R.id.img_forSingleone);
        recyclerView_singleIdentity=(RecyclerView)view.findViewById(R.id.ptrecycviewIdentity);
        recyclerView_ptMember=( RecyclerView )view.findViewById(R.id.ptrecycview);
        reSingleItem=(RelativeLayout)view.findViewById(R.id.single_item_toshow);
        txCname1=(TextView)view.findViewById(R.id.title_name_content1tx1);
        txCname2=(TextView)view.findViewById(R.id.title_name_content1tx2);
        // One pick: shows that member's name, avatar and current roles, with the notice that
        // moving it into the ordinary-member group revokes its other groups.
        if (addMembersx!=null&&addMembersx.size()==1){
            txCname1.setText("移入确认");
            txCname2.setText("移入普通成员身份组后，将撤销成员其他身份组。");
            recyclerView_ptMember.setVisibility(View.GONE);
            reSingleItem.setVisibility(View.VISIBLE);
            txSingle.setText(addMembersx.get(0).getUserName());
            Glide.with(getApplicationContext()).load(addMembersx.get(0).getGrheadUrl()).
                    placeholder( R.mipmap.icon_img1).error( R.drawable.touxiang_pg ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    apply(new RequestOptions()
                            .transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into (imgSingle);
            configCommAdapterIdentity=new ConfigCommAdapterSingleIdentity();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView_singleIdentity.setLayoutManager(linearLayoutManager);
            recyclerView_singleIdentity.setAdapter(configCommAdapterIdentity);
        }
        // Several picks: shows a four-column grid of all selected members, and the message carries
        // their count, so 3 picks put 3 into the text.
        if (addMembersx!=null&&addMembersx.size()>1){
            txCname1.setText("确认添加成员");
            txCname2.setText("将以下"+addMembersx.size()+"位成员添加至普通成员身份组后，会撤销成员其他身份组。");
            recyclerView_ptMember.setVisibility(View.VISIBLE);
            reSingleItem.setVisibility(View.GONE);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            recyclerView_ptMember.setLayoutManager(manager);
            configCommAdapter=new ConfigCommAdapter();
            recyclerView_ptMember.setAdapter(configCommAdapter);
        }
       // Both the cancel text and the outer clear area only dismiss the dialog; nothing is sent.
       tx_cancel=(TextView)view.findViewById(R.id.title_name_canceltx);
       tx_add=(TextView)view.findViewById(R.id.title_name_addltx);
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        linClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sends userIdList together with the full addMembersx objects under "appUserTXVoList". The
        // ids are appended to the list that onClick cleared just before opening the dialog, and
        // wanchengFlag 1 lets the response handler close the screen on "200".
        tx_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wanchengFlag=1;
                theMap.put("userid", str_shared_userId);
                theMap.put("userId", str_shared_userId);
                for (int i = 0; i < addMembersx.size(); i++) {
                    userIdList.add(addMembersx.get(i).getId());
                }
                theMap.put("userIdList", userIdList);
                theMap.put("appUserTXVoList", addMembersx);
                requestCheckDevOfficalLimitAddMembers(str_url_identityaddMember, isget, shopId, isMini, isForm, theMap);
            }
        });
        dialog.show();
    }

    /**
     * Adapters and views of the confirmation dialog; show() assigns them each time it builds the
     * dialog.
     */
    ConfigCommAdapter configCommAdapter;
    ConfigCommAdapterSingleIdentity configCommAdapterIdentity;

    RelativeLayout reSingleItem;
    RecyclerView recyclerView_singleIdentity,recyclerView_ptMember;

    /**
     * Lists the roles of the single selected member as coloured cards. It reads index 0 of
     * addMembersx, so show() sets it up only when exactly one member is picked.
     */
    class ConfigCommAdapterSingleIdentity extends RecyclerView.Adapter<ConfigCommAdapterSingleIdentity.ViewHholder> {
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_forsingleidentity, parent, false);

            ViewHholder viewHholder = new ViewHholder(view);
            return viewHholder;
        }
        @Override
        public void onBindViewHolder(ViewHholder holder, final int position) {
            if (addMembersx.get(0).getAppRoleColorVoList()!=null){
                // The role colour is prefixed with "#" as Color.parseColor needs, so a value of
                // "3A7BD5" is parsed as "#3A7BD5".
                holder.cardView.setCardBackgroundColor(Color.parseColor("#"+addMembersx.get(0).getAppRoleColorVoList().get(position).getRoleCoclor()));
                holder.tvName.setText(addMembersx.get(0).getAppRoleColorVoList().get(position).getRoleName());
            }


        }

        @Override
        public int getItemCount() {
            // No rows when nothing is selected or when the member has no role list.
            if (addMembersx!=null&&addMembersx.size()>0){
                if (addMembersx.get(0).getAppRoleColorVoList()!=null){
                    return addMembersx.get(0).getAppRoleColorVoList().size();
                }
            }

            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return ViewHholder.NORMAL;
        }
        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName;
            CardView cardView;

            static final int NORMAL = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                cardView=(CardView) itemView.findViewById(R.id.cv_card_identity_list);
                tvName= itemView.findViewById(R.id.office_check_add_shenfen_item);
            }


        }
    }
    /**
     * Grid cells of the multi-pick dialog, one for each entry of addMembersx, each showing its
     * name and a round avatar.
     */
    class ConfigCommAdapter extends RecyclerView.Adapter<ConfigCommAdapter.ViewHholder> {
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_forsingleall, parent, false);

            ViewHholder viewHholder = new ViewHholder(view);
            return viewHholder;
        }
        @Override
        public void onBindViewHolder(ViewHholder holder, final int position) {
            if (addMembersx.get(position).getUserName()!=null){
                holder.tvName.setText(addMembersx.get(position).getUserName());
            }

            Glide.with(getApplicationContext()).load(addMembersx.get(position).getGrheadUrl()).
                    placeholder( R.mipmap.icon_img1).error( R.drawable.touxiang_pg ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    apply(new RequestOptions()
                            .transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into (holder.img_paixuFuu);



        }

        @Override
        public int getItemCount() {
            if (addMembersx!=null&&addMembersx.size()>0){
                return addMembersx.size();
            }

            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return ViewHholder.NORMAL;
        }
        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView img_paixuFuu;

            static final int NORMAL = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                img_paixuFuu=(ImageView) itemView.findViewById(R.id.office_dev_beadd_p);
                tvName= itemView.findViewById(R.id.add_ornot_tocheck_name);
            }


        }
    }
    //添加成员适配器
    class AddMembersAdpter extends RecyclerView.Adapter<AddMembersAdpter.ViewHholder> {
        /**
         * Check-path list. Selection lives in each row's "choose" flag: a tap flips the flag and
         * refreshes the list, and binding then syncs addMembersx, the finish text and the selected
         * grid from that flag.
         */
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Office_limit_check_add_members_Activity.this).inflate(
                    R.layout.office_check_add_identity_item2, parent, false);
            ViewHholder viewHholder = new ViewHholder(view);
            return viewHholder;
        }

        @Override
        public void onBindViewHolder(final ViewHholder holder, final int position) {
            holder.linAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on rows whose choose is null do nothing.
                    if (listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getChoose() != null) {
                        if (listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getChoose().equals("1")) {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setChoose("0");
                            addMembersAdpter.notifyDataSetChanged();
                        } else {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setChoose("1");
                            addMembersAdpter.notifyDataSetChanged();
                        }

                    }
                }
            });
            holder.checkBox.setClickable(false);
            holder.tvName.setText(listOfAllMembers.get(position).getUserName());
            // Sync on bind: an unselected row removes the first entry with its id from
            // addMembersx, and a selected row adds itself unless its id is already there, so
            // rebinding never creates duplicates. Rows with a null flag skip the sync and leave
            // the finish text and grid as they were.
            if (listOfAllMembers.get(position).getChoose() != null) {
                if (!listOfAllMembers.get(position).getChoose().equals("1")) {
                    holder.checkBox.setChecked(false);
                    int position_delete = holder.getAbsoluteAdapterPosition();
                    for (int i = 0; i < addMembersx.size(); i++) {
                        if (addMembersx.get(i).getId().equals(listOfAllMembers.get(position_delete).getId())) {
                            addMembersx.remove(i);
                            break;
                        }
                    }
                } else {
                    holder.checkBox.setChecked(true);
                    String getId = listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId();
                    boolean remarkTag = false;
                    for (int i = 0; i < addMembersx.size(); i++) {
                        if (getId.equals(addMembersx.get(i).getId())) {
                            remarkTag = true;
                        }
                    }
                    if (!remarkTag) {
                        addMembersx.add(listOfAllMembers.get(holder.getAdapterPosition()));
                    }
                }
                // The finish text shows the count, so 2 picks give "完成（2）"; with none it turns
                // grey and unclickable again. The click listener is attached the first time
                // anything is selected.
                if (addMembersx.size() == 0) {
                    tx_finish_bar.setText("完成");
                    tx_finish_bar.setClickable(false);
                    tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                }

                if (addMembersx.size() > 0) {
                    tx_finish_bar.setText("完成（" + addMembersx.size() + "）");
                    tx_finish_bar.setClickable(true);
                    tx_finish_bar.setOnClickListener(Office_limit_check_add_members_Activity.this);
                    tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_one));

                    // With a selection, the grid replaces the plain search row. The grid copy is
                    // rebuilt from scratch and ends with the placeholder that becomes the search
                    // box.
                    conLayout.setVisibility(View.VISIBLE);
                    reSearchItem.setVisibility(View.GONE);
                    if (addMembersxForGrid.size() > 0) {
                        addMembersxForGrid.clear();
                    }
                    for (int i = 0; i < addMembersx.size(); i++) {
                        addMembersxForGrid.add(addMembersx.get(i));
                    }
                    OfficalData officalData = new OfficalData();
                    officalData.setUserName("for搜索");
                    addMembersxForGrid.add(officalData);
                    myReAdapter.notifyDataSetChanged();
                } else {
                    conLayout.setVisibility(View.GONE);
                    reSearchItem.setVisibility(View.VISIBLE);
                    addMembersxForGrid.clear();
                    myReAdapter.notifyDataSetChanged();
                }
            }

            // The avatar is cropped to a circle, with a placeholder while it loads and a fallback
            // image on error.
            Glide.with(getApplicationContext()).load(listOfAllMembers.get(position).getGrheadUrl()).
                    placeholder( R.mipmap.icon_img1).error( R.drawable.touxiang_pg ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    apply(new RequestOptions()
                            .transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into (holder.imgItems);
        }

        @Override
        public int getItemCount() {
            if (listOfAllMembers.size() > 0) {
                return listOfAllMembers.size();
            }
            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return ViewHholder.IDENTITY;
        }
        class ViewHholder extends RecyclerView.ViewHolder {
            LinearLayout linAll;
            CheckBox checkBox;
            TextView tvName, tvName2;
            ImageView imgItems;

            static final int IDENTITY = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                linAll = itemView.findViewById(R.id.item_linAll);
                checkBox = itemView.findViewById(R.id.identity_checkbox_office);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                imgItems = itemView.findViewById(R.id.members_icons_item);

            }


        }
    }

    //添加成员适配器
    class AddMembersAdpterSec extends RecyclerView.Adapter<AddMembersAdpterSec.ViewHholder> {
        /**
         * Grouped list for the create-identity and existing-identity paths. Rows with isCharge
         * true are group headers inflated from a separate layout; the rest are selectable members
         * flagged by "remark".
         */
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewHholder.FATHER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.activity_office_limit_check_add_members_sec, parent, false);
                ViewHholder viewHholder = new SureHolder(view);
                return viewHholder;
            }
            View view = LayoutInflater.from(Office_limit_check_add_members_Activity.this).inflate(
                    R.layout.office_check_add_identity_item2, parent, false);
            ViewHholder viewHholder = new ChoiceHolder(view);
            return viewHholder;
        }

        @Override
        public void onBindViewHolder(final ViewHholder holder, final int position) {
            if (holder instanceof ChoiceHolder) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_img1)
                        .error(R.mipmap.icon_img1)
                        .circleCrop();
                Glide.with(Office_limit_check_add_members_Activity.this)
                        .load(listOfAllMembers.get(position).getGrheadUrl())
                        .apply(options)
                        .into(((ChoiceHolder) holder).ivHead);
                ((ChoiceHolder) holder).checkBox.setClickable(false);
                ((ChoiceHolder) holder).tvName2.setText(listOfAllMembers.get(position).getUserName());
                // Besides syncing addMembersx like the other adapters, binding writes the flag
                // back as exactly "1" or "0", so any other non-null value becomes "0".
                if (listOfAllMembers.get(position).getRemark() != null) {
                    if (!listOfAllMembers.get(position).getRemark().equals("1")) {
                        ((ChoiceHolder) holder).checkBox.setChecked(false);
                        int position_delete = holder.getAdapterPosition();
                        for (int i = 0; i < addMembersx.size(); i++) {
                            if (addMembersx.get(i).getId().equals(listOfAllMembers.get(position_delete).getId())) {
                                addMembersx.remove(i);
                                break;
                            }
                        }
                        listOfAllMembers.get(holder.getAdapterPosition()).setRemark("0");
                    } else {
                        ((ChoiceHolder) holder).checkBox.setChecked(true);
                        String getId = listOfAllMembers.get(holder.getAdapterPosition()).getId();
                        boolean remarkTag = false;
                        for (int i = 0; i < addMembersx.size(); i++) {
                            if (getId.equals(addMembersx.get(i).getId())) {
                                remarkTag = true;
                            }
                        }
                        if (!remarkTag) {
                            addMembersx.add(listOfAllMembers.get(holder.getAdapterPosition()));
                        }
                        listOfAllMembers.get(holder.getAdapterPosition()).setRemark("1");
                    }

                    // Same finish-text and grid update as in AddMembersAdpter, run after every
                    // member row with a non-null remark is bound.
                    if (addMembersx.size() == 0) {
                        tx_finish_bar.setText("完成");
                        tx_finish_bar.setClickable(false);
                        tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_two_sec));

                    }
                    if (addMembersx.size() > 0) {
                        tx_finish_bar.setText("完成（" + addMembersx.size() + "）");
                        tx_finish_bar.setClickable(true);
                        tx_finish_bar.setOnClickListener(Office_limit_check_add_members_Activity.this);
                        tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_one));
                        conLayout.setVisibility(View.VISIBLE);
                        reSearchItem.setVisibility(View.GONE);
                        if (addMembersxForGrid.size() > 0) {
                            addMembersxForGrid.clear();
                        }
                        for (int i = 0; i < addMembersx.size(); i++) {
                            addMembersxForGrid.add(addMembersx.get(i));
                        }
                        OfficalData officalData = new OfficalData();
                        officalData.setUserName("for搜索");
                        addMembersxForGrid.add(officalData);
                        myReAdapter.notifyDataSetChanged();
                    } else {
                        conLayout.setVisibility(View.GONE);
                        reSearchItem.setVisibility(View.VISIBLE);
                        addMembersxForGrid.clear();
                        myReAdapter.notifyDataSetChanged();
                    }
                }
                ((ChoiceHolder) holder).linAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other adapters, this click also toggles rows whose remark is
                        // null; such a row is treated as not selected.
                        if ("1".equals(listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getRemark())) {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("0");
                            addMembersAdapterSec.notifyDataSetChanged();
                        } else {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("1");
                            addMembersAdapterSec.notifyDataSetChanged();
                        }
                    }
                });
            }
            // Header rows only show the group name that was set when the list was built.
            if (holder instanceof SureHolder) {
                ((SureHolder) holder).tvName1.setText(listOfAllMembers.get(position).getRoleName());
            }


        }

        @Override
        public int getItemViewType(int position) {
            // Whether a row is a header or a member is decided from isCharge, and
            // onCreateViewHolder inflates the matching layout for that type.
            if (listOfAllMembers.get(position).isCharge()) {
                return ViewHholder.FATHER;
            }
            return ViewHholder.IDENTITY;
        }

        @Override
        public int getItemCount() {
            if (listOfAllMembers.size() > 0) {
                return listOfAllMembers.size();
            }
            return 0;
        }

        /**
         * Base holder with the fields of both kinds; ChoiceHolder and SureHolder each fill only
         * their own.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            LinearLayout linAll;
            CheckBox checkBox;
            TextView tvName2;
            ImageView ivHead;
            static final int FATHER = 2;
            TextView tvName1;
            static final int IDENTITY = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class ChoiceHolder extends ViewHholder {
            public ChoiceHolder(View itemView) {
                super(itemView);
                linAll = itemView.findViewById(R.id.item_linAll);
                checkBox = itemView.findViewById(R.id.identity_checkbox_office);
                tvName2 = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                ivHead = itemView.findViewById(R.id.members_icons_item);
            }
        }

        class SureHolder extends ViewHholder {
            public SureHolder(View itemView) {
                super(itemView);
                tvName1 = (TextView) itemView.findViewById(R.id.chargeName);
            }
        }
    }

    //添加成员适配器
    class AddMembersAdpterThird extends RecyclerView.Adapter<AddMembersAdpterThird.ViewHholder> {
        /**
         * List for the cansee path. It uses the same selection sync as the check-path adapter but
         * through "remark", and taps on rows whose remark is null do nothing.
         */
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Office_limit_check_add_members_Activity.this).inflate(
                    R.layout.office_check_add_identity_item2, parent, false);
            ViewHholder viewHholder = new ViewHholder(view);
            return viewHholder;
        }

        @Override
        public void onBindViewHolder(final ViewHholder holder, final int position) {
            holder.linAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getRemark() != null) {
                        if (listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getRemark().equals("1")) {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("0");
                            addMembersAdpterThird.notifyDataSetChanged();
                        } else {
                            listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("1");
                            addMembersAdpterThird.notifyDataSetChanged();
                        }

                    }
                }
            });
            holder.checkBox.setClickable(false);
            holder.tvName.setText(listOfAllMembers.get(position).getUserName());
            if (listOfAllMembers.get(position).getRemark() != null) {
                if (!listOfAllMembers.get(position).getRemark().equals("1")) {
                    holder.checkBox.setChecked(false);
                    int position_delete = holder.getAbsoluteAdapterPosition();
                    for (int i = 0; i < addMembersx.size(); i++) {
                        if (addMembersx.get(i).getId().equals(listOfAllMembers.get(position_delete).getId())) {
                            addMembersx.remove(i);
                            break;
                        }
                    }
                } else {
                    holder.checkBox.setChecked(true);
                    String getId = listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId();
                    boolean remarkTag = false;
                    for (int i = 0; i < addMembersx.size(); i++) {
                        if (getId.equals(addMembersx.get(i).getId())) {
                            remarkTag = true;
                        }
                    }
                    if (!remarkTag) {
                        addMembersx.add(listOfAllMembers.get(holder.getAbsoluteAdapterPosition()));
                    }
                }
                // Same finish-text and grid update as the other two row adapters.
                if (addMembersx.size() == 0) {
                    tx_finish_bar.setText("完成");
                    tx_finish_bar.setClickable(false);
                    tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                }

                if (addMembersx.size() > 0) {
                    tx_finish_bar.setText("完成（" + addMembersx.size() + "）");
                    tx_finish_bar.setClickable(true);
                    tx_finish_bar.setOnClickListener(Office_limit_check_add_members_Activity.this);
                    tx_finish_bar.setTextColor(getResources().getColor(R.color.text_level_one));

                    conLayout.setVisibility(View.VISIBLE);
                    reSearchItem.setVisibility(View.GONE);
                    if (addMembersxForGrid.size() > 0) {
                        addMembersxForGrid.clear();
                    }
                    for (int i = 0; i < addMembersx.size(); i++) {
                        addMembersxForGrid.add(addMembersx.get(i));
                    }
                    OfficalData officalData = new OfficalData();
                    officalData.setUserName("for搜索");
                    addMembersxForGrid.add(officalData);
                    myReAdapter.notifyDataSetChanged();
                } else {
                    conLayout.setVisibility(View.GONE);
                    reSearchItem.setVisibility(View.VISIBLE);
                    addMembersxForGrid.clear();
                    myReAdapter.notifyDataSetChanged();
                }
            }

            Glide.with(getApplicationContext()).load(listOfAllMembers.get(position).getGrheadUrl()).
                    placeholder( R.mipmap.icon_img1).error( R.drawable.touxiang_pg ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    apply(new RequestOptions()
                            .transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into (holder.imgItems);
        }

        @Override
        public int getItemCount() {
            if (listOfAllMembers.size() > 0) {
                return listOfAllMembers.size();
            }
            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return ViewHholder.IDENTITY;
        }
        class ViewHholder extends RecyclerView.ViewHolder {
            LinearLayout linAll;
            CheckBox checkBox;
            TextView tvName, tvName2;
            ImageView imgItems;

            static final int IDENTITY = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                linAll = itemView.findViewById(R.id.item_linAll);
                checkBox = itemView.findViewById(R.id.identity_checkbox_office);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                imgItems = itemView.findViewById(R.id.members_icons_item);

            }


        }
    }

    //搜索适配器
    class MyReAdapter extends RecyclerView.Adapter<MyReAdapter.ReViewHolder> {
        /**
         * Grid of the selected members ending in an inline search box: the last entry of
         * addMembersxForGrid is drawn as the box, and every other entry as an avatar with a name.
         */
        @Override
        public ReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //调用方法判断是否是父类
            if (viewType == ReViewHolder.FATHER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.girdview_itemfor_searchresult_father, parent, false);
                ReViewHolder reViewHolder = new FHolder(view);
                return reViewHolder;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.girdview_itemfor_searchresult, parent, false);
            ReViewHolder reViewHolder = new CHolder(view);
            return reViewHolder;
        }

        @Override
        public void onBindViewHolder(ReViewHolder holder, int position) {
            if (holder instanceof CHolder) {
                ((CHolder) holder).tvName2.setText(addMembersxForGrid.get(position).getUserName());
                Glide.with(getApplicationContext()).load(addMembersxForGrid.get(position).getGrheadUrl()).
                        placeholder( R.mipmap.icon_img1).error( R.drawable.touxiang_pg ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                        apply(new RequestOptions()
                                .transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into (((CHolder) holder).imgChild);
            }
            if (holder instanceof FHolder) {
                // The box takes the main search text when that text is not empty, so a filter
                // typed before anything was selected stays visible. Its clear icon empties it and
                // reruns the current path's search with empty text.
                if (holder.edName1.getText().toString().length() > 0) {
                    holder.imgClearx.setVisibility(View.VISIBLE);
                } else {
                    holder.imgClearx.setVisibility(View.GONE);
                }
                String getTv = editContent.getText().toString().trim();
                if (!getTv.equals("")) {
                    holder.edName1.setText(getTv);
                }
                holder.imgClearx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.edName1.setText("");
                        doSearchDev("");
                        holder.imgClearx.setVisibility(View.GONE);
                    }
                });
                // Emptying the box by typing also reloads the full list, not just hides the clear
                // icon.
                holder.edName1.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence edts, int start, int before, int count) {
                        if (edts.toString().length() > 0) {
                            holder.imgClearx.setVisibility(View.VISIBLE);
                        } else {
                            holder.imgClearx.setVisibility(View.GONE);
                            doSearchDev("");
                        }
                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                holder.edName1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String value = v.getText().toString().trim();
                            doSearchDev(value);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Only the trailing placeholder is FATHER. This must match the span lookup in
            // initView, which widens the same position.
            if (position == addMembersxForGrid.size() - 1) {
                return ReViewHolder.FATHER;
            }
            return ReViewHolder.CHILD;
        }

        @Override
        public int getItemCount() {

            return addMembersxForGrid.size();
        }

        class ReViewHolder extends RecyclerView.ViewHolder {
            TextView tvName2;

            EditText edName1;
            ImageView imgClearx, imgChild;
            //定义两种不同的Viewholder（即item）
            static final int FATHER = 0;
            static final int CHILD = 1;

            public ReViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for the search-box cell; it fills only the edit field and its clear icon.
         */
        class FHolder extends ReViewHolder {

            public FHolder(View itemView) {
                super(itemView);
                edName1 = (EditText) itemView.findViewById(R.id.gitemF_edcontent);
                imgClearx = (ImageView) itemView.findViewById(R.id.the_office_img_icon_clearx);

            }
        }

        /**
         * Holder for a selected member's cell; it fills only the avatar and the name.
         */
        class CHolder extends ReViewHolder {
            public CHolder(View itemView) {
                super(itemView);
                imgChild = (ImageView) itemView.findViewById(R.id.image_forsearch);
                tvName2 = (TextView) itemView.findViewById(R.id.image_fortxContent);
            }
        }
    }
}
