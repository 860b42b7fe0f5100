/*
 * Displays and edits one group of a community: its name, its colour, its member tiles, the number
 * of sub-communities it may view and speak in, and nine permission toggles. The intent extra
 * "identity_check_" selects the mode. "super_2" loads the group by sqid and sfzid and shows the
 * save button; any other value, or none, runs a member query and hides save. Every onResume
 * reloads data through requestApi, whose callback rebuilds the member tiles, fills the counts,
 * records each loaded toggle value as a baseline and then attaches listeners that compare the
 * current toggles with that baseline through check(). Saving, deleting and the sub-community list
 * each use their own HttpUtil request, and their callbacks either finish the screen or open a
 * bottom dialog.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity;
import com.example.yyt_community_plugin.activity.subCommCheck.LimitSubCommunityActivity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityDataLimit;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.ChapItem_Record;
import com.example.yyt_community_plugin.bean.ChapterItem;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;
import com.example.yyt_community_plugin.util.AutoFlowLayout;
import com.example.yyt_community_plugin.util.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick implementation dispatches by view id for back, save, the colour row, delete,
 * permission settings and both sub-community rows. str_shared_sqid, str_shared_userId and
 * showCustomToast are not declared in this class, so they come from BaseActivity.
 */
public class IdentityCreateCheckNormalActivity extends BaseActivity implements View.OnClickListener {
    EditText tx_identityName;
    TextView tx_num1,tx_num2;
    CardView cardView;
    RelativeLayout reitemColor,re_identity,re_check, re_fayan;
    TextView tx_setcolor;//设置颜色
    /**
     * Rows linItem1 to linItem8 are greyed out when the manager's own permission for that row is
     * "0". linItem2 is declared separately because its view is a RelativeLayout, while the others
     * are LinearLayouts.
     */
    LinearLayout linItem1,linItem3,linItem4,linItem5,linItem6,linItem7,linItem8;
    RelativeLayout linItem2;
    /**
     * Toggle to save-key mapping: tog0 groupList, tog1 sqSetting, tog2 manageZsqfz, tog3
     * manageZsqnr, tog4 essence, tog5 managementLog, tog6 manageSfz, tog7 blackmail, tog8 global.
     * The same pairing is used when loading and when saving.
     */
    ToggleButton tog0,tog1,tog2,tog3,tog4,tog5,tog6,tog7,tog8;
    LinearLayout lin_normal;
    private AutoFlowLayout mFlowLayout;
    View item_people;
    /**
     * "super_2" selects group mode; any other value selects ordinary-member mode. initView
     * replaces a null extra with "", so the equals checks in onResume and in the callbacks never
     * run on null.
     */
    String str_identity_flag="";
    ImageView img_back;//返回键
    TextView tx_title,tx_titlenName,tx_baocun,tx_guanli;
    TextView tx_delete;//删除身份组
    ImageView img_ptShow,imgwekflqwex;
    /**
     * Has a single entry, so the loop in initView only inflates the add tile at index 0 and never
     * reaches the member branch.
     */
    String[] mData = {"fs"};
    String strMembersCount;
    RecyclerView recyclerViewfx;
    GridView gridView;
    /**
     * Read from the intent extra "identity_check_msgfromOffice". When it is null, requestApi skips
     * the locking block and every toggle stays tappable.
     */
    AllMessageForCommunityDataLimit msgfromOfficeManager;//管理员传过来的信息
    IdentityAdpterXF subCommAdapter;
    /**
     * Flat row list for the sub-community dialog. Group headers and their children are interleaved
     * in display order. requestGetCommunityForAll refills it on every response, and
     * IdentityAdpterXF reads it by position.
     */
    List<Bean> stringList;
    /**
     * Each value is a path joined to Model.URL at the call site. str_url_getIcons and str_delete
     * get their ids appended to the path; the others send their parameters in a map. str_need2 has
     * Model.URL prepended inside requestGetCommunityForAll, not by its caller.
     */
    String str_url_getIcons= Model.getUrlCheckIdentityPage(),//身份组数据查看
            str_need1= Model.getUrlBesidePlusIconMembers(),//身份组成员数据查看
            str_need2= Model.getUrlIdentityCheckFayanAndCheckSubComm(),//可查看、可发言的子社区
            str_delete=Model.getUrlDeleteIdentity(),//删除身份组
    str_url_getIconsSave= Model.getUrlIdentityCreateNew();//身份组信息保存
    /**
     * Passed as the isGet argument only for the group lookup and for delete, where the ids travel
     * in the URL. Every other request passes false and sends a filled map.
     */
    Boolean  isget=true;
    /**
     * str_color holds the hex digits without '#', because initView prepends '#' before parsing.
     * shopId stays "" and is passed as the shop argument of every request. str_sfzid and str_rid
     * are the ids placed into URLs and parameter maps.
     */
    String str_color,shopId="",str_sfzid,stName,str_rid;
    /**
     * dialog is reassigned by every showFsq call and is also dismissed by requestApi's delete
     * branch. dialogC is reassigned by every call to show.
     */
    Dialog dialog,dialogC;
    /**
     * Both stay false and are passed unchanged to every HttpUtil call in this class.
     */
    Boolean isMini=false,isForm=false;
    TextView tx_toEdit;//编辑
    ImageView imgClose;
    /**
     * theMap is never filled; it is the map for GET requests whose ids are already in the URL.
     * theMapSave is refilled on every save tap, overwriting the same keys each time.
     */
    Map<String, Object> theMap=new HashMap<>(),theMapSave=new HashMap<>();
    Map<String, Object> theMap1=new HashMap<>();//普通成员查询参数
    Map<String, Object> theMap2=new HashMap<>();//可查看可发言时的参数
    /**
     * Sent as sfzNameOld and sfzColourOld. They stay "" when the intent carried no name or no
     * colour.
     */
    String str_sfzNameOld="",str_sfzColourOld="";//保存时看是否需要改变
    boolean toConfig0=false,toConfig1=false,toConfig2=false,toConfig3=false,toConfig4=false,
            toConfig5=false,toConfig6=false,toConfig7=false,toConfig8=false;//接口返回的初始设置
    boolean toConfig0New=false,toConfig1New=false,toConfig2New=false,toConfig3New=false,toConfig4New=false,
            toConfig5New=false,toConfig6New=false,toConfig7New=false,toConfig8New=false;//开关当前状态
    TextView txocontent;//可发言，可查看
    /**
     * Set by the two sub-community row clicks. showFsq reads it to choose the dialog header and
     * the from_where extra passed to the edit screen.
     */
    int fromCheckOrSendFlag=0;//0可发言，1可查看
    /**
     * Raw "0" or "1" strings from the last settings response, sent back under the matching *Old
     * keys on save. Each stays null if no response has carried that field.
     */
    String strOld0,strOld1,strOld2,strOld3,strOld4,strOld5,strOld6,strOld7,strOld8;
    boolean isNormalPerson=false;
    /**
     * Set to 1 once the user confirms deletion. Both requestApiDelete and requestApi check it
     * before treating a "200" code as a completed delete. requestApiDelete resets it to 0 after
     * every callback, success or failure.
     */
    int deleteFlag=0;//判断是否进入删除接口请求
    /**
     * Replaced by the "memberList" extra whenever a started screen returns result code 1001.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();//添加成后返回的成员们
    LinearLayout txCancelSub;
    GridAdapter gridAdapter;
    Map<String,Object> theMapSec=new HashMap<String, Object>();
    /**
     * Exactly 24 entries, matching GridAdapter.getCount, so grid cell i shows allColors[i]. Values
     * keep the '#' here; save strips it with substring(1).
     */
    String[] allColors={"#7489B3","#FFC895","#93B9FF","#F6C0FF","#FF9B9B","#C2DEAE","#A27A9E","#FFAE4C",
            "#4AD2FF","#B07BE5","#E85050","#1EEBD0","#C1C1C1","#FF6338","#534CE7","#D428B2","#F94B8E",
            "#72C434","#707070","#B86539","#038EFF","#8600CA","#CB2D3D","#04B588"};//身份组可选颜色
    /**
     * Text labels of rows 1 to 8, recoloured together with their row when a permission is locked.
     */
    TextView txLinTcontent1,txLinTcontent2,txLinTcontent3,txLinTcontent4,txLinTcontent5,txLinTcontent6,txLinTcontent7,txLinTcontent8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id. Data
        // loading is left to onResume so it also runs after returning from the screens this
        // activity starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_check_normal);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Group mode fetches the whole group record with the ids in the path. The response carries
        // appUserGlListVO, so requestApi fills members, counts and toggles from it.
        if (str_identity_flag.equals("super_2"))//身份组查看
        {
            // Example: sqid "12" and sfzid "5" give Model.URL + str_url_getIcons + "12/5". The
            // empty theMap goes with it.
            requestApi(Model.URL + str_url_getIcons+str_shared_sqid+"/"+str_sfzid,isget,shopId,isMini,isForm,theMap);
            tx_baocun.setVisibility(View.VISIBLE);
        }
        else {//普通成员
            // Ordinary-member mode queries members with the parameters in theMap1. userName and
            // zsqid are sent as empty strings, and the same keys are rewritten on every resume.
            tx_baocun.setVisibility(View.GONE);
            theMap1.put("roleId",str_rid);
            theMap1.put("sfzId",str_sfzid);
            theMap1.put("sqid",str_shared_sqid);
            theMap1.put("userName","");
            theMap1.put("zsqid","");
            theMap1.put("userId",str_shared_userId);
            requestApi(Model.URL+str_need1, false, shopId, isMini, isForm, theMap1);
        }
        //屏幕适配
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    void initView(){
        // Null when the starting screen did not attach this extra.
        msgfromOfficeManager= (AllMessageForCommunityDataLimit) getIntent().getSerializableExtra("identity_check_msgfromOffice");
        imgwekflqwex=(ImageView) findViewById(R.id.wekflqwex);
        linItem1= (LinearLayout) findViewById(R.id.lin_item1);
        linItem2= (RelativeLayout) findViewById(R.id.lin_item2);
        linItem3=(LinearLayout) findViewById(R.id.lin_item3);
        linItem4=(LinearLayout) findViewById(R.id.lin_item4);
        linItem5=(LinearLayout) findViewById(R.id.lin_item5);
        linItem6=(LinearLayout) findViewById(R.id.lin_item6);
        linItem7=(LinearLayout) findViewById(R.id.lin_item7);
        linItem8=(LinearLayout) findViewById(R.id.lin_item8);
        txLinTcontent1=findViewById(R.id.lin_item1_tx1);
        txLinTcontent2=findViewById(R.id.lin_item2_tx1);
        txLinTcontent3=findViewById(R.id.lin_item3_tx1);
        txLinTcontent4=findViewById(R.id.lin_item4_tx1);
        txLinTcontent5=findViewById(R.id.lin_item5_tx1);
        txLinTcontent6=findViewById(R.id.lin_item6_tx1);
        txLinTcontent7=findViewById(R.id.lin_item7_tx1);
        txLinTcontent8=findViewById(R.id.lin_item8_tx1);
        reitemColor=(RelativeLayout)findViewById(R.id.re_identity_relative_item1);
        // The colour row opens the picker through onClick. In ordinary-member mode,
        // setClickable(false) is called after this listener is attached, which makes taps on the
        // row do nothing.
        reitemColor.setOnClickListener(this);
        re_identity=(RelativeLayout)findViewById(R.id.re_identity_relative_item1ofidentity);
        tx_identityName=findViewById(R.id.tiezi_name_ofidentity);
        tx_num1=findViewById(R.id.set_banben_numbers1);
        tx_num2=findViewById(R.id.set_banben_numbers2);
        re_check=findViewById(R.id.re_cancheck_subcomm);
        re_fayan=(RelativeLayout)findViewById(R.id.re_canfayan_subcomm);
        re_fayan.setOnClickListener(this);
        re_check.setOnClickListener(this);

        stringList=new ArrayList<>();
        //获取标题或名称并初始化ui
        tx_title=findViewById(R.id.title_name);
        tx_titlenName=findViewById(R.id.tiezi_name_member_txName);
        // This default stays when no name extra arrives. The add-tile and settings clicks later
        // compare the title with "普通成员" to tell the ordinary-member case apart.
        tx_title.setText("普通成员");//默认值
        //返回键
        img_back=(ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        lin_normal=findViewById(R.id.normal_identiyt_tosec_);
        //保存
        tx_baocun=(TextView)findViewById(R.id.title_all_finish);
        tx_baocun.setText("保存");
        // Save starts non-clickable and has no listener. A listener is attached only when the
        // name, colour or a toggle first differs from its loaded value, so until then tapping it
        // does nothing.
        tx_baocun.setClickable(false);
        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
        img_ptShow=(ImageView)findViewById(R.id.wekflqwe_pt_duihao);
        tog0=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf0);
        tog1=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf1);
        tog2=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf2);
        tog3=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf3);
        tog4=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf4);
        tog5=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf5);
        tog6=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf6);
        tog7=(ToggleButton)findViewById(R.id.toggle_screenLock_renxxf7);
        // Its id differs from the other toggles, but it is the global permission (tog8 in the save
        // map) and sits in row linItem2.
        tog8=(ToggleButton)findViewById(R.id.toggle_screenLock_3);
        //删除身份组
        tx_delete=(TextView)findViewById(R.id.delete_identity_from_normal);
        tx_delete.setOnClickListener(this);
        tx_setcolor=(TextView)findViewById(R.id.set_colorssss);
        tx_guanli=(TextView)findViewById(R.id.set_guanli_ofnormal);
        tx_guanli.setOnClickListener(this);
        //color
        cardView = (CardView) findViewById(R.id.cv_card_check_normal);
        // The extras carry everything this screen needs from its caller. The colour comes as hex
        // digits without '#', and the ids come as strings.
        str_identity_flag=getIntent().getStringExtra("identity_check_");
        str_color=getIntent().getStringExtra("identity_check_color");
        stName=getIntent().getStringExtra("identity_check_name");
        str_sfzid=getIntent().getStringExtra("identity_check_sfzid");
        str_rid=getIntent().getStringExtra("identity_check_rrrid");
        strMembersCount=getIntent().getStringExtra("identity_check_count");
        // Each missing extra becomes "" or "0", so later equals calls and string concatenation
        // never see null.
        if(strMembersCount==null)strMembersCount="0";
        if(str_identity_flag==null)str_identity_flag="";
        if(str_sfzid==null)str_sfzid="";
        if(str_rid==null)str_rid="";
        if(str_color==null)str_color="";
        else {
            str_sfzColourOld=str_color;
            cardView.setCardBackgroundColor(Color.parseColor("#"+str_color));
            tx_setcolor.setText("#"+str_color);
        }
        if(stName==null)stName="";
        // Group mode shows the name row, the settings block and tog0. Ordinary-member mode hides
        // them and shows the img_ptShow mark instead.
        if(str_identity_flag.equals("super_2")) {
            isNormalPerson=false;//非普通成员
            lin_normal.setVisibility(View.VISIBLE);
            re_identity.setVisibility(View.VISIBLE);
            img_ptShow.setVisibility(View.GONE);
            tog0.setVisibility(View.VISIBLE);
            imgwekflqwex.setVisibility(View.VISIBLE);
        }else {
            isNormalPerson=true;//普通成员
            img_ptShow.setVisibility(View.VISIBLE);
            tog0.setVisibility(View.GONE);
            lin_normal.setVisibility(View.GONE);
            tx_titlenName.setText("普通成员（0人）");
            re_identity.setVisibility(View.GONE);
            imgwekflqwex.setVisibility(View.GONE);
            reitemColor.setClickable(false);
        }
        // This runs after the mode branch, so a non-empty name overrides the ordinary-member
        // header with "身份组成员（0人）" in either mode. The count is replaced once requestApi answers.
        if(!stName.equals(""))
        {
            tx_title.setText(stName);
            str_sfzNameOld=stName;
            // The name is set before the TextWatcher is attached, so filling it here does not
            // enable save.
            tx_identityName.setText(str_sfzNameOld);
            tx_titlenName.setText("身份组成员（0人）");
        }
        // The watcher compares the typed text with stName, the loaded name. Example: loaded "A",
        // typed "AB" enables save; deleting back to "A" disables it. Toggle listeners and colour
        // taps set save's clickability on their own, so whichever ran last decides.
        tx_identityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equals(stName))
                {
                    tx_baocun.setClickable(true);
                    tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                    tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                }
                else {
                    tx_baocun.setClickable(false);
                    tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The flow layout's first child is always the add tile. Every rebuild in requestApi and
        // onActivityResult clears the layout and re-adds that tile first, which keeps position 0
        // meaning add.
        mFlowLayout=(AutoFlowLayout)findViewById(R.id.add_office_check_people_from_normal);
        for (int i = 0,len = mData.length; i < len; i++) {
            if (i == 0) {//添加按钮
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayout.addView(item_people);

            } else {//成员
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                TextView add_ornot_tocheck_name = item_people.findViewById(R.id.add_ornot_tocheck_name);
                add_ornot_tocheck_name.setText(mData[1]);
                mFlowLayout.addView(item_people);
            }
        }
        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only position 0 reacts; member tiles ignore taps.
                if(position==0){//添加
                    Intent intent = new Intent(IdentityCreateCheckNormalActivity.this, Office_limit_check_add_members_Activity.class);
                    intent.putExtra("identity_rid",str_rid);
                    intent.putExtra("identity_sfzid",str_sfzid);
                    // The title equals "普通成员" only when no name extra was given, and then the add
                    // screen also receives identity_rid_frompt "yes".
                    if(tx_title.getText().toString().trim().equals("普通成员")) {
                        intent.putExtra("identity_rid_frompt","yes");
                    }
                    intent.putExtra("identity_str_fromAlreadyExitIdentityToAddMembers","yes");
                    // Request code 100 is not checked on return. onActivityResult acts on result
                    // code 1001 alone.
                    startActivityForResult(intent,100);
                }
            }
        });
    }

    @Override
    public void onClick(View v){
        // These are separate if statements rather than else-if. Each id matches at most one
        // branch, so exactly one action runs per tap.
        if(v.getId()==R.id.img_btn_back){
            finish();
        }
        // Save validates the name and colour first, then fills theMapSave with new and old values
        // so the server receives both sides of each change.
        if(v.getId()==R.id.title_all_finish)
        {
           String ch_idetityname=tx_identityName.getText().toString();
           String ch_color=tx_setcolor.getText().toString();
           // A blank or whitespace-only name shows a toast and returns without sending anything.
           if(ch_idetityname.trim().equals(""))
           {
               showCustomToast("请填写身份组名称");
               return;
           }
           // The label reading "选择颜色" means no colour was ever picked or loaded. Save is blocked
           // until one is.
           if(ch_color.trim().equals("选择颜色"))
           {
                showCustomToast("请选择身份组外显颜色");
               return;
           }
            theMapSave.put("sqid",str_shared_sqid);
            theMapSave.put("userid",str_shared_userId);
            theMapSave.put("sfzId",str_sfzid);
            theMapSave.put("sfzName",ch_idetityname);
            // By this point the label starts with '#', because it was set from "#"+str_color in
            // initView or from allColors in the picker. Example: "#FFC895" is sent as "FFC895".
            theMapSave.put("sfzColour",ch_color.substring(1));
            theMapSave.put("sfzNameOld",str_sfzNameOld);
            theMapSave.put("sfzColourOld",str_sfzColourOld);
            // Each toggle is sent as "1" or "0" from its current checked state, next to its *Old
            // string from the last load. Locked toggles are sent too, holding their loaded state.
            if(tog0.isChecked())theMapSave.put("groupList","1");else theMapSave.put("groupList","0");
            theMapSave.put("groupListOld",strOld0);
            if(tog1.isChecked())theMapSave.put("sqSetting","1");else theMapSave.put("sqSetting","0");
            theMapSave.put("sqSettingOld",strOld1);
            if(tog8.isChecked())theMapSave.put("global","1");else theMapSave.put("global","0");
            theMapSave.put("globalOld",strOld8);
            if(tog2.isChecked())theMapSave.put("manageZsqfz","1");else theMapSave.put("manageZsqfz","0");
            theMapSave.put("manageZsqfzOld",strOld2);
            if(tog3.isChecked())theMapSave.put("manageZsqnr","1");else theMapSave.put("manageZsqnr","0");
            theMapSave.put("manageZsqnrOld",strOld3);
            if(tog4.isChecked())theMapSave.put("essence","1");else theMapSave.put("essence","0");
            theMapSave.put("essenceOld",strOld4);
            if(tog5.isChecked())theMapSave.put("managementLog","1");else theMapSave.put("managementLog","0");
            theMapSave.put("managementLogOld",strOld5);
            if(tog6.isChecked())theMapSave.put("manageSfz","1");else theMapSave.put("manageSfz","0");
            theMapSave.put("manageSfzOld",strOld6);
            if(tog7.isChecked())theMapSave.put("blackmail","1");else theMapSave.put("blackmail","0");
            theMapSave.put("blackmailOld",strOld7);
            // A fresh empty list is sent under yhuserids on every save.
            List<String> yhuserids=new ArrayList<>();
            theMapSave.put("yhuserids",yhuserids);
            // On a "200" code the callback shows a toast and finishes the screen; otherwise the
            // screen stays as it is.
            requestApiSave(Model.URL + str_url_getIconsSave, false, shopId, isMini, isForm, theMapSave);

        }
        if(v.getId()==R.id.re_identity_relative_item1){
            show(this);
        }
        // Deletion goes through a confirmation dialog first; nothing is sent until the user
        // confirms.
        if(v.getId()==R.id.delete_identity_from_normal)//删除身份组
        {
            makeSureSec();
        }


        // identity_pt "yes" is added only for the ordinary-member title. The ids go along so the
        // settings screen addresses the same group, and a 1001 result reloads this screen in
        // onActivityResult.
        if(v.getId()==R.id.set_guanli_ofnormal)//设置权限
        {
            String textname=tx_title.getText().toString().trim();
            Intent intent = new Intent(IdentityCreateCheckNormalActivity.this, IdentityCreate_GuanliActivity.class);
            if(textname.equals("普通成员"))intent.putExtra("identity_pt","yes");
            intent.putExtra("from_guanliyuanActivity","yes");
            intent.putExtra("from_create_identity_flag","yes");
            intent.putExtra("from_guanliyuanActivity_rid",str_rid);
            intent.putExtra("from_guanliyuanActivity_sfzid",str_sfzid);
            startActivityForResult(intent,100);
        }
        // Both sub-community rows share theMap2 and the same endpoint; "e" is "1" for viewable and
        // "0" for speakable. The flag is assigned after the request call and is read by showFsq
        // when the response arrives.
        if(v.getId()==R.id.re_cancheck_subcomm)//可查看的子社区
        {
            theMap2.put("e","1");
            theMap2.put("roleId",str_rid);
            theMap2.put("sfzId",str_sfzid);
            theMap2.put("sqid",str_shared_sqid);
            theMap2.put("userid",str_shared_userId);
            requestGetCommunityForAll(str_need2, false, shopId, isMini, isForm, theMap2);
            fromCheckOrSendFlag=1;
        }if(v.getId()==R.id.re_canfayan_subcomm)//可发言的子社区
        {
            theMap2.put("e","0");
            theMap2.put("roleId",str_rid);
            theMap2.put("sfzId",str_sfzid);
            theMap2.put("sqid",str_shared_sqid);
            theMap2.put("userid",str_shared_userId);
            requestGetCommunityForAll(str_need2, false, shopId, isMini, isForm, theMap2);
            fromCheckOrSendFlag=0;
        }
    }

    /**
     * Builds the delete confirmation with CommonDialog. Its positive button sends the delete and
     * marks deleteFlag; its negative button only closes the dialog.
     */
    public void makeSureSec() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确认删除该身份组？");
        builder.setButtonColor1();
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ids travel in the path: str_delete + sfzid + "/" + userId, so sfzid "5" and
                // userId "9" end in "5/9". The clicked dialog is handed over so the callback can
                // dismiss it.
                requestApiDelete(Model.URL +str_delete+str_sfzid+"/"+str_shared_userId, isget,shopId,isMini,isForm,theMap,dialog);
                deleteFlag=1;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves deleteFlag untouched and sends nothing.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * A single callback handles three response shapes. First, a "200" code while a delete is
     * pending finishes the screen. Second, a top-level member list (ordinary mode) rebuilds the
     * tiles. Third, an appUserGlListVO block (group mode) fills toggles, listeners, tiles and
     * locks. Counts are filled whenever data is present.
     */
    void requestApi(String url, Boolean isGet, String shop, Boolean mini, Boolean form, Map<String, Object> map) {
        HttpUtil.getDataFromNet(url,isGet,shop,mini,form,map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null body is ignored with no message. Only onFail shows a toast.
                if (response != null) {
                    JSONObject parseObject = JSONObject.parseObject(response);
                    SubCommBean getPeople_dev = JSON.toJavaObject(parseObject, SubCommBean.class);
                    if (getPeople_dev != null) {//获取后判断
                        // This branch dismisses the dialog field, not the confirmation dialog, and
                        // returns before any UI is filled.
                        if(getPeople_dev.getCode()!=null&&getPeople_dev.getCode().equals("200")&&deleteFlag==1)
                        {
                            dialog.dismiss();
                            showCustomToast("删除成功");finish();return;
                        }
                        // Ordinary-member shape: the tiles are rebuilt from data.appUserTXVoList,
                        // with the add tile first and then one tile per member. When this list is
                        // null, the tiles stay as they were.
                        if(getPeople_dev.getData()!=null&&getPeople_dev.getData().getAppUserTXVoList()!=null)
                        {

                            mFlowLayout.clearViews();
                            item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                            mFlowLayout.addView(item_people);
                            if(getPeople_dev.getData().getAppUserTXVoList() !=null&&getPeople_dev.getData().getAppUserTXVoList().size()>0)
                            {//收到的数据
                                for (int i = 0; i < getPeople_dev.getData().getAppUserTXVoList().size(); i++) {
                                item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person, null);
                                ImageView office_dev_beadd_h = (ImageView) item_people.findViewById(R.id.office_dev_beadd_p);
                                // Circle-cropped avatars; a null or failing URL shows icon_img1
                                // instead.
                                RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                Glide.with(IdentityCreateCheckNormalActivity.this)
                                        .load(((OfficalData) getPeople_dev.getData().getAppUserTXVoList().get(i)).getGrheadUrl())
                                        .apply(options)
                                        .into(office_dev_beadd_h);
                                TextView add_ornot_tocheck_name = item_people.findViewById(R.id.add_ornot_tocheck_name);
                                add_ornot_tocheck_name.setText(((OfficalData) getPeople_dev.getData().getAppUserTXVoList().get(i)).getUserName());
                                mFlowLayout.addView(item_people);
                            }
                               // Example: three members in group mode gives "身份组成员（3人）"; otherwise
                               // "普通成员（3人）".
                               if(str_identity_flag.equals("super_2"))
                                   tx_titlenName.setText("身份组成员（"+getPeople_dev.getData().getAppUserTXVoList().size()+"人）");
                               else tx_titlenName.setText("普通成员（"+getPeople_dev.getData().getAppUserTXVoList().size()+"人）");

                            }else {
                                if(str_identity_flag.equals("super_2"))
                                    tx_titlenName.setText("身份组成员（0人）");
                                else tx_titlenName.setText("普通成员（0人）");
                            }
                        }
                        // Counts arrive as numeric strings. "-1" shows "全部子社区" and "4" shows
                        // "4个子社区". A missing count leaves the label unchanged, and a non-numeric
                        // one makes Integer.valueOf throw NumberFormatException.
                        if(getPeople_dev.getData()!=null)
                        {
                           if(  getPeople_dev.getData().getSeeCount()!=null)
                           {
                               int seeCount=Integer.valueOf(getPeople_dev.getData().getSeeCount()).intValue();
                               if(seeCount==-1)tx_num1.setText("全部子社区");
                               else tx_num1.setText(seeCount+"个子社区");
                           }
                            if( getPeople_dev.getData().getSpeakCount()!=null)
                            {
                                // The speak count is parsed the same way into a local that reuses
                                // the name seeCount; it fills tx_num2.
                                int seeCount=Integer.valueOf(getPeople_dev.getData().getSpeakCount()).intValue();
                                if(seeCount==-1)tx_num2.setText("全部子社区");
                                else tx_num2.setText(seeCount+"个子社区");
                            }
                        }
                        // Settings are read only from the group response shape. "0" unchecks and
                        // "1" checks a toggle, and each sets both the baseline and the current
                        // flag to the same value so check() stays true. Any other value, or null,
                        // leaves that toggle and its flags as they were.
                        if (getPeople_dev.getData() != null && getPeople_dev.getData().getAppUserGlListVO() != null) {//设置项数据
                            if(getPeople_dev.getData().getGlobal()!=null&&getPeople_dev.getData().getGlobal().equals("0")) {
                                tog8.setChecked(false);
                                toConfig8=false;toConfig8New=false;strOld8=getPeople_dev.getData().getGlobal();
                            }if(getPeople_dev.getData().getGlobal()!=null&&getPeople_dev.getData().getGlobal().equals("1")) {
                                tog8.setChecked(true);
                                toConfig8=true;toConfig8New=true;strOld8=getPeople_dev.getData().getGlobal();
                            }
                                if(getPeople_dev.getData().getGroupList()!=null&&getPeople_dev.getData().getGroupList().equals("0")) {
                                    tog0.setChecked(false);
                                    toConfig0=false;toConfig0New=false;strOld0=getPeople_dev.getData().getGroupList();
                                }if(getPeople_dev.getData().getGroupList()!=null&&getPeople_dev.getData().getGroupList().equals("1")) {
                                    tog0.setChecked(true);
                                    toConfig0=true;toConfig0New=true;strOld0=getPeople_dev.getData().getGroupList();
                                }
                                if(getPeople_dev.getData().getSqSetting()!=null&&getPeople_dev.getData().getSqSetting().equals("0")) {
                                    tog1.setChecked(false);
                                    toConfig1=false;toConfig1New=false;strOld1=getPeople_dev.getData().getSqSetting();
                                }if(getPeople_dev.getData().getSqSetting()!=null&&getPeople_dev.getData().getSqSetting().equals("1")) {
                                    tog1.setChecked(true);
                                    toConfig1=true;toConfig1New=true;strOld1=getPeople_dev.getData().getSqSetting();
                                }
                                if(getPeople_dev.getData().getManageZsqfz()!=null&&getPeople_dev.getData().getManageZsqfz().equals("0")) {
                                    tog2.setChecked(false);
                                    toConfig2=false;toConfig2New=false;strOld2=getPeople_dev.getData().getManageZsqfz();
                                }if(getPeople_dev.getData().getManageZsqfz()!=null&&getPeople_dev.getData().getManageZsqfz().equals("1")) {
                                    tog2.setChecked(true);
                                    toConfig2=true;toConfig2New=true;strOld2=getPeople_dev.getData().getManageZsqfz();
                                }
                                if(getPeople_dev.getData().getManageZsqnr()!=null&&getPeople_dev.getData().getManageZsqnr().equals("0")) {
                                    tog3.setChecked(false);
                                    toConfig3=false;toConfig3New=false;strOld3=getPeople_dev.getData().getManageZsqnr();
                                }if(getPeople_dev.getData().getManageZsqnr()!=null&&getPeople_dev.getData().getManageZsqnr().equals("1")) {
                                    tog3.setChecked(true);
                                    toConfig3=true;toConfig3New=true;strOld3=getPeople_dev.getData().getManageZsqnr();
                                }
                                if(getPeople_dev.getData().getEssence()!=null&&getPeople_dev.getData().getEssence().equals("0")) {
                                    tog4.setChecked(false);
                                    toConfig4=false;toConfig4New=false;strOld4=getPeople_dev.getData().getEssence();
                                }if(getPeople_dev.getData().getEssence()!=null&&getPeople_dev.getData().getEssence().equals("1")) {
                                    tog4.setChecked(true);
                                    toConfig4=true;toConfig4New=true;strOld4=getPeople_dev.getData().getEssence();
                                }
                                if(getPeople_dev.getData().getManagementLog()!=null&&getPeople_dev.getData().getManagementLog().equals("0")) {
                                    tog5.setChecked(false);
                                    toConfig5=false;toConfig5New=false;strOld5=getPeople_dev.getData().getManagementLog();
                                }if(getPeople_dev.getData().getManagementLog()!=null&&getPeople_dev.getData().getManagementLog().equals("1")) {
                                    tog5.setChecked(true);
                                    toConfig5=true;toConfig5New=true;strOld5=getPeople_dev.getData().getManagementLog();
                                }
                                if(getPeople_dev.getData().getManageSfz()!=null&&getPeople_dev.getData().getManageSfz().equals("0")) {
                                    tog6.setChecked(false);
                                    toConfig6=false;toConfig6New=false;strOld6=getPeople_dev.getData().getManageSfz();
                                }if(getPeople_dev.getData().getManageSfz()!=null&&getPeople_dev.getData().getManageSfz().equals("1")) {
                                    tog6.setChecked(true);
                                    toConfig6=true;toConfig6New=true;strOld6=getPeople_dev.getData().getManageSfz();
                                }
                                if(getPeople_dev.getData().getBlackmail()!=null&&getPeople_dev.getData().getBlackmail().equals("0")) {
                                    tog7.setChecked(false);
                                    toConfig7=false;toConfig7New=false;strOld7=getPeople_dev.getData().getBlackmail();
                                }if(getPeople_dev.getData().getBlackmail()!=null&&getPeople_dev.getData().getBlackmail().equals("1")) {
                                    tog7.setChecked(true);
                                    toConfig7=true;toConfig7New=true;strOld7=getPeople_dev.getData().getBlackmail();
                                }
                            // Listeners are attached after the loaded values are applied. Each one
                            // stores the new state and recomputes check(). Example: tog3 loaded
                            // "0" and switched on gives toConfig3New true, which differs from the
                            // baseline, so save is enabled; switching back restores equality and
                            // disables save.
                            tog8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig8New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }

                                }
                            });
                            // tog0 (groupList) is the only toggle the manager block below never
                            // locks. In ordinary-member mode it is hidden instead.
                            tog0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig0New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }

                                }
                            });
                            tog1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig1New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }

                                }
                            });
                            tog2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig2New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });
                            tog3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig3New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });
                            tog4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig4New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });
                            tog5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig5New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });
                            tog6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig6New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });
                            tog7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    toConfig7New=isChecked;
                                    tx_baocun.setClickable(!check());
                                    if(!check()){
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                                    }
                                    else {
                                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two_sec));
                                    }
                                }
                            });

                           // The group-shape member list rebuilds the tiles the same way as the
                           // ordinary shape. An empty list leaves only the add tile, and a null
                           // list leaves the tiles untouched while the header still falls to the
                           // zero text.
                           if( getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList()!=null
                                   &&getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().size()==0) {
                               mFlowLayout.clearViews();
                               item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                               mFlowLayout.addView(item_people);
                           }
                            if(getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList() !=null&&getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().size()>0)
                            {//收到的数据
                                mFlowLayout.clearViews();
                                item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                                mFlowLayout.addView(item_people);
                                for (int i = 0; i < getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().size(); i++) {
                                    item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person, null);
                                    ImageView office_dev_beadd_h = (ImageView) item_people.findViewById(R.id.office_dev_beadd_p);
                                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                    Glide.with(IdentityCreateCheckNormalActivity.this)
                                            .load(((OfficalData) getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().get(i)).getGrheadUrl())
                                            .apply(options)
                                            .into(office_dev_beadd_h);
                                    TextView add_ornot_tocheck_name = item_people.findViewById(R.id.add_ornot_tocheck_name);
                                    add_ornot_tocheck_name.setText(((OfficalData) getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().get(i)).getUserName());
                                    mFlowLayout.addView(item_people);
                                }
                                // The header counts the members from this response only, for
                                // example "身份组成员（2人）" for two entries.
                                if(str_identity_flag.equals("super_2"))
                                    tx_titlenName.setText("身份组成员（"+getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().size()+"人）");
                                else tx_titlenName.setText("普通成员（"+getPeople_dev.getData().getAppUserGlListVO().getAppUserTXVoList().size()+"人）");
                            }else {
                                if(str_identity_flag.equals("super_2"))
                                    tx_titlenName.setText("身份组成员（0人）");
                                else tx_titlenName.setText("普通成员（0人）");
                            }
                           // Row and toggle pairs: linItem1 with tog1 (sqSetting), linItem2 with
                           // tog8 (global), then linItem3 to linItem8 with tog2 to tog7. A locked
                           // toggle gets a dark row, grey text and a lighter background, and
                           // setClickable(false) stops taps on it. Nothing on this screen
                           // re-enables it.
                           if(msgfromOfficeManager!=null)
                           { //管理员自身没有的权限不可修改
                               if(msgfromOfficeManager.getSqSetting()!=null&&msgfromOfficeManager.getSqSetting().equals("0"))
                               {
                                   linItem1.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog1.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog1.setClickable(false);
                               }
                                if(msgfromOfficeManager.getGlobal()!=null&&msgfromOfficeManager.getGlobal().equals("0"))
                                {
                                    linItem2.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                    txLinTcontent2.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                    tog8.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                    tog8.setClickable(false);
                                }
                               if(msgfromOfficeManager.getManageZsqfz()!=null&&msgfromOfficeManager.getManageZsqfz().equals("0"))
                               {
                                   linItem3.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent3.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog2.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog2.setClickable(false);
                               }
                               if(msgfromOfficeManager.getManageZsqnr()!=null&&msgfromOfficeManager.getManageZsqnr().equals("0"))
                               {
                                   linItem4.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent4.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog3.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog3.setClickable(false);
                               }
                               if(msgfromOfficeManager.getEssence()!=null&&msgfromOfficeManager.getEssence().equals("0"))
                               {
                                   linItem5.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent5.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog4.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog4.setClickable(false);
                               }
                               if(msgfromOfficeManager.getManagementLog()!=null&&msgfromOfficeManager.getManagementLog().equals("0"))
                               {
                                   linItem6.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent6.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog5.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog5.setClickable(false);
                               }
                               if(msgfromOfficeManager.getManageSfz()!=null&&msgfromOfficeManager.getManageSfz().equals("0"))
                               {
                                   linItem7.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent7.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog6.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog6.setClickable(false);
                               }
                               if(msgfromOfficeManager.getBlackmail()!=null&&msgfromOfficeManager.getBlackmail().equals("0"))
                               {
                                   linItem8.setBackground(getResources().getDrawable(R.drawable.biankuang_dark_foridentity));
                                   txLinTcontent8.setTextColor(getResources().getColor(R.color.text_level_two_third));
                                   tog7.setBackground(getResources().getDrawable(R.drawable.torggle_bg_qian));
                                   tog7.setClickable(false);
                               }
                           }

                        }
                    }
                }
            }
            @Override
            public void onFail() {
                // Failure shows a fixed toast and changes no state; nothing is retried.
                Toast.makeText(IdentityCreateCheckNormalActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Used only by the delete confirmation. It dismisses dealdialog and finishes the screen only
     * when the code is "200" and deleteFlag is 1. Any other outcome leaves the confirmation dialog
     * to the user.
     */
    void requestApiDelete(String url, Boolean isGet, String shop, Boolean mini, Boolean form, Map<String, Object> map, DialogInterface dealdialog) {
        HttpUtil.getDataFromNet(url,isGet,shop,mini,form,map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    JSONObject parseObject = JSONObject.parseObject(response);
                    SubCommBean getPeople_dev = JSON.toJavaObject(parseObject, SubCommBean.class);
                    if (getPeople_dev != null) {//获取后判断
                        if(getPeople_dev.getCode()!=null&&getPeople_dev.getCode().equals("200")&&deleteFlag==1)
                        {
                            dealdialog.dismiss();
                            showCustomToast("删除成功");
                            finish();
                        }
                    }
                }
                // This reset runs after any success callback, including non-"200" codes and null
                // bodies, so a later requestApi response no longer takes the delete branch.
                deleteFlag=0;
            }
            @Override
            public void onFail() {
                deleteFlag=0;
                Toast.makeText(IdentityCreateCheckNormalActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

            }
        });
    }
    //所有开关都与初始设置相同时返回true
    boolean check()
    {
       // Compares all nine baselines with the current states. One difference, for example
       // toConfig5 false and toConfig5New true, makes it false, which the listeners turn into an
       // enabled save.
       return toConfig0==toConfig0New&&toConfig1==toConfig1New&&toConfig2==toConfig2New&&toConfig3==toConfig3New
                &&toConfig4==toConfig4New&& toConfig5==toConfig5New&&toConfig6==toConfig6New&&toConfig7==toConfig7New
                &&toConfig8==toConfig8New;
    }
    //可发言、可查看的子社区弹窗
    public void showFsq(Context context) {
        // Each call inflates a new view and replaces dialog, so no state carries over from an
        // earlier opening.
        View view_frist = View.inflate(context, R.layout.dialog_commfindandjoin_dev, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view_frist);
        // -1 is MATCH_PARENT for the width. The height is three fifths of the screen in integer
        // pixels, for example 2400 * 3 / 5 = 1440.
        window.setLayout(-1, getResources().getDisplayMetrics().heightPixels * 3/5);
        txCancelSub =(LinearLayout) view_frist.findViewById(R.id.cancel_subComm);//关闭
        txCancelSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tx_toEdit=(TextView)view_frist.findViewById(R.id.phone_quit_toedit);//编辑
        // The edit entry is hidden in ordinary-member mode and shown in group mode.
        if(isNormalPerson)tx_toEdit.setVisibility(View.GONE);
        else tx_toEdit.setVisibility(View.VISIBLE);
        tx_toEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from_where is "yes" for speakable and "" for viewable. The screen is started
                // without a result, so the counts refresh through the reload in onResume.
                Intent intent = new Intent(IdentityCreateCheckNormalActivity.this, LimitSubCommunityActivity.class);
                intent.putExtra("sfzididid",str_sfzid);
                if(fromCheckOrSendFlag==0)intent.putExtra("from_where","yes");
                if(fromCheckOrSendFlag==1)intent.putExtra("from_where","");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        recyclerViewfx=(RecyclerView) view_frist.findViewById(R.id.rv_of_comm_findandjoin);
        txocontent=view_frist.findViewById(R.id.rv_of_comm_findandjoin_txcontent);
        if(fromCheckOrSendFlag==0)txocontent.setText("可发言的子社区");
        if(fromCheckOrSendFlag==1)txocontent.setText("可查看的子社区");
        // A fresh adapter is created for each dialog. It reads stringList, which the caller has
        // already filled before calling showFsq.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewfx.setLayoutManager(manager);
        subCommAdapter=new IdentityAdpterXF();
        recyclerViewfx.setAdapter(subCommAdapter);
        dialog.show();
    }
    /**
     * This method prepends Model.URL itself, unlike the other request methods, which receive the
     * full URL.
     */
    public void requestGetCommunityForAll(String url, Boolean isGet, String shop, Boolean mini, Boolean form, Map<String, Object> map) {
        HttpUtil.getDataFromNet(Model.URL+url,isGet,shop,mini,form,map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    JSONObject parseObject = JSONObject.parseObject(response);
                    SubCommBean getGetCommunityByusers_dev = JSON.toJavaObject(parseObject, SubCommBean.class);
                    if (getGetCommunityByusers_dev != null&&getGetCommunityByusers_dev.getData()!=null) {//获取后判断
                        // The previous rows are dropped so each dialog shows only the latest
                        // response.
                        if(stringList.size()>0)stringList.clear();
                        // Ungrouped sub-communities come first as child rows. Example: zsqlist [A]
                        // and fzlist [G with B, C] give rows A, G, B, C with types 1, 0, 1, 1.
                        for (int j = 0; j 
                             <getGetCommunityByusers_dev.getData().getZsqlist().size(); j++)
                        {
                            Bean bean = new Bean();
                            bean.name = ((ChapItem_Record) getGetCommunityByusers_dev.getData().getZsqlist().get(j)).getSqname();//子社区名字(二级)
                            bean.zsqid=((ChapItem_Record) getGetCommunityByusers_dev.getData().getZsqlist().get(j)).getZsqid();//社区id
                            bean.isGroup = false;
                            stringList.add(bean);
                        }
                        // Each group adds a header row followed by its children. The children are
                        // also kept in the header bean's own zsqlist.
                        for (int i = 0; i < getGetCommunityByusers_dev.getData().getFzlist().size(); i++) {
                            Bean bean = new Bean();
                            bean.name =((ChapterItem) getGetCommunityByusers_dev.getData().getFzlist().get(i)).getName();//分组名字（一级）
                           bean.fzid=((ChapterItem) getGetCommunityByusers_dev.getData().getFzlist().get(i)).getFzid();//分组id(一级id)
                            bean.isGroup = true;
                            List<Bean> zsqlist=new ArrayList<>();
                            stringList.add(bean);
                            for (int j = 0; 
                            j<((ChapterItem) getGetCommunityByusers_dev.getData().getFzlist().get(i)).getZsqlist().size(); j++)
                            {
                                Bean beanchild = new Bean();
                                beanchild.name = ((ChapItem_Record) ((ChapterItem) getGetCommunityByusers_dev.getData().getFzlist().get(i))
                                        .getZsqlist().get(j)).getSqname();//子社区名字(二级)
                                beanchild.zsqid=((ChapItem_Record) ((ChapterItem) getGetCommunityByusers_dev.getData().getFzlist().get(i))
                                        .getZsqlist().get(j)).getZsqid();//社区id
                                beanchild.isGroup = false;
                                zsqlist.add(beanchild);
                                stringList.add(beanchild);
                            }
                            bean.setZsqlist(zsqlist);
                        }
                        // The dialog opens only after the rows are built. A response with null
                        // data opens nothing and shows no message.
                        showFsq(IdentityCreateCheckNormalActivity.this);
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(IdentityCreateCheckNormalActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

            }
        });
    }

     //添加成员返回后重新获取数据并刷新ui
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on result code 1001 from either started screen, whatever the request code. A
        // non-empty returned member list resets the tiles to the add tile before the same reload
        // that onResume performs.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1001){
            addMembers = (ArrayList<OfficalData>) data.getSerializableExtra("memberList");
            if(addMembers.size()>0){
                mFlowLayout.clearViews();
                item_people = LayoutInflater.from(IdentityCreateCheckNormalActivity.this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayout.addView(item_people);
            }
            // The reload branches mirror onResume: the group lookup by path for "super_2",
            // otherwise the member query with theMap1.
            if(str_identity_flag.equals("super_2")){
                requestApi(Model.URL + str_url_getIcons+str_shared_sqid+"/"+str_sfzid,isget,shopId,isMini,isForm,theMap);
            }
            else {
                theMap1.put("roleId",str_rid);
                theMap1.put("sfzId",str_sfzid);
                theMap1.put("sqid",str_shared_sqid);
                theMap1.put("userName","");
                theMap1.put("zsqid","");
                theMap1.put("userId",str_shared_userId);
                requestApi(Model.URL+str_need1, false, shopId, isMini, isForm, theMap1);
            }
        }

    }

    //选择颜色弹窗
    public void show( Context context) {
        // Each call builds a new colour dialog and replaces dialogC.
        View view_frist = View.inflate(context, R.layout.dialog_gradview_forcolor, null);
        dialogC = new Dialog(context, R.style.progress_dialog_style);
        imgClose=(ImageView)view_frist.findViewById(R.id.close_the_colorchoice);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });
        gridView=(GridView) view_frist.findViewById(R.id.choice_identity_colors);
        gridAdapter=new GridAdapter();
        //设置颜色
        gridView.setAdapter(gridAdapter);
        dialogC.setCanceledOnTouchOutside(true);
        dialogC.setCancelable(true);
        Window window = dialogC.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view_frist);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the width and is as tall
        // as the grid needs.
        window.setLayout(-1,-2);
        dialogC.show();


    }
    /**
     * The response is parsed into Bean. Only a "200" code reacts, with a toast and finish(); any
     * other code leaves the screen open with no message.
     */
    void requestApiSave(String url, Boolean isGet, String shop, Boolean mini, Boolean form, Map<String, Object> map) {
        HttpUtil.getDataFromNet(url, isGet, shop, mini, form, map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    JSONObject parseObject = JSONObject.parseObject(response);
                    Bean getPeople_dev = JSON.toJavaObject(parseObject, Bean.class);
                    if (getPeople_dev != null) {//获取后判断
                        if (getPeople_dev.getCode().equals("200")) {
                            showCustomToast("保存成功");
                            finish();
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(IdentityCreateCheckNormalActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 选择颜色adpter
     */
    class GridAdapter extends BaseAdapter {

        /**
         * These fields hold whichever cell was built last; per-position state lives in the index
         * captured by each click listener.
         */
        private ImageView imageView;
        CardView cardViewx;

        @Override
        public int getCount() {
            // Fixed at 24, the length of allColors.
            return 24;
        }

        @Override
        public Object getItem(int position) {
            // The GridView here needs only views, so items and ids are not looked up.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {

            // A new cell is inflated on every call and the recycled view passed in is ignored,
            // which is workable for 24 small cells.
            LayoutInflater inflater = (LayoutInflater) IdentityCreateCheckNormalActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.dialog_for_identitycolor,null);
            imageView = convertView.findViewById(R.id.my_color_identity_choice);
            cardViewx = convertView.findViewById(R.id.cv_card);
            cardViewx.setCardBackgroundColor(Color.parseColor(allColors[index]));
            cardViewx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label stores the '#' form, and save later strips it. The comparison with
                    // the loaded str_color is case-sensitive: loaded "7489B3" with index 0
                    // disables save, while loaded "" (no colour extra) enables save for any pick.
                    tx_setcolor.setText(allColors[index]);
                    if(str_color.equals(allColors[index].substring(1)))
                    {
                        tx_baocun.setClickable(false);
                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_two));
                    }
                    else {
                        tx_baocun.setClickable(true);
                        tx_baocun.setOnClickListener(IdentityCreateCheckNormalActivity.this);
                        tx_baocun.setTextColor(getResources().getColor(R.color.text_level_one));
                    }
                    // The preview card follows the pick immediately, and the picker closes after
                    // one choice.
                    cardView.setCardBackgroundColor(Color.parseColor(allColors[index]));
                    dialogC.dismiss();
                }
            });
            return convertView;
        }
    }


    //子社区列表adapter
    class IdentityAdpterXF extends RecyclerView.Adapter<IdentityAdpterXF.ViewHholder>
    {

        //加载item布局文件ViewHolder
        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // OFFICE rows (group headers) use the group layout with SureHolder; all other rows use
            // the child layout with ChoiceHolder.
            View view;
            if (viewType == ViewHholder.OFFICE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_group, parent, false);
                SureHolder viewHolder = new SureHolder(view);
                return viewHolder;
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_child, parent, false);
                ChoiceHolder viewHolder = new ChoiceHolder(view);
                return viewHolder;
            }

        }
        //绑定具体数据
        @Override
        public void onBindViewHolder(ViewHholder holder, int position) {
            // Both row kinds get a click listener with an empty body, so taps on names are
            // consumed and do nothing.
            if (holder instanceof SureHolder) {
                holder.tvName1.setText(stringList.get(position).getName());
                holder.tvName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//不可点击
                    }
                });
            }
            if (holder instanceof ChoiceHolder) {
                holder.tvName2.setText(stringList.get(position).getName());
                holder.tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//不可点击
                    }
                });
            }



        }
        @Override
        public int getItemViewType(int position) {
            int type;
            // The type comes from Bean.isGroup, as set while building stringList: true only for
            // group headers.
            if (stringList.get(position).isGroup) {
                type = ViewHholder.OFFICE;
            } else {
                type = ViewHholder.IDENTITY;
            }
            return type;
        }
        //有多少条item
        @Override
        public int getItemCount() {
            // Returns the list size; an empty list yields 0 and the dialog shows no rows.
            if(stringList.size()>0)
                return stringList.size();
            else return 0;
        }
        /**
         * The base holder declares fields for both row kinds. Each subclass fills only its own
         * field, and onBindViewHolder uses instanceof to pick the right one.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName1,tvName2;
            ImageView img_choice;
            /**
             * View type values returned by getItemViewType: 0 for group headers, 1 for
             * sub-communities.
             */
            static final int OFFICE = 0;
            static final int IDENTITY=1;
            public ViewHholder(View itemView) {
                super(itemView);
            }
        }
        class SureHolder extends ViewHholder {
            public SureHolder(View itemView) {
                super(itemView);
                tvName1 =  itemView.findViewById(R.id.comm_listitem_txgroup);
            }
        }
        class ChoiceHolder extends ViewHholder {

            /**
             * Child rows look up the name text and the img_choice image from the child layout.
             */
            public ChoiceHolder(View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.comm_listitem_txchild);
                img_choice = itemView.findViewById(R.id.the_cfind_listitem_icon_choice);
            }
        }
    }
}
