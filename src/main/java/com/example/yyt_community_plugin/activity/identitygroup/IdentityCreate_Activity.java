/*
 * Lists groups fetched from the server and lets the user send a new order for them. Each onResume
 * fetches the groups and refills two shared lists: stringList backs the browse list, with a blank
 * first entry for the create row, and stringListSec backs the sort list, which has an
 * ItemTouchHelper attached and leaves out the last group. The sort icon swaps the browse list for
 * the sort list. Finish sends stringListSec, then on a "200" code fetches remark and sort values,
 * then on another "200" reloads the groups with newPaixuFlag set so the reload returns to browse
 * mode. The remark and sort values decide which browse rows are greyed out and which open a detail
 * screen, and a failure at any step dismisses the loading dialog and shows a toast.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.activity.office.Office_Create_Sec_Activity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityDataLimit;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.IdentityListBean;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.util.ItemTouchHelperCallbackSec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One onClick serves the back, cancel, finish and sort controls; it compares the view id against
 * each branch in turn, and each branch hides or shows its own set of views.
 */
public class IdentityCreate_Activity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    RecyclerView recyclerView;
    SubCommAdapter subCommAdapter;
    ConfigCommAdapter configCommAdapter;
    ItemTouchHelperCallbackSec itemTouch;
    RecyclerView recycleView_paixu;
    /**
     * Both lists are created once in initView and afterwards only cleared and refilled, never
     * reassigned. The adapters and the ItemTouchHelper callback can therefore keep the same
     * references. Index k of stringList (k >= 1) holds the same object as index k - 1 of
     * stringListSec, except for the last group, which only stringList holds.
     */
    List<OfficalData> stringList, stringListSec;
    String str_model_Id, str_fenzuName, str_tieziName, str_tieziContent;
    TextView tx_quxiao, tx_wancheng, tx_title;
    RelativeLayout re_tishi;
    ImageView img_paixu, img_add;
    /**
     * A fresh copy of stringListSec's current order is built here on every finish tap. It is sent
     * as "appSfzListVOS", so it must be cleared first or the old entries would be sent again.
     */
    List<OfficalData> sendtoList;
    /**
     * Holds the sqid and userid from initView and is reused for every group-list fetch, including
     * the reload at the end of a save.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * Body of the limit request made after a successful save: sqid, userid and an empty zsqid.
     */
    Map<String, Object> theMapThird = new HashMap<>();
    /**
     * Body of the save request: sqid plus the reordered list under "appSfzListVOS".
     */
    Map<String, Object> theMapSec = new HashMap<>();
    /**
     * Path only; callers prepend Model.URL before passing it to requestApi.
     */
    String str_url_getIcons = Model.getUrlIdentityListShow();
    String str_url_commPaixu = Model.getSubCommunityFenzuPaixu();
    /**
     * The path used by the finish tap to send the new order; it is also prefixed with Model.URL by
     * the caller.
     */
    String str_url_commPaixu_new = Model.getUrlNewListOfIdentityPaixu();
    /**
     * Passed as-is to the list and limit requests. The save request passes false directly instead
     * of this field.
     */
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false, isForm = false;
    int uiFlag = 0;
    /**
     * Forwarded unchanged to the create screen and to the generic group detail screen.
     */
    AllMessageForCommunityDataLimit msgfromOfficeManager;
    /**
     * Remark and sort values come from intent extras, are replaced by the limit response after a
     * save, and are read as decimal integers in onBindViewHolder. An empty string means no limit
     * applies, so every row is enabled.
     */
    String str_see, str_speak, str_remarke_get, str_sort_get;
    /**
     * Unlike the other URL fields, requestCheckDevOfficalLimitAddMembers prepends Model.URL to
     * this path itself.
     */
    String str_url_higiest = Model.getUrlgetIdentityHighestLimit();
    /**
     * numbers starts at 2 and grows by one for each locked row bound; the result is written onto
     * stringListSec's first entry. newPaixuFlag is 1 only between a successful limit check and the
     * reload it triggers.
     */
    int numbers = 2, newPaixuFlag = 0;
    /**
     * Adapter positions already counted into numbers, so rebinding the same locked row does not
     * raise it twice. It is cleared together with the reset of numbers on every reload.
     */
    Set<Integer> countedLockedRows = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_create);
        // Must run before onResume, which the activity lifecycle guarantees, because the fetch
        // callbacks notify the adapters and touch views that initView creates.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from a create or detail screen. Because
        // the fetch refills stringListSec, any order dragged but not yet saved is replaced by the
        // server's order.
        requestApi(Model.URL + str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        // The activity layout's root view is made to fit system windows with clipped padding, so
        // its content is inset from the status bar.
        ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(mContentView, true);
        mContentView.setClipToPadding(true);
    }

    void initView() {
        // A missing flag extra becomes "" so the equals and Integer.valueOf checks in the adapter
        // never see null.
        msgfromOfficeManager = (AllMessageForCommunityDataLimit) getIntent().getSerializableExtra("allMsg_fromAppSfzLb");
        str_see = getIntent().getStringExtra("seeFlag");
        str_speak = getIntent().getStringExtra("speakFlag");
        if (str_see == null) {
            str_see = "";
        }
        if (str_speak == null) {
            str_speak = "";
        }
        str_remarke_get = getIntent().getStringExtra("remarkeFlag");
        //位置
        str_sort_get = getIntent().getStringExtra("sortFlag");
        if (str_remarke_get == null) {
            str_remarke_get = "";
        }
        if (str_sort_get == null) {
            str_sort_get = "";
        }
        if (str_remarke_get.equals("5") || str_remarke_get.equals("4")) {

        }
        tx_title = (TextView) findViewById(R.id.title_name);
        re_tishi = findViewById(R.id.re_tishi_subcommun);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("身份组");
        // sqid and userid come from fields inherited from BaseActivity and are set once; theMap is
        // not modified again.
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        tx_wancheng = (TextView) findViewById(R.id.title_all_finish);
        img_paixu = (ImageView) findViewById(R.id.img_sub_paixu2);
        tx_wancheng.setOnClickListener(this);
        img_paixu.setOnClickListener(this);
        tx_quxiao = (TextView) findViewById(R.id.title_all_canccel);
        tx_quxiao.setOnClickListener(this);
        // Browse mode is the starting state: the sort icon is shown here, while cancel, finish and
        // the hint stay as the layout defines them until sort mode is entered.
        img_paixu.setVisibility(View.VISIBLE);
        stringList = new ArrayList<>();
        stringListSec = new ArrayList<>();
        sendtoList = new ArrayList<>();
        recyclerView = findViewById(R.id.sub_rv_comm_group);
        subCommAdapter = new SubCommAdapter();
        recyclerView.setAdapter(subCommAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycleView_paixu = findViewById(R.id.sub_rv_comm_group_paixu);
        // The callback is given the same stringListSec object that ConfigCommAdapter reads, so
        // both work on one list.
        itemTouch = new ItemTouchHelperCallbackSec(stringListSec);
        itemTouch.setFlag(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouch);
        // Only the sort list gets the touch helper; the browse list has no drag support.
        itemTouchHelper.attachToRecyclerView(recycleView_paixu);
        recycleView_paixu.setLayoutManager(new LinearLayoutManager(this));
        configCommAdapter = new ConfigCommAdapter();
        recycleView_paixu.setAdapter(configCommAdapter);
        // Returns false from onInterceptTouchEvent and does nothing in the other callbacks, so
        // touches always pass through to the rows and the ItemTouchHelper.
        recycleView_paixu.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Forwards four string fields to the second office creation step, then finishes this
        // screen so back does not return here.
        if (v.getId() == R.id.office_create) {
            Intent intent = new Intent(this, Office_Create_Sec_Activity.class);
            intent.putExtra("o_c1", str_fenzuName);
            intent.putExtra("o_c2", str_tieziName);
            intent.putExtra("o_c3", str_tieziContent);
            intent.putExtra("o_m_id", str_model_Id);
            startActivity(intent);
            finish();
        }
        // The loading dialog cannot be cancelled; it is dismissed either by the reload after a
        // fully successful save or by a failure branch anywhere in the request chain.
        if (v.getId() == R.id.title_all_finish) {
            showLoadingDialogNoCancle("");
            theMapSec.put("sqid", str_shared_sqid);
            if (sendtoList.size() > 0) {
                sendtoList.clear();
            }
            // Copies stringListSec element by element in its current order, so whatever order the
            // sort list holds at tap time is what gets sent.
            for (int i = 0; i < stringListSec.size(); i++) {
                sendtoList.add(stringListSec.get(i));
            }
            theMapSec.put("appSfzListVOS", sendtoList);
            requestApisend(Model.URL + str_url_commPaixu_new, false, shopId, isMini, isForm, theMapSec);

        }
        // Leaves sort mode without sending anything; the same views are restored as in
        // onBackPressed and after a successful save.
        if (v.getId() == R.id.title_all_canccel) {
            tx_quxiao.setVisibility(View.GONE);
            tx_wancheng.setVisibility(View.GONE);
            img_back.setVisibility(View.VISIBLE);
            img_paixu.setVisibility(View.VISIBLE);
            re_tishi.setVisibility(View.GONE);
            recycleView_paixu.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Enters sort mode. The finish button becoming visible is the marker that onBackPressed
        // checks.
        if (v.getId() == R.id.img_sub_paixu2) {
            tx_title.setText("身份组排序");
            re_tishi.setVisibility(View.VISIBLE);
            tx_quxiao.setVisibility(View.VISIBLE);
            tx_wancheng.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.GONE);
            img_paixu.setVisibility(View.GONE);
            recycleView_paixu.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Rebinds the sort list so it reflects the latest stringListSec, including handles
            // hidden while locked browse rows were bound.
            configCommAdapter.notifyDataSetChanged();
        }
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }
    }

    /**
     * Fetches the groups and rebuilds both lists. On the reload that ends a save, newPaixuFlag is
     * 1, so this also restores browse mode, reports success and dismisses the dialog.
     */
    void requestApi(String str_url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(str_url, isget, shopId, isMini, isForm, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String m) {
                // A null body is skipped without touching the lists or the dialog. A body without
                // data or appSfzListVOS also leaves the lists as they were.
                if (m != null) {
                    IdentityListBean icons_bean = JSON.toJavaObject(JSONObject.parseObject(m), IdentityListBean.class);
                    if (icons_bean != null && icons_bean.getData() != null && icons_bean.getData().getAppSfzListVOS() != null) {
                        // Blank placeholder at index 0 that only the create row uses, so every
                        // server group sits one position later in stringList.
                        OfficalData officalData = new OfficalData();
                        if (stringList.size() > 0) {
                            stringList.clear();
                        }
                        if (stringListSec.size() > 0) {
                            stringListSec.clear();
                        }
                        // numbers and the counted-row set are reset before the adapters rebind, so
                        // locked rows are counted again from 2 against the new data.
                        numbers = 2;
                        countedLockedRows.clear();
                        stringList.add(officalData);
                        stringList.addAll(icons_bean.getData().getAppSfzListVOS());
                        // Stops one short of the end, so the last group never enters the sort
                        // list. Example: 5 groups A to E give stringList [blank, A, B, C, D, E]
                        // and stringListSec [A, B, C, D].
                        for (int i = 0; i < icons_bean.getData().getAppSfzListVOS().size() - 1; i++) {
                            // The first two groups have their sort handle hidden. These same
                            // objects are also in stringList, so the flag is shared by both lists.
                            if (i == 0 || i == 1) {
                                icons_bean.getData().getAppSfzListVOS().get(i).setPaixu(false);
                            }
                            stringListSec.add(icons_bean.getData().getAppSfzListVOS().get(i));
                        }

                        subCommAdapter.notifyDataSetChanged();
                        configCommAdapter.notifyDataSetChanged();
                        // Only the reload started by a successful limit check takes this branch; a
                        // normal resume fetch leaves the mode untouched.
                        if (newPaixuFlag == 1) {
                            re_tishi.setVisibility(View.GONE);
                            tx_quxiao.setVisibility(View.GONE);
                            tx_wancheng.setVisibility(View.GONE);
                            img_back.setVisibility(View.VISIBLE);
                            img_paixu.setVisibility(View.VISIBLE);
                            recycleView_paixu.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            showCustomToast("排序成功");
                            tx_title.setText("身份组");
                            dismissLoadingDialog();
                            numbers = 2;
                        }
                        // Cleared after every successful parse, so a later resume fetch does not
                        // repeat the success toast.
                        newPaixuFlag = 0;
                    }
                }
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the reordered groups. Only a code of "200" moves the chain on to the limit check. Any
     * other code stops the chain and dismisses the loading dialog.
     */
    void requestApisend(String str_url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(str_url, isget, shopId, isMini, isForm, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String m) {
                if (m != null) {
                    IdentityListBean icons_bean = JSON.toJavaObject(JSONObject.parseObject(m), IdentityListBean.class);
                    if (icons_bean != null && icons_bean.getCode() != null && icons_bean.getCode().equals("200")) {
                        // The limit request body uses an empty zsqid alongside the shared sqid and
                        // userid.
                        theMapThird.put("sqid", str_shared_sqid);
                        theMapThird.put("userid", str_shared_userId);
                        theMapThird.put("zsqid", "");
                        // The parameters here shadow the activity fields of the same names. The
                        // IdentityCreate_Activity.this qualifier passes the fields, not the values
                        // this call received. The URL is passed without Model.URL because the
                        // limit request adds it.
                        requestCheckDevOfficalLimitAddMembers(str_url_higiest, IdentityCreate_Activity.this.isget, IdentityCreate_Activity.this.shopId, IdentityCreate_Activity.this.isMini, IdentityCreate_Activity.this.isForm, theMapThird);
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In sort mode, back leaves sort mode without sending the order; outside it, back closes
        // the screen.
        if (tx_wancheng.getVisibility() == View.VISIBLE) {
            re_tishi.setVisibility(View.GONE);
            tx_quxiao.setVisibility(View.GONE);
            tx_wancheng.setVisibility(View.GONE);
            img_back.setVisibility(View.VISIBLE);
            img_paixu.setVisibility(View.VISIBLE);
            recycleView_paixu.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }

    void requestCheckDevOfficalLimitAddMembers(String str_url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> theMap) {
        // Prepends Model.URL itself, so callers must pass a bare path.
        HttpUtil.getDataFromNet(Model.URL + str_url, isget, shopId, isMini, isForm, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String m) {
                if (m != null) {
                    AllMessageForCommunityBeanData databean_remark = JSON.toJavaObject(JSONObject.parseObject(m), AllMessageForCommunityBeanData.class);
                    if (databean_remark != null && databean_remark.getData() != null) {
                        // Each value is replaced only when the response carries it, so a missing
                        // remark or sort keeps the previous value for the next bind.
                        if (databean_remark.getData().getRemark() != null) {
                            str_remarke_get = databean_remark.getData().getRemark();
                        }
                        if (databean_remark.getData().getSort() != null) {
                            str_sort_get = databean_remark.getData().getSort();
                        }
                        // On "200" the flag makes the following list fetch restore browse mode;
                        // any other code stops the chain here with a toast.
                        if (databean_remark.getCode().equals("200")) {
                            newPaixuFlag = 1;
                            requestApi(Model.URL + str_url_getIcons, IdentityCreate_Activity.this.isget, IdentityCreate_Activity.this.shopId, IdentityCreate_Activity.this.isMini, IdentityCreate_Activity.this.isForm, IdentityCreate_Activity.this.theMap);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                Toast.makeText(IdentityCreate_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    //adpater for IdentityCreate_Activity
    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder> {


        /**
         * Position 0 is always the create row, even when the list holds only the placeholder.
         * Otherwise the last position is the bottom row and the rest are normal rows. With exactly
         * one group, position 1 is the bottom row, so no normal row is drawn.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ViewHholder.CREATE;
            }
            if (position == stringList.size() - 1) {
                return ViewHholder.BOTTOM;
            }
            return ViewHholder.NORMAL;
        }

        /**
         * Each view type gets its own holder subclass, and onBindViewHolder uses instanceof on it
         * to pick which fields to fill.
         */
        @NonNull
        @Override
        public SubCommAdapter.ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ViewHholder.CREATE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_sub_create_item, parent, false);
                return new SubCreateHolder(view);
            }
            if (viewType == ViewHholder.BOTTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_sub_bottom_item, parent, false);
                return new SubBottomHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_sub_normal_item, parent, false);
            return new SubItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            // The create row opens the new-group screen and passes on the see, speak and manager
            // extras this screen received.
            if (holder instanceof SubCreateHolder) {
                holder.tvName0.setText("新建身份组");
                holder.relativeLayout_Create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateNew_Activity.class);
                        intent.putExtra("seeFlag", str_see);
                        intent.putExtra("speakFlag", str_speak);
                        intent.putExtra("allMsg_fromAppSfzLb", msgfromOfficeManager);
                        startActivity(intent);
                    }
                });
            }
            // The bottom row always shows the last server group. It is opened with "super_3", and
            // its ids and colour are read at click time from the holder's current position.
            if (holder instanceof SubBottomHolder) {
                holder.tvName2.setText(stringList.get(position).getRoleName());
                // Colours are stored without the leading hash; example "FF8800" becomes "#FF8800".
                // Color.parseColor throws if the result is not a valid colour.
                holder.normal_color.setCardBackgroundColor(Color.parseColor("#" + stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor()));
                holder.relativeLayout_Bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheckNormalActivity.class);
                        intent.putExtra("identity_check_", "super_3");
                        String sfzid = stringList.get(holder.getAbsoluteAdapterPosition()).getSfzId();
                        String rid = stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId();
                        String color = stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor();
                        intent.putExtra("identity_check_sfzid", sfzid);
                        intent.putExtra("identity_check_rrrid", rid);
                        intent.putExtra("identity_check_color", color);
                        startActivity(intent);

                    }
                });
            }
            if (holder instanceof SubItemHolder) {
                // With more than two entries every normal row first gets name, member count and
                // colour. The position 1 row below then replaces the count text with
                // getUserNameToCg.
                if (stringList.size() > 2) {
                    holder.tvName1.setText(stringList.get(position).getRoleName());
                    holder.tvName1_end.setText(stringList.get(position).getCount() + "人");
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#" + stringList.get(position).getCoclor()));

                }
                // Position 1 is the first server group. Binding it writes the current numbers
                // value onto stringListSec's first entry.
                if (holder.getAbsoluteAdapterPosition() == 1) {
                    if (stringListSec.size() > 0) {
                        stringListSec.get(0).setPaixuNumbers(numbers);
                    }
                    holder.tvName1.setText(stringList.get(position).getRoleName());
                    holder.tvName1_end.setText(stringList.get(position).getUserNameToCg());
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#" + stringList.get(position).getCoclor()));

                    // An empty remark enables the row. Otherwise the remark must parse as an
                    // integer, and only values above 4 enable it; example "5" enables it, while
                    // "4" or "3" grey it out.
                    if (!str_remarke_get.equals("")) {
                        if (!str_remarke_get.equals("4") && Integer.valueOf(str_remarke_get) > 4) {
                            holder.relativeLayout_Normal.setClickable(true);
                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_one));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_one));

                            holder.relativeLayout_Normal.setBackgroundColor(getResources().getColor(R.color.white));

                            holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheck_Activity.class);
                                    intent.putExtra("identity_check_", "super_0");
                                    // Opened with "super_0". Icon URL, names and colour are read
                                    // at click time from the holder's current adapter position.
                                    intent.putExtra("myIcon", stringList.get(holder.getAbsoluteAdapterPosition()).getSupperMangeUrl());
                                    intent.putExtra("identity_check_cname", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                    intent.putExtra("identity_check_rname", stringList.get(holder.getAbsoluteAdapterPosition()).getUserNameToCg());
                                    intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // The disabled state only greys the text and clears clickability; the
                            // background is left as bound before.
                            holder.relativeLayout_Normal.setClickable(false);
                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_two_third));
                        }
                    } else {
                        holder.relativeLayout_Normal.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.relativeLayout_Normal.setClickable(true);
                        holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheck_Activity.class);
                                intent.putExtra("identity_check_", "super_0");
                                intent.putExtra("myIcon", stringList.get(holder.getAbsoluteAdapterPosition()).getSupperMangeUrl());
                                intent.putExtra("identity_check_cname", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                intent.putExtra("identity_check_rname", stringList.get(holder.getAbsoluteAdapterPosition()).getUserNameToCg());
                                intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                startActivity(intent);
                            }
                        });

                    }
                }
                // Position 2 is the second server group. It is disabled only when the remark
                // parses below 4; example "4" enables it and "3" disables it. An empty remark
                // enables it.
                if (holder.getAbsoluteAdapterPosition() == 2) {
                    if (!str_remarke_get.equals("")) {
                        if (Integer.valueOf(str_remarke_get) < 4) {
                            holder.relativeLayout_Normal.setClickable(false);
                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_two_third));

                        } else {
                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_one));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_one));
                            holder.relativeLayout_Normal.setClickable(true);
                            holder.relativeLayout_Normal.setBackgroundColor(getResources().getColor(R.color.white));

                            holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheck_Activity.class);
                                    // Opened with "super_1", carrying role id, sfz id, name and
                                    // colour rather than the icon and user name that position 1
                                    // sends.
                                    intent.putExtra("identity_check_", "super_1");

                                    String rid = stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId();
                                    String sfzid = stringList.get(holder.getAbsoluteAdapterPosition()).getSfzId();
                                    intent.putExtra("identity_check_rid", rid);
                                    intent.putExtra("identity_check_sfzid", sfzid);
                                    intent.putExtra("identity_check_cname", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                    intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        holder.relativeLayout_Normal.setBackgroundColor(getResources().getColor(R.color.white));
                        holder.relativeLayout_Normal.setClickable(true);
                        holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheck_Activity.class);
                                intent.putExtra("identity_check_", "super_1");

                                String rid = stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId();
                                String sfzid = stringList.get(holder.getAbsoluteAdapterPosition()).getSfzId();
                                intent.putExtra("identity_check_rid", rid);
                                intent.putExtra("identity_check_sfzid", sfzid);
                                intent.putExtra("identity_check_cname", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                startActivity(intent);
                            }
                        });
                    }
                }
                // Covers the groups after the first two, excluding the bottom row. Example: with
                // stringList size 6, positions 3 and 4 land here.
                if (holder.getAbsoluteAdapterPosition() > 2 && holder.getAbsoluteAdapterPosition() < stringList.size() - 1) {
                    if (!str_sort_get.equals("")) {
                        // A row is locked when the sort value is greater than or equal to the
                        // group's own sort; example sort "3" locks groups with sort "2" or "3" and
                        // leaves sort "4" enabled. Both values must parse as integers.
                        if (Integer.valueOf(str_sort_get) >= Integer.valueOf(stringList.get(holder.getAbsoluteAdapterPosition()).getSort())) {
                            // numbers grows once for each locked row the first time such a row is
                            // bound, and is stored on the first sortable item. Example: two locked
                            // rows bound once take it from 2 to 4. Scrolling a locked row back
                            // into view does not count it again; each reload resets numbers to 2.
                            if (countedLockedRows.add(position)) {
                                numbers = numbers + 1;
                            }

                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_two_third));
                            holder.relativeLayout_Normal.setClickable(false);
                            stringListSec.get(0).setPaixuNumbers(numbers);
                            // Browse position p shows the same group as sort index p - 1, so this
                            // hides that group's drag handle in the sort list. Example: position 3
                            // (C) maps to stringListSec index 2, which is C.
                            stringListSec.get(position - 1).setPaixu(false);
                        } else {
                            holder.relativeLayout_Normal.setBackgroundColor(getResources().getColor(R.color.white));
                            holder.tvName1.setTextColor(getResources().getColor(R.color.text_level_one));
                            holder.tvName1_end.setTextColor(getResources().getColor(R.color.text_level_one));
                            holder.relativeLayout_Normal.setClickable(true);
                            holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row whose role name matches this literal opens the
                                    // sub-community screen with only role id and colour. Every
                                    // other row opens the generic detail screen with "super_2" and
                                    // the count.
                                    if (stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName().equals("子社区管理员")) {
                                        Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheckSubCommActivity.class);
                                        intent.putExtra("roleiiiid", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId());
                                        intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheckNormalActivity.class);
                                        String sfzid = stringList.get(holder.getAbsoluteAdapterPosition()).getSfzId();
                                        intent.putExtra("identity_check_", "super_2");
                                        intent.putExtra("identity_check_msgfromOffice", msgfromOfficeManager);
                                        String rid = stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId();
                                        String count = stringList.get(holder.getAbsoluteAdapterPosition()).getCount();
                                        intent.putExtra("identity_check_rrrid", rid);
                                        intent.putExtra("identity_check_sfzid", sfzid);
                                        intent.putExtra("identity_check_count", count);
                                        intent.putExtra("identity_check_name", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                        intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        // With no sort value, only a click listener is attached; colour,
                        // background and clickability are left as the holder already had them.
                        holder.relativeLayout_Normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName().equals("子社区管理员")) {
                                    Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheckSubCommActivity.class);
                                    intent.putExtra("roleiiiid", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId());
                                    intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(IdentityCreate_Activity.this, IdentityCreateCheckNormalActivity.class);
                                    String sfzid = stringList.get(holder.getAbsoluteAdapterPosition()).getSfzId();
                                    intent.putExtra("identity_check_", "super_2");
                                    intent.putExtra("identity_check_msgfromOffice", msgfromOfficeManager);
                                    String rid = stringList.get(holder.getAbsoluteAdapterPosition()).getRoleId();
                                    String count = stringList.get(holder.getAbsoluteAdapterPosition()).getCount();
                                    intent.putExtra("identity_check_rrrid", rid);
                                    intent.putExtra("identity_check_sfzid", sfzid);
                                    intent.putExtra("identity_check_count", count);
                                    intent.putExtra("identity_check_name", stringList.get(holder.getAbsoluteAdapterPosition()).getRoleName());
                                    intent.putExtra("identity_check_color", stringList.get(holder.getAbsoluteAdapterPosition()).getCoclor());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * Counts every entry of stringList including the placeholder, so a non-empty list always
         * has at least the create row.
         */
        @Override
        public int getItemCount() {
            if (stringList != null && stringList.size() > 0) {
                return stringList.size();
            }
            return 0;
        }

        /**
         * Shared base for all three row holders. It declares every view field, and each subclass
         * fills only its own, so fields that belong to other row types stay null.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            /**
             * View type codes returned by getItemViewType and matched in onCreateViewHolder.
             */
            static final int CREATE = 0;
            static final int NORMAL = 1;
            static final int BOTTOM = 2;
            TextView tvName0;
            CardView normal_color;
            RelativeLayout relativeLayout_Create;
            RelativeLayout relativeLayout_Bottom;
            RelativeLayout relativeLayout_Normal;
            CardView cardView;
            TextView tvName1;
            TextView tvName1_end;
            TextView tvName2;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Create row: only the label and the clickable container.
         */
        class SubCreateHolder extends ViewHholder {

            public SubCreateHolder(@NonNull View itemView) {
                super(itemView);
                tvName0 = itemView.findViewById(R.id.shenfenzu_tx_item0_content);
                relativeLayout_Create = itemView.findViewById(R.id.toCreateNew_identity);
            }
        }

        /**
         * Normal row: name, trailing text, colour card and the container that takes clicks.
         */
        class SubItemHolder extends ViewHholder {

            public SubItemHolder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.shenfenzu_tx_item1_content);
                tvName1_end = itemView.findViewById(R.id.shenfenzu_tx_item1_contentend);
                cardView = itemView.findViewById(R.id.cv_card_identity_list);
                relativeLayout_Normal = itemView.findViewById(R.id.normal_item_formidentity);
            }
        }

        /**
         * Bottom row: name, colour card and its own clickable container.
         */
        class SubBottomHolder extends ViewHholder {

            public SubBottomHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.shenfenzu_tx_item2_content);
                normal_color = itemView.findViewById(R.id.normal_peoplecolor);
                relativeLayout_Bottom = itemView.findViewById(R.id.fs_bottomm);
            }
        }

    }

    //adpater for排序
    class ConfigCommAdapter extends RecyclerView.Adapter<ConfigCommAdapter.ViewHholder> {

        @NonNull
        @Override
        public ConfigCommAdapter.ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The sort list has a single row layout; every position uses it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_sub_normal_item_sec, parent, false);
            return new ViewHholder(view);
        }

        /**
         * Name and colour are each set only when present, so a null colour leaves the card as the
         * layout defined it instead of reaching Color.parseColor.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            if (stringListSec.get(position).getRoleName() != null) {
                holder.tvName.setText(stringListSec.get(position).getRoleName());
            }
            if (stringListSec.get(position).getCoclor() != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#" + stringListSec.get(position).getCoclor()));
            }

            // The drag handle shows only while isPaixu is true. It is turned off for the first two
            // groups on each load, and for locked rows when the browse list binds them.
            if (stringListSec.get(position).isPaixu()) {
                holder.img_paixuFuu.setVisibility(View.VISIBLE);
            } else {
                holder.img_paixuFuu.setVisibility(View.GONE);
            }

        }

        /**
         * Always the NORMAL code, matching the single layout.
         */
        @Override
        public int getItemViewType(int position) {
            return ViewHholder.NORMAL;
        }

        @Override
        public int getItemCount() {
            // Counts stringListSec, which has one group fewer than the server returned and no
            // placeholder.
            if (stringListSec != null && stringListSec.size() > 0) {
                return stringListSec.size();
            }
            return 0;
        }

        /**
         * A separate holder from the browse list's; it finds the name, colour card, drag handle
         * and container in the sort row layout.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            RelativeLayout recsec;
            ImageView img_paixuFuu;

            CardView cardView;
            TextView tvName;

            /**
             * The only view type this adapter returns from getItemViewType.
             */
            static final int NORMAL = 1;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                this.cardView = itemView.findViewById(R.id.cv_card_identity_list);
                this.img_paixuFuu = itemView.findViewById(R.id.move_img_paixu);

                this.tvName = itemView.findViewById(R.id.shenfenzu_tx_item1_content);
                this.recsec = itemView.findViewById(R.id.normal_item_formidentitysec);
            }

        }
    }
}
