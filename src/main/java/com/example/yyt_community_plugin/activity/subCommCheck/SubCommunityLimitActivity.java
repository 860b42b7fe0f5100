/*
 * Lets the user set whether a sub-community's visibility or speaking permission applies to all
 * members or only to chosen identity groups and members, and shows the current choice. The
 * "from_where" extra picks which permission is being edited. initView fills two request maps and
 * places the add tiles in the flow layouts. onResume reloads the chips while restricted mode is
 * active, and reopens the identity picker after a child screen returns result code 1007. Tapping
 * an option row posts the mode change, and its reply swaps the check icons. The bottom dialog
 * lists identity groups, and its finish button submits the newly checked ones.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.util.AutoFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubCommunityLimitActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title,txg1,txg2,tx_of_identifys,tx_of_identifysPeople,tx_name1,tx_name2,tx_finish,tx_cancel;
    ImageView img_back,ig1,ig2;
    RelativeLayout re1,re2;
    private AutoFlowLayout mFlowLayoutSub1,mFlowLayoutSub2;
    RecyclerView re_add_identify;
    ScrollView scrollView;

    /**
     * Holds the "from_where" extra: "" edits who can see the sub-community, "yes" edits who can
     * speak; initView turns a missing extra into "".
     */
    String str_frrromWhere = "";
    String str_zsqid;
    View item_people;
    /**
     * Query for the current identity and member chips; it differs from theMapSec only in isShow,
     * "1" here versus "0" there.
     */
    Map<String,Object> theMap = new HashMap<String,Object>();
    /**
     * Reused for every mode-change request; each option click overwrites the same four keys, so
     * nothing from an earlier click lingers.
     */
    Map<String,Object> theMapx = new HashMap<String,Object>();
    /**
     * Body of the identity-save request, rebuilt on each finish-button tap.
     */
    Map<String,Object> theMapy = new HashMap<String,Object>();
    Map<String,Object> theMapSec = new HashMap<String,Object>();
    /**
     * "0" means restricted mode is selected, so onResume reloads the chips; "1" or "" means all
     * members, and nothing is reloaded.
     */
    String strFlag="";
    Dialog dialog;

    /**
     * Endpoint paths are relative and are joined to Model.URL inside each request method.
     */
    String str_url_getIcons = Model.getUrlHaveLimitIdentityAndMembersList();
    String str_url_popList = Model.getUrlCheckIdentityPopList();
    String str_url_change = Model.getUrlCommunityChangeWays();
    String str_url_saveIdentity = Model.getUrlSaveIdentityLists();
    /**
     * Has a single entry, so the loop in initView adds only the add-member tile at index 0.
     */
    String[] mData = {"fs"};

    /**
     * Set to 1 just before the picker list is requested, so requestCheckDevOfficalLimit opens the
     * dialog instead of redrawing the chips; the reply resets it to 0.
     */
    int flag = 0;
    /**
     * Records which option row was tapped (1 = all, 2 = restricted) so the requestChange reply
     * knows which icon state to apply.
     */
    int flagAllorSome = 0;
    /**
     * Becomes 1007 when a child activity returns that result code; onResume then requests the
     * picker list, and the reply resets it to 0.
     */
    int backFromLimitorNot = 0;
    String eFlag = "0";//"0"时为社区可发言人员设置
    //List集合记录身份组列表
    List<OfficalData> listMembers,listaddUiMembers;
    IdentityAdpter identityAdpter;

    List<OfficalData> identityList = new ArrayList<>();
    List<OfficalData> identityListPeoples = new ArrayList<>();
    String SqNameStr = "";
    /**
     * Gets the id of every row checked in the dialog and loses it again on uncheck, kept in step
     * with listaddUiMembers.
     */
    ArrayList<String> identify_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcommunity_limit);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so chips changed in the add-identity or add-member
        // screens show up without a manual refresh.
        if(strFlag.equals("0")){
            requestCheckDevOfficalLimitOrigin(str_url_getIcons,false,"",false,false,theMap);
        }
        // Uses theMapSec (isShow "0") to fetch the full picker list, and the reply opens the
        // dialog.
        if(backFromLimitorNot==1007){
            requestCheckDevOfficalLimit(str_url_popList,false,"",false,false,theMapSec);
        }
        /**
         * 拿到跟布局，给跟布局添加适配fitsSystemWindows属性，此属性会为statusBar留出空间
         */
        ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(mContentView, true);
        mContentView.setClipToPadding(true);
    }

    void initView() {
        tx_name1 = findViewById(R.id.hot_tx2_name1);
        tx_name2 = findViewById(R.id.hot_tx2_name2);
        str_frrromWhere = getIntent().getStringExtra("from_where");
        txg1 = findViewById(R.id.set_guanli_ofnormalsub1);
        txg2 = findViewById(R.id.set_guanli_ofnormalsub2);

        txg1.setOnClickListener(this);
        txg2.setOnClickListener(this);

        listaddUiMembers = new ArrayList<>();
        listMembers = new ArrayList<>();

        tx_of_identifys = findViewById(R.id.numbers_of_identifys);
        tx_of_identifysPeople = findViewById(R.id.numbers_of_members);

        str_zsqid = getIntent().getStringExtra("check_zsqids");
        if(str_zsqid==null){
            str_zsqid="";
        }
        tx_title = findViewById(R.id.title_name);
        if(str_frrromWhere==null){
            str_frrromWhere="";
        }
        // Only "" and "yes" set eFlag and the labels. Any other extra value keeps eFlag at its
        // field default "0" and leaves the layout's own titles.
        if(str_frrromWhere.equals("")){
            eFlag="1";
            tx_title.setText("谁可以看");
            tx_name1.setText("全体成员");
            tx_name2.setText("指定成员可见");
        }
        if(str_frrromWhere.equals("yes")){
            eFlag="0";
            tx_title.setText("谁可以发言");
            tx_name1.setText("全体成员可发言");
            tx_name2.setText("指定成员可发言");
        }
        // Both query maps copy eFlag and the ids once here, so they must be filled after str_zsqid
        // and eFlag are settled above; str_shared_sqid and str_shared_userId are inherited, not
        // declared in this class.
        theMap.put("e",eFlag);
        theMap.put("isShow","1");
        theMap.put("sqid",str_shared_sqid);
        theMap.put("userid",str_shared_userId);
        theMap.put("zsqid",str_zsqid);

        theMapSec.put("e",eFlag);
        theMapSec.put("isShow","0");
        theMapSec.put("sqid",str_shared_sqid);
        theMapSec.put("userid",str_shared_userId);
        theMapSec.put("zsqid",str_zsqid);

        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        scrollView = findViewById(R.id.all_or_some_scroll);
        scrollView.setVisibility(View.GONE);
        re1 = findViewById(R.id.comm_find_sec_re1);
        re2 = findViewById(R.id.comm_find_sec_re2);
        ig1 = findViewById(R.id.the_cfind_img_icon1);
        ig2 = findViewById(R.id.the_cfind_img_icon2);
        re1.setOnClickListener(this);
        re2.setOnClickListener(this);

        /**判断第一次进来flag图标状态*/
        strFlag = getIntent().getStringExtra("members_flag_sub");
        if(strFlag==null){
            strFlag = "";
        }
        // The first icon state comes only from the launching intent; later clicks change it only
        // after the server confirms in requestChange.
        if(strFlag.equals("0")){
            ig1.setVisibility(View.GONE);
            ig2.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }else{
            //默认是所有人可进，设置其他人可进
            ig1.setVisibility(View.VISIBLE);
            ig2.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }

        /**细分身份*/
        mFlowLayoutSub1 = findViewById(R.id.add_office_check_identifysub1);
        /**指定人*/
        mFlowLayoutSub2 = findViewById(R.id.add_office_check_peoplesub2);

        // Index 0 is the identity add tile, which the chip-rendering code always inserts first, so
        // only that tile opens the picker; tapping an identity chip does nothing.
        mFlowLayoutSub1.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                if (index == 0){
                    flag = 1;
                    requestCheckDevOfficalLimit(str_url_popList,false,"",false,false,theMapSec);
                }
            }
        });
        // With mData holding one element, only i == 0 runs, giving the add-member tile before any
        // server data arrives.
        for (int i = 0; i < mData.length; i++) {
            if(i==0){
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayoutSub2.addView(item_people);
            }else {
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                TextView tx_addNot_toCheck = item_people.findViewById(R.id.add_ornot_tocheck_name);
                tx_addNot_toCheck.setText(mData[1]);
                mFlowLayoutSub2.addView(item_people);
            }
        }
        // Index 0 is the add-member tile here as well, because each redraw clears the layout and
        // inserts that tile before the member chips.
        mFlowLayoutSub2.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                if (index == 0){
                    Intent intent_add = new Intent(SubCommunityLimitActivity.this, Office_limit_check_add_members_Activity.class);
                    intent_add.putExtra("from_create_zsq_check","yes");
                    intent_add.putExtra("from_create_zsq_checkzsq",str_zsqid);
                    intent_add.putExtra("eFFlg",eFlag);
                    startActivity(intent_add);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }
        // Both add screens get the same eFlag rule as initView, so the child screen edits the same
        // permission type as this one.
        if (v.getId() == R.id.set_guanli_ofnormalsub1) {//添加身份组
            Intent intent_Identity = new Intent(SubCommunityLimitActivity.this, LimitIdentityActivity.class);
            intent_Identity.putExtra("zsqiddd",str_zsqid);
            if(str_frrromWhere.equals("")){
                eFlag="1";
                intent_Identity.putExtra("eFlag","1");
            }
            if(str_frrromWhere.equals("yes")){
                eFlag="0";
                intent_Identity.putExtra("eFlag","0");
            }
            // Request code 101 is passed, but onActivityResult checks only the result code 1007,
            // not this request code.
            startActivityForResult(intent_Identity,101);
        }
        if (v.getId() == R.id.set_guanli_ofnormalsub2) {//添加指定成员
            Intent intent_Person = new Intent(SubCommunityLimitActivity.this, LimitPersonsActivity.class);
            intent_Person.putExtra("zsqiddd",str_zsqid);
            if(str_frrromWhere.equals("")){
                eFlag="1";
                intent_Person.putExtra("eFlag","1");
            }
            if(str_frrromWhere.equals("yes")){
                eFlag="0";
                intent_Person.putExtra("eFlag","0");
            }
            // Started without a result, so any change made there only appears through the onResume
            // reload, and only while strFlag is "0".
            startActivity(intent_Person);
        }
        // "all" is "0" for the all-members row and "1" for the restricted row; strFlag is set
        // before the server replies, so the next onResume follows the new choice even if the
        // request fails.
        if (v.getId() == R.id.comm_find_sec_re1) {//参数：all e userid zsqid
            strFlag = "1";
            flagAllorSome = 1;
            theMapx.put("all","0");
            theMapx.put("e",eFlag);
            theMapx.put("userid",str_shared_userId);
            theMapx.put("zsqid",str_zsqid);
            requestChange(str_url_change,false,"",false,false,theMapx);
        }
        if (v.getId() == R.id.comm_find_sec_re2) {//某些人可见
            strFlag = "0";
            flagAllorSome = 2;
            theMapx.put("all","1");
            theMapx.put("e",eFlag);
            theMapx.put("userid",str_shared_userId);
            theMapx.put("zsqid",str_zsqid);
            requestChange(str_url_change,false,"",false,false,theMapx);
        }
    }

    /**
     * Shared by two callers. With the picker flag set or backFromLimitorNot at 1007, the reply
     * loads listMembers and the sub-community name and opens the dialog. Otherwise, as when
     * requestChange reloads with theMap, it redraws both chip rows. The Boolean parameter named
     * flag hides the int field, so the callback must write SubCommunityLimitActivity.this.flag.
     */
    void requestCheckDevOfficalLimit(String urlStr,Boolean flag,String infomation, Boolean flag2,Boolean flag3,Map<String,Object> map) {
        HttpUtil.getDataFromNet(Model.URL + urlStr, flag, infomation, flag2, flag3,map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Chap okjResult = JSON.toJavaObject(json,Chap.class);
                    if(okjResult!=null){
                        // Either trigger opens the dialog, and both are reset afterwards, so a
                        // later call without a trigger falls through to chip rendering.
                        if(SubCommunityLimitActivity.this.flag==1 || backFromLimitorNot==1007){
                            if (okjResult.getData() != null) {
                                if (okjResult.getData().getList() != null) {
                                    listMembers = okjResult.getData().getList();
                                }
                                if (okjResult.getData().getZsqName() != null) {
                                    SqNameStr = okjResult.getData().getZsqName();
                                }
                            }
                            // The dialog opens even when data or its list is null, and then it
                            // shows whatever listMembers held before.
                            show(SubCommunityLimitActivity.this);
                            SubCommunityLimitActivity.this.flag = 0;
                            backFromLimitorNot=0;
                        }else{
                            if (okjResult.getData() != null) {
                                if(mFlowLayoutSub1!=null){
                                    // The layout is cleared before redrawing so repeated loads
                                    // don't stack duplicate chips; the add tile is put back first
                                    // to stay at index 0.
                                    mFlowLayoutSub1.clearViews();
                                }
                                tx_of_identifys.setText("身份组（" + okjResult.getData().getCount() + "个）");
                                if (okjResult.getData().getList() != null) {
                                    identityList = okjResult.getData().getList();
                                    item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_identity_add, null);
                                    mFlowLayoutSub1.addView(item_people);
                                    for (int j = 0; j < identityList.size(); j++) {
                                        View subView_list = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_check_add_identify, null);
                                        TextView txIdentily_Item = subView_list.findViewById(R.id.office_check_add_shenfen_item);
                                        CardView cv_identify_item = subView_list.findViewById(R.id.cv_card_identity_list);
                                        txIdentily_Item.setText(identityList.get(j).getRoleName());
                                        // Role colours are sent without the leading "#"; a value
                                        // such as "FF8800" becomes "#FF8800", and Color.parseColor
                                        // throws IllegalArgumentException on any value it can't
                                        // parse.
                                        cv_identify_item.setCardBackgroundColor(Color.parseColor("#"+identityList.get(j).getRoleCoclor()));
                                        mFlowLayoutSub1.addView(subView_list);
                                    }
                                }
                                if (okjResult.getData().getUserCount() != null) {
                                    tx_of_identifysPeople.setText("指定成员（" + okjResult.getData().getUserCount() + "人）");
                                } else {
                                    tx_of_identifysPeople.setText("指定成员（" + "?人）");
                                }
                                // Member chips are cleared and redrawn only when userList is
                                // present, so a reply without it keeps the old member chips,
                                // unlike the Origin variant below.
                                if (okjResult.getData().getUserList() != null) {
                                    if(mFlowLayoutSub2!=null){
                                        mFlowLayoutSub2.clearViews();
                                    }
                                    identityListPeoples = okjResult.getData().getUserList();
                                    item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                                    mFlowLayoutSub2.addView(item_people);
                                    for (int k = 0; k < identityListPeoples.size(); k++) {
                                        item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_person, null);
                                        ImageView choiceHead = item_people.findViewById(R.id.office_dev_beadd_p);
                                        // The same icon is the placeholder and the error image, so
                                        // a missing or failing avatar URL still shows a circular
                                        // picture.
                                        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_img1)
                                                //这是请求失败显示的图片
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(SubCommunityLimitActivity.this)
                                                .load(identityListPeoples.get(k).getGrheadUrl())
                                                .apply(requestOptions)
                                                .into(choiceHead);
                                        TextView tx_addNot_toCheck = item_people.findViewById(R.id.add_ornot_tocheck_name);
                                        tx_addNot_toCheck.setText(identityListPeoples.get(k).getUserName());
                                        mFlowLayoutSub2.addView(item_people);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SubCommunityLimitActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Used from onResume to refresh both chip rows unconditionally. Unlike the shared method
     * above, it never opens the dialog, and it clears the member layout even when userList is
     * null.
     */
    void requestCheckDevOfficalLimitOrigin(String urlStr,Boolean flag,String infomation, Boolean flag2,Boolean flag3,Map<String,Object> map) {
        HttpUtil.getDataFromNet(Model.URL + urlStr, flag, infomation, flag2, flag3,map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Chap okjResult = JSON.toJavaObject(json,Chap.class);
                    if(okjResult!=null && okjResult.getData()!=null){
                        if(mFlowLayoutSub1!=null){
                            mFlowLayoutSub1.clearViews();
                        }
                        // A missing count shows "?" instead of the text "null" that string
                        // concatenation would produce.
                        if (okjResult.getData().getCount() != null) {
                            tx_of_identifys.setText("身份组（" + okjResult.getData().getCount() + "个）");
                        } else {
                            tx_of_identifys.setText("身份组（" + "?个）");
                        }
                        if (okjResult.getData().getList() != null) {
                            identityList = okjResult.getData().getList();
                            item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_identity_add, null);
                            mFlowLayoutSub1.addView(item_people);
                            for (int j = 0; j < identityList.size(); j++) {
                                View subView_list = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_check_add_identify, null);
                                TextView txIdentily_Item = subView_list.findViewById(R.id.office_check_add_shenfen_item);
                                CardView cv_identify_item = subView_list.findViewById(R.id.cv_card_identity_list);
                                txIdentily_Item.setText(identityList.get(j).getRoleName());
                                cv_identify_item.setCardBackgroundColor(Color.parseColor("#"+identityList.get(j).getRoleCoclor()));
                                mFlowLayoutSub1.addView(subView_list);
                            }
                        }
                        // Cleared before the userList check, so a reply without a user list leaves
                        // the member row with no tiles, not even the add tile.
                        if(mFlowLayoutSub2!=null){
                            mFlowLayoutSub2.clearViews();
                        }
                        if (okjResult.getData().getUserCount() != null) {
                            tx_of_identifysPeople.setText("指定成员（" + okjResult.getData().getUserCount() + "人）");
                        } else {
                            tx_of_identifysPeople.setText("指定成员（" + "?人）");
                        }
                        if (okjResult.getData().getUserList() != null) {
                            identityListPeoples = okjResult.getData().getUserList();
                            item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                            mFlowLayoutSub2.addView(item_people);
                            for (int k = 0; k < identityListPeoples.size(); k++) {
                                item_people = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_dev_add_person, null);
                                ImageView choiceHead = item_people.findViewById(R.id.office_dev_beadd_p);
                                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_img1)
                                        //这是请求失败显示的图片
                                        .error(R.mipmap.icon_img1)
                                        .circleCrop();
                                Glide.with(SubCommunityLimitActivity.this)
                                        .load(identityListPeoples.get(k).getGrheadUrl())
                                        .apply(requestOptions)
                                        .into(choiceHead);
                                TextView tx_addNot_toCheck = item_people.findViewById(R.id.add_ornot_tocheck_name);
                                tx_addNot_toCheck.setText(identityListPeoples.get(k).getUserName());
                                mFlowLayoutSub2.addView(item_people);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SubCommunityLimitActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the mode change; the view updates only when the reply's code is the string "200", and
     * any other code shows "error-1". flagAllorSome must already be set by the click handler.
     */
    void requestChange(String urlStr,Boolean flag,String infomation, Boolean flag2,Boolean flag3,Map<String,Object> map) {
        HttpUtil.getDataFromNet(Model.URL + urlStr, flag, infomation, flag2, flag3,map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Chap okjResult = JSON.toJavaObject(json,Chap.class);
                    // Unlike the two loaders, the parsed Chap is not checked for null before
                    // getCode is read.
                    if(okjResult.getCode()!=null && okjResult.getCode().equals("200")){
                        if(flagAllorSome==1){
                            ig1.setVisibility(View.VISIBLE);
                            ig2.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            // The row now selected is made unclickable so a second tap can't
                            // resend the same mode; the other row becomes clickable again.
                            re1.setClickable(false);
                            re2.setClickable(true);
                        }
                        if(flagAllorSome==2){
                            ig1.setVisibility(View.GONE);
                            ig2.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            // The flag field and backFromLimitorNot are 0 here in normal use, so
                            // this call takes the chip-rendering branch and fills the now visible
                            // scroll area.
                            requestCheckDevOfficalLimit(str_url_getIcons,false,"",false,false,theMap);
                            re1.setClickable(true);
                            re2.setClickable(false);
                        }
                    }else{{
                        showCustomToast("error-1");
                    }}
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SubCommunityLimitActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves the identities checked in the dialog and, on code "200", appends a chip for each
     * without reloading the whole list. The label count comes from listMembers rows whose remark
     * is "1", server-marked or checked here. Example: two rows already marked plus one newly
     * checked gives "3个".
     */
    void requestAdd(String urlStr,Boolean flag,String infomation, Boolean flag2,Boolean flag3,Map<String,Object> map) {
        HttpUtil.getDataFromNet(Model.URL + urlStr, flag, infomation, flag2, flag3,map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Chap okjResult = JSON.toJavaObject(json,Chap.class);
                    if(okjResult.getCode()!=null && okjResult.getCode().equals("200")){
                        // Only listaddUiMembers gets new chips, because identities the server
                        // already marked were drawn by the earlier load.
                        for (int j = 0; j < listaddUiMembers.size(); j++) {
                            View subView = LayoutInflater.from(SubCommunityLimitActivity.this).inflate(R.layout.office_check_add_identify, null);
                            TextView txIdentily_Item = subView.findViewById(R.id.office_check_add_shenfen_item);
                            CardView cv_identify_item = subView.findViewById(R.id.cv_card_identity_list);
                            txIdentily_Item.setText(listaddUiMembers.get(j).getRoleName());
                            cv_identify_item.setCardBackgroundColor(Color.parseColor("#"+listaddUiMembers.get(j).getRoleCoclor()));
                            mFlowLayoutSub1.addView(subView);
                        }
                        int index__ = 0;
                        for(int ii=0;ii<listMembers.size();ii++){
                            if (listMembers.get(ii).getRemark().equals("1")) {
                                index__++;
                            }
                        }
                        tx_of_identifys.setText("身份组（"+index__+"个）");
                        // Cleared after the chips are drawn so the next dialog session starts
                        // empty; dialog is not null here because requestAdd is only sent from the
                        // dialog's finish button.
                        listaddUiMembers.clear();
                        dialog.dismiss();
                    }else{{
                        showCustomToast("error-2");
                    }}
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SubCommunityLimitActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a fresh content view and adapter on every call but reuses one Dialog instance. The
     * finish and cancel listeners are bound to this call's views, and tx_finish and tx_cancel are
     * overwritten each time.
     */
    public void show(Context context) {
        View view_add_identify = View.inflate(context, R.layout.office_identify_add_, null);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.progress_dialog_style);
        }
        // Touching outside or pressing back dismisses without saving; the checkbox changes stay in
        // listMembers and listaddUiMembers until requestAdd succeeds.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Gravity BOTTOM with full width and wrapped height makes the dialog a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view_add_identify);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tx_finish = view_add_identify.findViewById(R.id.office_dev_add_identify_finish);
        tx_cancel = view_add_identify.findViewById(R.id.office_dev_add_identify_cancel);

        tx_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交新增的身份组
                theMapy.put("e",eFlag);
                theMapy.put("isAll","1");
                // The list object itself goes into the map, so HttpUtil sees its contents as they
                // stand when the request is built.
                theMapy.put("sfzList",listaddUiMembers);
                theMapy.put("sqid",str_shared_sqid);
                theMapy.put("userid",str_shared_userId);
                theMapy.put("zsqid",str_zsqid);

                requestAdd(str_url_saveIdentity,false,"",false,false,theMapy);
            }
        });
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        re_add_identify = view_add_identify.findViewById(R.id.rv_of_office_add_check_identify);
        LinearLayoutManager layoutManager_add_identify = new LinearLayoutManager(this);
        layoutManager_add_identify.setOrientation(LinearLayoutManager.VERTICAL);
        re_add_identify.setLayoutManager(layoutManager_add_identify);
        identityAdpter = new IdentityAdpter();
        re_add_identify.setAdapter(identityAdpter);
        dialog.show();
    }

    /**
     * Its first three positions are read-only rows, and every later position is a checkable row.
     * Both kinds read listMembers directly, so a list replaced in the request callback is only
     * shown once this adapter is created again in show().
     */
    class IdentityAdpter extends RecyclerView.Adapter<IdentityAdpter.ViewHholder>{
        @NonNull
        @Override
        public IdentityAdpter.ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType==ViewHholder.OFFICE){
                View promptView = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_check_add_identity_item, parent, false);
                return new SureHolder(promptView);
            }
            View choiceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_check_add_identity_item2sec, parent, false);
            return new ChoiceHolder(choiceView);
        }

        @Override
        public void onBindViewHolder(@NonNull IdentityAdpter.ViewHholder holder, int position) {
            if (holder instanceof SureHolder){
                // A role name containing "子社区" is labelled with the loaded sub-community name,
                // taken from the picker response, rather than its own name; tvName is then left
                // unset.
                if(listMembers.get(position).getRoleName().contains("子社区")){
                    holder.tvSqName.setText("#"+SqNameStr);
                    holder.tvSqName.setVisibility(View.VISIBLE);
                }
                else{
                    holder.tvSqName.setVisibility(View.GONE);
                    holder.tvName.setText(listMembers.get(position).getRoleName());
                }
                holder.cardViewx.setCardBackgroundColor(Color.parseColor("#"+listMembers.get(position).getRoleCoclor()));
            }
            if (holder instanceof ChoiceHolder){
                // The old listener is detached before setChecked, because a recycled holder still
                // carries the listener of its earlier row; otherwise restoring the saved state
                // would fire it and add or remove rows in listaddUiMembers.
                holder.checkBox.setOnCheckedChangeListener(null);
                // Server-marked rows start checked without passing through the listener, so they
                // never enter listaddUiMembers; unchecking one sets remark "0", but its remove
                // call finds nothing to remove.
                if (listMembers.get(position).getRemark().equals("1")) {
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
                holder.tvName2.setText(listMembers.get(position).getRoleName());
                holder.cardView.setCardBackgroundColor(Color.parseColor("#"+listMembers.get(position).getRoleCoclor()));
                // Lets a tap anywhere on the row toggle the box through the same listener.
                holder.reclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果手动单击CheckBox 引起选中状态变化，同时也会回调OnCheckedChangeListener监听，因此此点击也是有效果的
                        holder.checkBox.performClick();
                    }
                });
                // Reads the position at callback time with getAdapterPosition, not the bound
                // position, so the right listMembers entry changes even if the holder was rebound.
                // Example: checking row 4 sets its remark to "1" and appends that entry and its
                // id.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            listMembers.get(holder.getAdapterPosition()).setRemark("1");
                            listaddUiMembers.add(listMembers.get(holder.getAdapterPosition()));
                            identify_ids.add(listMembers.get(holder.getAdapterPosition()).getId());
                        } else {
                            listMembers.get(holder.getAdapterPosition()).setRemark("0");
                            // Removal uses equals on the same objects taken from listMembers, so
                            // one uncheck undoes one earlier check of that row.
                            listaddUiMembers.remove(listMembers.get(holder.getAdapterPosition()));
                            identify_ids.remove(listMembers.get(holder.getAdapterPosition()).getId());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With an empty list, no rows are shown.
            if (listMembers.size()>0){
                return listMembers.size();
            }else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The split is fixed by position, not by data: positions 0 to 2 always get SureHolder,
            // even if those entries are ordinary identities.
            if (position < 3){
                return ViewHholder.OFFICE;
            }else {
                return ViewHholder.IDENTITY;
            }
        }

        /**
         * Keeps every view field in the base class so onBindViewHolder can reach them without
         * casts; each subclass fills only the fields of its own layout, and the rest stay null.
         */
        class ViewHholder extends RecyclerView.ViewHolder{
            static final int OFFICE =0;
            static final int IDENTITY = 1;
            TextView tvName,tvName2,tvSqName;
            RelativeLayout reclick;
            CheckBox checkBox;
            CardView cardView,cardViewx;
            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }
        class SureHolder extends ViewHholder{
            public SureHolder(@NonNull View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.office_dev_check_alreadychoice_tx);
                tvSqName = (TextView) itemView.findViewById(R.id.office_dev_check_alreadychoice_txsqName);
                cardViewx = (CardView) itemView.findViewById(R.id.cv_card_identity_listx);
            }
        }
        class ChoiceHolder extends ViewHholder{

            public ChoiceHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = (TextView) itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                checkBox = (CheckBox) itemView.findViewById(R.id.identity_checkbox_office);
                cardView = (CardView) itemView.findViewById(R.id.cv_card_identity_list);
                reclick = itemView.findViewById(R.id.sub_re_click);
            }
        }
    }
    //两个Activity之间数据传递
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1007 is recorded, whatever the request code. onResume acts on it right
        // after this and requests the picker list.
        if (resultCode == 1007) {
            backFromLimitorNot = resultCode;
        }
    }
}
