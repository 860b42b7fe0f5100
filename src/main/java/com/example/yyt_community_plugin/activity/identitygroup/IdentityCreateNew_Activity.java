/*
 * Drives the screen for creating a new identity group in a community: the user enters a name,
 * picks a display color, sets nine permission toggles, chooses members and views sub-community
 * visibility, then submits everything to the server. initView hides permission rows according to
 * the permission object passed in the intent, and wires the member flow layout, whose first child
 * is always the add button. Member choices come back through onActivityResult, which rebuilds that
 * layout and refills addMembers and memberListForAll. The color dialog writes the chosen hex
 * string into txcolor_content, and the finish handler later reads and validates it. The two
 * sub-community rows send a request whose response is flattened into stringList, which
 * IdentityAdpterXF then shows in a bottom dialog.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity;
import com.example.yyt_community_plugin.activity.office.Office_Create_Sec_Activity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityDataLimit;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;
import com.example.yyt_community_plugin.util.AutoFlowLayout;
import com.example.yyt_community_plugin.util.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份组创建详情管理界面
 */
public class IdentityCreateNew_Activity extends BaseActivity implements View.OnClickListener {
    TextView tx_quxiao, tx_wancheng;
    RelativeLayout re1c, re2c;
    EditText edNameIden;//身份组名称
    /**
     * txcolor_content holds the placeholder text until a color is picked, then the picked hex
     * string such as "#7489B3"; the finish handler reads it back as the submitted color.
     */
    TextView txcolor_content, txshenfenzu, txocontent;//选择颜色

    //子社区可见传过来的参数
    String str_see, str_speak;
    TextView txxy1, txxy2;//子社区可见，可发言
    RecyclerView recyclerViewfx;
    CardView vvvvcolor;
    IdentityAdpterXF subCommAdapter;
    /**
     * Flat row list for the sub-community dialog, rebuilt on every sub-community response and read
     * live by IdentityAdpterXF; group rows and sub-community rows are mixed in display order.
     */
    List<Bean> stringList;
    ImageView img_back, imgClose;
    /**
     * Endpoint path for the visible/speak sub-community lookup; requestGetCommunityForAll prefixes
     * Model.URL to it.
     */
    String str_need2 = Model.getUrlIdentityCheckFayanAndCheckSubComm(); //模块接口
    /**
     * Request body for the create call; it is a field, so each submit overwrites the same keys.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * Endpoint path for creating the identity group; the finish handler prefixes Model.URL before
     * calling requestApi.
     */
    String str_url_getIcons = Model.getUrlIdentityCreateNew(); //模块接口
    /**
     * Body shared by both sub-community rows; each click overwrites the same five keys, so no
     * value is left over from the other row.
     */
    Map<String, Object> theMap2 = new HashMap<>();
    Dialog dialog, dialogx;
    LinearLayout txCancelSub;
    GridView gridView;
    GridAdapter gridAdapter;
    ItemTouchHelperCallback itemTouch;
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    ToggleButton t1, t2, t3, t4, t5, t6, t7, t8, t9;
    RelativeLayout re_1;
    private AutoFlowLayout mFlowLayout;
    /**
     * Palette offered in the color dialog; each entry must be a "#RRGGBB" string, because
     * Color.parseColor reads it and the finish handler strips the first character.
     */
    String[] allColors = new String[]{"#7489B3", "#FFC895", "#93B9FF", "#F6C0FF", "#FF9B9B", "#C2DEAE", "#A27A9E", "#FFAE4C",
            "#4AD2FF", "#B07BE5", "#E85050", "#1EEBD0", "#C1C1C1", "#FF6338", "#534CE7", "#D428B2", "#F94B8E", "#72C434",
            "#707070", "#B86539", "#038EFF", "#8600CA", "#CB2D3D", "#04B588"};
    RelativeLayout re_tishi;//显示提示按钮

    View viewItem1, viewItem2, item_people;
    TextView tx_title;
    TextView tx_toguanli;//跳至管理模块
    int wancheng_Flag_of_Group = 0;
    /**
     * With this single element, the loop in initView inflates only the add button.
     */
    String[] mData = new String[]{"fs"};
    AllMessageForCommunityDataLimit msgfromOfficeManager;//所有的权限
    String str_sqid = "";//社区id
    /**
     * Members picked for the new group; their ids are sent as yhuserids, and the list is passed
     * back to the picker so it can show the current selection.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();//存放选择的成员
    ArrayList<OfficalData> memberListForAll = new ArrayList<>();//存放总成员
    RelativeLayout re_group1, re_group2, re_group3;//大分组
    LinearLayout gItem1, gItem2, gItem3, gItem4, gItem5, gItem6, gItem7, gItem8;
    String str_fenzuName, str_tieziName, str_tieziContent, str_model_Id;
    /**
     * Chooses the dialog title in showFsq; the two sub-community row clicks set it.
     */
    int fromCheckOrSendFlag = 0;//0代表发言，1代表查看

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_create_new);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup contentChild = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(contentChild, true);
        contentChild.setClipToPadding(true);
    }

    /**
     * Finds every view, applies the permission filter from the intent, shows the visible/speak
     * counts and adds the add-member button to the flow layout.
     */
    void initView() {
        stringList = new ArrayList<>();
        txxy1 = findViewById(R.id.set_banbenxy1);
        txxy2 = findViewById(R.id.set_banbenxy2);
        re1c = findViewById(R.id.create_itemr1);
        re2c = findViewById(R.id.create_itemr2);
        viewItem1 = findViewById(R.id.highlimit1_view1);
        viewItem2 = findViewById(R.id.highlimit1_view1);
        vvvvcolor = findViewById(R.id.cv_card_check_normal);
        vvvvcolor.setVisibility(View.GONE);
        re1c.setOnClickListener(this);
        re2c.setOnClickListener(this);
        re_group1 = findViewById(R.id.highlimit1);
        re_group2 = findViewById(R.id.highlimit2);
        re_group3 = findViewById(R.id.highlimit3);
        gItem1 = findViewById(R.id.highlimit1_item1);
        gItem2 = findViewById(R.id.highlimit1_item2);
        gItem3 = findViewById(R.id.highlimit1_item3);
        gItem4 = findViewById(R.id.highlimit2_item1);
        gItem5 = findViewById(R.id.highlimit2_item2);
        gItem6 = findViewById(R.id.highlimit2_item3);
        gItem7 = findViewById(R.id.highlimit3_item1);
        gItem8 = findViewById(R.id.highlimit3_item2);
        //获取所有权限字段
        msgfromOfficeManager = (AllMessageForCommunityDataLimit) getIntent().getSerializableExtra("allMsg_fromAppSfzLb");
        if (msgfromOfficeManager != null) {
            if (msgfromOfficeManager.getSqSetting() != null) {
                if (msgfromOfficeManager.getSqSetting().equals("0")) {
                    gItem1.setVisibility(View.GONE);
                }
            }
            if (msgfromOfficeManager.getGlobal() != null) {
                if (msgfromOfficeManager.getGlobal().equals("0")) {
                    gItem2.setVisibility(View.GONE);
                }
            }
            if (msgfromOfficeManager.getManageZsqfz() != null) {
                if (msgfromOfficeManager.getManageZsqfz().equals("0")) {
                    gItem3.setVisibility(View.GONE);
                }
            }
            //隐藏第一大条目及下属内容
            if (gItem1.getVisibility() == View.GONE && gItem2.getVisibility() == View.GONE &&
                    gItem3.getVisibility() == View.GONE) {
                re_group1.setVisibility(View.GONE);
                viewItem1.setVisibility(View.GONE);
            }

            if (msgfromOfficeManager.getManageZsqnr() != null) {
                if (msgfromOfficeManager.getManageZsqnr().equals("0")) {
                    gItem4.setVisibility(View.GONE);
                }
            }
            if (msgfromOfficeManager.getEssence() != null) {
                if (msgfromOfficeManager.getEssence().equals("0")) {
                    gItem5.setVisibility(View.GONE);
                }
            }
            if (msgfromOfficeManager.getManagementLog() != null) {
                if (msgfromOfficeManager.getManagementLog().equals("0")) {
                    gItem6.setVisibility(View.GONE);
                }
            }
            //隐藏第二大条目及下属内容
            if (gItem4.getVisibility() == View.GONE && gItem5.getVisibility() == View.GONE &&
                    gItem6.getVisibility() == View.GONE) {
                re_group2.setVisibility(View.GONE);
                viewItem2.setVisibility(View.GONE);
            }

            if (msgfromOfficeManager.getManageSfz() != null) {
                if (msgfromOfficeManager.getManageSfz().equals("0")) {
                    gItem7.setVisibility(View.GONE);
                }
            }
            if (msgfromOfficeManager.getBlackmail() != null) {
                if (msgfromOfficeManager.getBlackmail().equals("0")) {
                    gItem8.setVisibility(View.GONE);
                }
            }
            //隐藏第三大条目及下属内容
            if (gItem7.getVisibility() == View.GONE && gItem8.getVisibility() == View.GONE) {
                re_group3.setVisibility(View.GONE);
            }
        }
        //可见以及可发言
        str_see = getIntent().getStringExtra("seeFlag");
        str_speak = getIntent().getStringExtra("speakFlag");

        if (str_see == null) {
            str_see = "";
        }
        if (str_speak == null) {
            str_speak = "";
        }
        if (str_see.equals("-1")) {
            txxy1.setText("全部子社区");
        } else {
            txxy1.setText(str_see + "个子社区");
        }
        if (str_speak.equals("-1")) {
            txxy2.setText("全部子社区");
        } else {
            txxy2.setText(str_speak + "个子社区");
        }

        tx_title = findViewById(R.id.title_name);
        re_tishi = findViewById(R.id.re_tishi_subcommun);
        img_back = findViewById(R.id.img_btn_back);
        txshenfenzu = findViewById(R.id.shenfenzu_members);
        img_back.setOnClickListener(this);
        txcolor_content = findViewById(R.id.choice_color_form24);
        tx_toguanli = findViewById(R.id.identity_create_jump_guanli);
        tx_toguanli.setOnClickListener(this);
        tx_title.setText("新建身份组");
        tx_wancheng = findViewById(R.id.title_all_finish);
        edNameIden = findViewById(R.id.content_of_identityname);
        tx_wancheng.setVisibility(View.VISIBLE);
        tx_wancheng.setOnClickListener(this);

        tx_quxiao = findViewById(R.id.title_all_canccel);
        tx_quxiao.setOnClickListener(this);

        re_1 = findViewById(R.id.re_identity_relative_item1);
        re_1.setOnClickListener(this);
        //权限开关
        t1 = findViewById(R.id.toggle_screenLock_1);
        t2 = findViewById(R.id.toggle_screenLock_2);
        t3 = findViewById(R.id.toggle_screenLock_3);
        t4 = findViewById(R.id.toggle_screenLock_4);
        t5 = findViewById(R.id.toggle_screenLock_5);
        t6 = findViewById(R.id.toggle_screenLock_6);
        t7 = findViewById(R.id.toggle_screenLock_7);
        t8 = findViewById(R.id.toggle_screenLock_8);
        t9 = findViewById(R.id.toggle_screenLock_9);

        //选择的身份组人员
        mFlowLayout = findViewById(R.id.add_office_check_people);
        // Index 0 becomes the add button; later indexes would each add a text chip.
        for (int i = 0; i < mData.length; i++) {
            //第一项是添加按钮，其余是文本
            if (i == 0) {
                //加载添加按钮
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayout.addView(item_people);

            } else {
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                TextView textView = item_people.findViewById(R.id.add_ornot_tocheck_name);
                //加载文本载体
                String tag = mData[1];
                textView.setText(tag);
                mFlowLayout.addView(item_people);
            }

        }

        //条目点击监听
        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //item点击回调
                if (position == 0) {
                    // Opens the member picker with request code 100, passing the community id and,
                    // when not empty, the full and the chosen member lists so the picker opens
                    // with the current selection.
                    Intent intent = new Intent(IdentityCreateNew_Activity.this, Office_limit_check_add_members_Activity.class);
                    intent.putExtra("zhuShequ_id", str_sqid);//社区id
                    intent.putExtra("from_create_identity", "yes");//判断标记
                    if (memberListForAll.size() > 0) {
                        intent.putExtra("from_create_identity_allMembers", memberListForAll);//总成员
                    }
                    if (addMembers.size() > 0) {
                        intent.putExtra("from_create_identity_addMembers", addMembers);//添加后的成员
                    }
                    startActivityForResult(intent, 100);
                }
            }


        });
    }

    @Override
    public void onClick(View v) {
        // Starts the follow-up creation screen with the four stored strings and closes this one.
        if (v.getId() == R.id.office_create) {
            Intent intent = new Intent(IdentityCreateNew_Activity.this, Office_Create_Sec_Activity.class);
            intent.putExtra("o_c1", str_fenzuName);
            intent.putExtra("o_c2", str_tieziName);
            intent.putExtra("o_c3", str_tieziContent);
            intent.putExtra("o_m_id", str_model_Id);
            startActivity(intent);
            finish();
        }
        //新建身份组完成
        if (v.getId() == R.id.title_all_finish) {
            // Validation runs before any request: the trimmed name must not be empty, and the
            // color text must no longer be the placeholder "选择颜色". A failed check shows a toast
            // and sends nothing.
            String iodentityName = edNameIden.getText().toString();
            String iodentityColor = txcolor_content.getText().toString();
            if (iodentityName.trim().equals("")) {
                showCustomToast("请填写身份组名称");
            } else if (iodentityColor.trim().equals("选择颜色")) {
                showCustomToast("请选择身份组外显颜色");
            } else {
                // sqid and userid come from fields inherited from the base activity.
                theMap.put("sqid", str_shared_sqid);
                theMap.put("userid", str_shared_userId);
                theMap.put("sfzName", iodentityName);
                // Strips the leading '#', so "#7489B3" is sent as "7489B3".
                theMap.put("sfzColour", iodentityColor.substring(1));
                // Each of the nine toggles maps to its own permission key as "1" when checked and
                // "0" otherwise.
                theMap.put("groupList", t1.isChecked() == true ? "1" : "0");
                theMap.put("sqSetting", t2.isChecked() == true ? "1" : "0");
                theMap.put("global", t3.isChecked() == true ? "1" : "0");
                theMap.put("manageZsqfz", t4.isChecked() == true ? "1" : "0");
                theMap.put("manageZsqnr", t5.isChecked() == true ? "1" : "0");
                theMap.put("essence", t6.isChecked() == true ? "1" : "0");
                theMap.put("managementLog", t7.isChecked() == true ? "1" : "0");
                theMap.put("manageSfz", t8.isChecked() == true ? "1" : "0");
                theMap.put("blackmail", t9.isChecked() == true ? "1" : "0");
                List<String> newlist = new ArrayList();
                if (newlist.size() > 0) {
                    newlist.clear();
                }
                // Sends member ids only; with no members picked, yhuserids is an empty list.
                for (int i = 0; i < addMembers.size(); i++) {
                    newlist.add(addMembers.get(i).getId());
                }
                theMap.put("yhuserids", newlist);
                // isget is false and shopId is empty here; both are passed unchanged to HttpUtil.
                requestApi(Model.URL + str_url_getIcons, isget, shopId, isMini, isForm, theMap);
            }
        }
        //取消
        if (v.getId() == R.id.title_all_canccel) {
            // Cancel leaves edit mode: the cancel and finish labels and the hint are hidden and
            // the back arrow comes back. The img_sub_paixu2 block below does the reverse.
            tx_quxiao.setVisibility(View.GONE);
            tx_wancheng.setVisibility(View.GONE);
            img_back.setVisibility(View.VISIBLE);
            re_tishi.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.img_sub_paixu2) {
            re_tishi.setVisibility(View.VISIBLE);
            tx_quxiao.setVisibility(View.VISIBLE);
            tx_wancheng.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.GONE);
        }

        if (v.getId() == R.id.re_identity_relative_item1) {
            // Opens the bottom color picker dialog.
            show(this);

        }
        //跳转身份组模块
        if (v.getId() == R.id.identity_create_jump_guanli) {
            // Opens the group management screen with the same member lists and request code 100;
            // its result is handled by the same onActivityResult branch as the member picker.
            Intent intent = new Intent(IdentityCreateNew_Activity.this, IdentityCreate_GuanliActivity.class);
            if (memberListForAll.size() > 0) {
                intent.putExtra("from_create_identity_allMembers", memberListForAll);//总成员
            }
            if (addMembers.size() > 0) {
                intent.putExtra("from_create_identity_addMembers", addMembers);//添加后的成员
            }
            intent.putExtra("from_create_identity_flag", "yes");
            intent.putExtra("from_create_identity_flag_only", "yes");
            startActivityForResult(intent, 100);
        }
        //返回键
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }

        //子社区可见
        if (v.getId() == R.id.create_itemr1) {
            // e is "1" for the sub-communities where the group can view; the create_itemr2 block
            // below sends "0" for speaking.
            theMap2.put("e", "1");//参数e等于1，查看
            theMap2.put("sqid", str_shared_sqid);
            theMap2.put("userid", str_shared_userId);
            theMap2.put("roleId", "");
            theMap2.put("sfzId", "");
            requestGetCommunityForAll(str_need2, false, shopId, isMini, isForm, theMap2);
            // Sets the flag that showFsq reads to choose the dialog title, so the title matches
            // the row the user tapped.
            fromCheckOrSendFlag = 1;
        }
        //子社区可发言
        if (v.getId() == R.id.create_itemr2) {
            theMap2.put("e", "0");//参数e等于0，发言
            theMap2.put("sqid", str_shared_sqid);
            theMap2.put("roleId", "");
            theMap2.put("sfzId", "");
            theMap2.put("userid", str_shared_userId);
            requestGetCommunityForAll(str_need2, false, shopId, isMini, isForm, theMap2);
            fromCheckOrSendFlag = 0;
        }
    }

    /**
     * 提交新建身份组
     */
    void requestApi(String url, Boolean isget, String shopId, Boolean isMini, Boolean isFrom,
                    Map<String, Object> theMap) {
        //参数：url:网址 ;isget：get/post; isForm: form/json；theMap：参数
        HttpUtil.getDataFromNet(url, isget, shopId, isMini, isFrom, theMap,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Parses the raw JSON into a generic Bean and reads only its code.
                        if (data != null) {
                            JSONObject rootObject = JSONObject.parseObject(data);
                            Bean bean = JSON.toJavaObject(rootObject, Bean.class);
                            if (bean != null) {
                                if (bean.getCode().equals("200")) {
                                    showCustomToast("创建成功");
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // A network failure only shows a generic toast; theMap keeps its values,
                        // so tapping finish again resends the same data.
                        Toast.makeText(IdentityCreateNew_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 显示身份组颜色选择栏
     */
    public void show(Context context) {
        View view = View.inflate(context, R.layout.dialog_gradview_forcolor, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        imgClose = view.findViewById(R.id.close_the_colorchoice);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        gridView = view.findViewById(R.id.choice_identity_colors);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);

        //设置对话框大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //颜色选择
    class GridAdapter extends BaseAdapter {
        CardView cardView;
        private ImageView imageView;

        @Override
        public int getCount() {
            return allColors.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_for_identitycolor, null);
            imageView = view.findViewById(R.id.my_color_identity_choice);
            cardView = view.findViewById(R.id.cv_card);
            cardView.setCardBackgroundColor(Color.parseColor(allColors[position]));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a color writes the hex text the finish handler validates, shows the
                    // preview card and closes the dialog.
                    txcolor_content.setText(allColors[position]);
                    vvvvcolor.setCardBackgroundColor(Color.parseColor(allColors[position]));
                    vvvvcolor.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (data != null) {
                // The returned chosen list replaces addMembers, and a missing full list falls back
                // to an empty one so later size checks stay valid.
                addMembers = (ArrayList<OfficalData>) data.getSerializableExtra("memberList");
                memberListForAll = (ArrayList<OfficalData>) data.getSerializableExtra("memberListForAll");
                if (memberListForAll == null) {
                    memberListForAll = new ArrayList<>();
                }
                // Either branch clears the flow layout and puts the add button back at index 0.
                // Only the empty branch writes the count, because for a non-empty list the loop
                // below sets it.
                if (addMembers.size() == 0) {
                    mFlowLayout.clearViews();
                    item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                    mFlowLayout.addView(item_people);
                    txshenfenzu.setText("身份组成员（" + 0 + "人）");
                }
                if (addMembers.size() > 0) {
                    mFlowLayout.clearViews();
                    item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                    mFlowLayout.addView(item_people);
                }
                // Each pass rewrites the count label, so the last pass leaves the final total:
                // three members end with "（3人）". Each chip shows the avatar cropped to a circle,
                // with the default icon while loading or on error, and the user name below it.
                for (int i = 0; i < addMembers.size(); i++) {
                    txshenfenzu.setText("身份组成员（" + (i + 1) + "人）");
                    item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                    ImageView img_beadd = item_people.findViewById(R.id.office_dev_beadd_p);
                    RequestOptions op = new RequestOptions()
                            .placeholder(R.mipmap.icon_img1)
                            .error(R.mipmap.icon_img1)
                            .circleCrop();//这里使用圆形
                    //加载图片载体
                    Glide.with(this).load(addMembers.get(i).getGrheadUrl()).apply(op).into(img_beadd);
                    TextView textView = item_people.findViewById(R.id.add_ornot_tocheck_name);
                    //加载文本载体
                    String tag = addMembers.get(i).getUserName();
                    textView.setText(tag);
                    mFlowLayout.addView(item_people);
                }
            }

        }
    }

    /**
     * 这里是获取所有的子社区
     */
    public void requestGetCommunityForAll(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm,
                                          Map<String, Object> theMap) {
        //参数：url:网址 ;isget：get/post; isForm: form/json；theMap：参数
        HttpUtil.getDataFromNet(Model.URL + url, isget, shopId, isMini, isForm, theMap,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data != null) {
                            JSONObject rootObject = JSONObject.parseObject(data);
                            SubCommBean bean = JSON.toJavaObject(rootObject, SubCommBean.class);
                            if (bean != null) {
                                if (bean.getData() != null) {
                                    // Clears the old rows first so that tapping either row again
                                    // does not append duplicates.
                                    if (stringList.size() > 0) {
                                        stringList.clear();
                                    }
                                    // Flattens the response in display order: ungrouped
                                    // sub-communities first, then each group row followed by its
                                    // own sub-communities. For zsqlist [A, B] and one group G with
                                    // [C], stringList becomes A, B, G, C.
                                    for (int i = 0; i < bean.getData().getZsqlist().size(); i++) {
                                        Bean bean_for = new Bean();
                                        bean_for.name = bean.getData().getZsqlist().get(i).getSqname();
                                        bean_for.zsqid = bean.getData().getZsqlist().get(i).getZsqid();
                                        bean_for.isGroup = false;
                                        stringList.add(bean_for);

                                    }
                                    for (int i = 0; i < bean.getData().getFzlist().size(); i++) {
                                        Bean bean_for = new Bean();
                                        bean_for.name = bean.getData().getFzlist().get(i).getName();
                                        bean_for.fzid = bean.getData().getFzlist().get(i).getFzid();
                                        bean_for.isGroup = true;
                                        List<Bean> zlist = new ArrayList<>();
                                        // The group row is added before its children so it appears
                                        // above them, and the children are also stored on the
                                        // group through setZsqlist.
                                        stringList.add(bean_for);
                                        for (int j = 0; j < bean.getData().getFzlist().get(i).getZsqlist().size(); j++) {
                                            Bean bean_zsq = new Bean();
                                            bean_zsq.name = bean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname();
                                            bean_zsq.zsqid = bean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid();
                                            bean_zsq.isGroup = false;
                                            zlist.add(bean_zsq);
                                            stringList.add(bean_zsq);

                                        }
                                        bean_for.setZsqlist(zlist);

                                    }
                                    // The dialog opens only after stringList is fully rebuilt, so
                                    // the adapter's first bind sees the complete list.
                                    showFsq(IdentityCreateNew_Activity.this);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(IdentityCreateNew_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 弹出框
     */
    public void showFsq(Context context) {
        View view = View.inflate(context, R.layout.dialog_commfindandjoin_dev, null);
        dialogx = new Dialog(context, R.style.progress_dialog_style);
        dialogx.setCanceledOnTouchOutside(true);
        dialogx.setCancelable(true);
        Window window = dialogx.getWindow();
        //设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);

        //设置对话框大小
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Height is a pixel fraction of the display: a 2000 px tall screen gives a 1200 px dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height * 3 / 5);

        recyclerViewfx = view.findViewById(R.id.rv_of_comm_findandjoin);
        txCancelSub = view.findViewById(R.id.cancel_subComm);
        txCancelSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogx.dismiss();
            }
        });
        txocontent = view.findViewById(R.id.rv_of_comm_findandjoin_txcontent);
        if (fromCheckOrSendFlag == 0) {
            txocontent.setText("可发言的子社区");
        }
        if (fromCheckOrSendFlag == 1) {
            txocontent.setText("可查看的子社区");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        recyclerViewfx.setLayoutManager(manager);
        subCommAdapter = new IdentityAdpterXF();
        recyclerViewfx.setAdapter(subCommAdapter);
        dialogx.show();
    }

    //子社区列表
    class IdentityAdpterXF extends RecyclerView.Adapter<IdentityAdpterXF.ViewHholder> {
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, so OFFICE always gets a SureHolder and IDENTITY
            // a ChoiceHolder; onBindViewHolder relies on this pairing in its instanceof checks.
            if (viewType == ViewHholder.OFFICE) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_group, parent, false);
                return new SureHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_child, parent, false);
                return new ChoiceHolder(itemView);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            //设置数据
            if (holder instanceof SureHolder) {
                ((SureHolder) holder).tvName1.setText(stringList.get(position).getName());
                ((SureHolder) holder).tvName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });


            }
            if (holder instanceof ChoiceHolder) {
                ((ChoiceHolder) holder).tvName2.setText(stringList.get(position).getName());
                ((ChoiceHolder) holder).tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            if (stringList.get(position).isGroup) {
                return ViewHholder.OFFICE;
            } else {
                return ViewHholder.IDENTITY;
            }

        }

        @Override
        public int getItemCount() {

            if (stringList.size() > 0) {

                return stringList.size();
            }
            return 0;
        }

        /**
         * Group header holder; it sets only tvName1.
         */
        class SureHolder extends ViewHholder {

            public SureHolder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.comm_listitem_txgroup);
            }
        }

        /**
         * Sub-community holder; it sets tvName2 and the choice icon.
         */
        class ChoiceHolder extends ViewHholder {

            public ChoiceHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.comm_listitem_txchild);
                img_choice = itemView.findViewById(R.id.the_cfind_listitem_icon_choice);
            }
        }

        /**
         * Shared base holder that declares every row field plus the two view type codes, so the
         * adapter can use one holder type for both layouts.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName1;
            TextView tvName2;
            ImageView img_choice;

            static final int OFFICE = 0;
            static final int IDENTITY = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);

            }
        }
    }

}
