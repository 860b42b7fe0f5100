/*
 * Shows and edits a community's discovery and join settings: one switch for hunt, one for keep, a
 * row that opens the join-method screen and a row that opens a bottom list of sub-communities.
 * onCreate builds the views and fetches the sub-community list into stringList, and onResume
 * fetches the current settings, which set both switches, the labels, flag and the join strings.
 * Each switch change or child-row tap fills theMapSave and calls requestSave, and a successful
 * save runs both fetches again so the screen shows what the server now holds. The join-method
 * screen returns its choice through onActivityResult into strJoin and strJoinold, which later
 * saves send.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so one onClick handles the back button, the join-method row and the
 * jump row.
 */
public class CommunityFindAndJoinActivity extends BaseActivity implements View.OnClickListener {


    TextView tx_title, tx_sqname,tx_jiarucontent;
    ImageView img_back;
    RelativeLayout re_jump;
    RelativeLayout rejoin;
    ToggleButton toggleButton1, toggleButton2;//猎人  维系
    /**
     * Endpoint paths; each request method prefixes them with Model.URL, and the settings path also
     * gets the community id appended by its callers.
     */
    String str_url_All = Model.getUrlgetDevComm();
    String str_url_findAndjoin = Model.getUrlEnjoyMethod();
    String str_url_findAndjoinList = Model.getUrlEnjoyMethodList();

    /**
     * Passed as isGet for the sub-community fetch; the settings fetch passes true and every save
     * passes false.
     */
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false,isForm=false;
    /**
     * Parameters for both fetches, filled once in initView with the inherited community and user
     * ids and reused unchanged afterwards.
     */
    Map<String, Object> theMapSecm = new HashMap<>();
    /**
     * Body for every save. The same map is reused, so a key the current caller does not put keeps
     * its value from an earlier save; the child-row tap, for example, sets no huntOld or
     * sqJoinMethodOld.
     */
    Map<String, Object> theMapSave = new HashMap<>();

    /**
     * Flat list the adapter reads: ungrouped sub-communities first, then each group header
     * followed by its own children. Cleared and refilled by every sub-community fetch.
     */
    List<Bean> stringList;

    RecyclerView recyclerViewCommfaj;
    /**
     * Stays null until showFsq first runs, so fetches before that only fill stringList without
     * refreshing any view.
     */
    IdentityAdpterX subCommAdapter;
    Dialog dialog;

    /**
     * Set to 0 or 1 from sqJoinMethod by the settings fetch and passed to the join screen as the
     * string extra "flaggs".
     */
    int flag = 0;//加入方式决定
    /**
     * True while server state is being loaded into the switches, so their listeners post nothing.
     */
    boolean isLoadingState = false;
    /**
     * Sub-community count and all-visible count as strings, parsed by the keep listener. Both
     * start at "0", so turning keep on is refused until a settings fetch supplies other values.
     */
    String str_zsqCount="0";
    String str_Allsee="0";
    /**
     * str_Hunt is the value being sent, str_OldHunt the last value loaded from the server, sent as
     * huntOld; a load sets both to the same value.
     */
    String str_Hunt="0",str_OldHunt="0";
    /**
     * Join method to send and the one loaded from the server; set by the settings fetch and by the
     * join screen's result.
     */
    String strJoin="",strJoinold="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findandjoin_comm);
        // initView must run first: it creates stringList and fills theMapSecm, both of which the
        // fetch below and its callback use.
        initView();
        requestGetCommunityForAll(str_url_All, isget, shopId, isMini, isForm, theMapSecm);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs each time the screen comes to the front, including after returning from the join
        // screen, so the switches and labels are re-synced from the server.
        requestFindandJoin(str_url_findAndjoinList + str_shared_sqid, true, shopId, isMini, isForm, theMapSecm);
        // 让根布局为系统状态栏留出空间
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        //设置该属性，系统状态栏区域不会显示activity内容
        rootView.setClipToPadding(true);
    }

    void initView() {
        // These ids come from fields inherited from BaseActivity; they are copied into the map
        // once, so later changes to those fields are not picked up here.
        theMapSecm.put("sqid", str_shared_sqid);
        theMapSecm.put("userid", str_shared_userId);

        stringList = new ArrayList<>();

        tx_title = findViewById(R.id.title_name);
        tx_sqname = findViewById(R.id.tiezi_name_contente);
        tx_jiarucontent = findViewById(R.id.tiezi_name_jiarucontent);
        tx_title.setText("社区发现与加入方式");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        re_jump=findViewById(R.id.comm_find_re_jump);
        re_jump.setOnClickListener(this);
        rejoin=findViewById(R.id.comm_find_re_join);
        toggleButton1 = (ToggleButton) findViewById(R.id.toggle_comm_search_1);//猎人
        toggleButton2 = (ToggleButton) findViewById(R.id.toggle_comm_search_jump2);//维系
        rejoin.setOnClickListener(this);
        // The listener also fires when code calls setChecked, not only on a user tap. While server
        // state is being loaded into this switch it returns without saving.
        toggleButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
                if (isLoadingState) {
                    return;
                }
                // Both branches send the same keys and differ only in hunt; keep and zsqid are
                // sent empty, and the join method goes with its current and loaded values.
                if (on) {

                    str_Hunt = "1";
                    theMapSave.put("hunt",str_Hunt);
                    theMapSave.put("huntOld",str_OldHunt);
                    theMapSave.put("keep","");
                    theMapSave.put("sqJoinMethod",strJoin);
                    theMapSave.put("sqJoinMethodOld",strJoinold);
                    theMapSave.put("sqid",str_shared_sqid);
                    theMapSave.put("userId",str_shared_userId);
                    theMapSave.put("zsqid","");
                    requestSave(str_url_findAndjoin, false, shopId, isMini, isForm, theMapSave);
                    // The loading dialog cannot be cancelled by the user and is closed in
                    // requestSave's callback, on success or failure.
                    showLoadingDialogNoCancle("");
                } else {
                    //关闭
                    str_Hunt = "0";
                    theMapSave.put("hunt",str_Hunt);
                    theMapSave.put("huntOld",str_OldHunt);
                    theMapSave.put("keep","");
                    theMapSave.put("sqJoinMethod",strJoin);
                    theMapSave.put("sqJoinMethodOld",strJoinold);
                    theMapSave.put("sqid",str_shared_sqid);
                    theMapSave.put("userId",str_shared_userId);
                    theMapSave.put("zsqid","");
                    requestSave(str_url_findAndjoin, false, shopId, isMini, isForm, theMapSave);

                    showLoadingDialogNoCancle("");
                }
            }

        });

        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean on) {
                if (isLoadingState) {
                    return;
                }

              //      zsqCount==0  就不能开启  然后提示
                int count=Integer.valueOf(str_zsqCount);
                int all_cansee=Integer.valueOf(str_Allsee);


                if(count==0){

                    // setChecked re-enters this listener with on false while isLoadingState is
                    // false, so the same checks run again for that call.
                    toggleButton2.setChecked(false);
                    showCustomToast("社区暂无子社区，请先进行设置，开启失败");

                }else if(count>0&&all_cansee==0){

                    toggleButton2.setChecked(false);
                    showCustomToast("社区暂无全员可见子社区，请先进行设置，开启失败");

                }else{

                    if (on) {
                        // The jump row is shown only while keep is on, so the sub-community list
                        // can only be opened then.
                        re_jump.setVisibility(View.VISIBLE);

                        // Sends keep "1" with the current hunt value; the off branch below differs
                        // only in keep "0" and hiding the jump row.
                        theMapSave.put("hunt",str_Hunt);
                        theMapSave.put("huntOld",str_OldHunt);
                        theMapSave.put("keep","1");
                        theMapSave.put("sqJoinMethod",strJoin);
                        theMapSave.put("sqJoinMethodOld",strJoinold);
                        theMapSave.put("sqid",str_shared_sqid);
                        theMapSave.put("userId",str_shared_userId);
                        theMapSave.put("zsqid","");
                        requestSave(str_url_findAndjoin, false, shopId, isMini, isForm, theMapSave);
                        showLoadingDialogNoCancle("");
                    } else {
                        //关闭
                        re_jump.setVisibility(View.GONE);
                        theMapSave.put("hunt",str_Hunt);
                        theMapSave.put("huntOld",str_OldHunt);
                        theMapSave.put("keep","0");
                        theMapSave.put("sqJoinMethod",strJoin);
                        theMapSave.put("sqJoinMethodOld",strJoinold);
                        theMapSave.put("sqid",str_shared_sqid);
                        theMapSave.put("userId",str_shared_userId);
                        theMapSave.put("zsqid","");
                        requestSave(str_url_findAndjoin, false, shopId, isMini, isForm, theMapSave);
                        showLoadingDialogNoCancle("");
                    }


                }


            }

        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs; each view id matches at most one of
        // them.
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }

        if (v.getId() == R.id.comm_find_re_join) {
            Intent intent = new Intent(this, CommunityFindAndJoinSecActivity.class);
            // h_1 carries the switch's current state, while hold_1 carries the hunt value last
            // loaded from the server.
            if(toggleButton1.isChecked()){
                intent.putExtra("h_1","1");
            }else{
                intent.putExtra("h_1","0");
            }

            intent.putExtra("hold_1",str_OldHunt);
            intent.putExtra("flaggs",""+flag);

            // Request code 107 is set here, but onActivityResult checks only the result code.
            startActivityForResult(intent, 107);
        }

        if (v.getId() == R.id.comm_find_re_jump) {
            showFsq(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1007 is used. The values are stored, not posted; onResume runs after
        // this and its fetch rewrites both fields from the server's sqJoinMethod when that is "0"
        // or "1".
        if(resultCode==1007){

            strJoin=data.getStringExtra("join");
            strJoinold=data.getStringExtra("joinold");

        }
    }

    /**
     * Fetches the community's sub-communities and groups and flattens them into stringList for the
     * bottom list.
     */
    public void requestGetCommunityForAll(String url, Boolean isGet, String shopId, Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini,isForm, theMap, new Callback<String>() {


            @Override
            public void onSuccess(String mString) {
                if (mString != null) {
                    JSONObject jsonObject = JSONObject.parseObject(mString);
                    SubCommBean mRootBean = JSON.toJavaObject(jsonObject, SubCommBean.class);
                    if (mRootBean != null) {
                        if (mRootBean.getData() != null) {

                            // Clearing first keeps repeated fetches, on start and after each save,
                            // from duplicating rows.
                            if (stringList.size() > 0) {
                                stringList.clear();
                            }
                            // Ungrouped sub-communities go first, as child rows with isGroup
                            // false.
                            for (int i = 0; i < mRootBean.getData().getZsqlist().size(); i++) {

                                Bean elec = new Bean();
                                elec.name = mRootBean.getData().getZsqlist().get(i).getSqname();
                                elec.zsqid = mRootBean.getData().getZsqlist().get(i).getZsqid();
                                elec.remark = mRootBean.getData().getZsqlist().get(i).getRemark();

                                elec.isGroup = false;
                                stringList.add(elec);
                            }


                            // Each group adds a header row, then its children, each added both to
                            // the header's own list and to the flat list. Example: zsqlist [A] and
                            // fzlist [G1 with B, C] give stringList [A, G1, B, C].
                            for (int i = 0; i < mRootBean.getData().getFzlist().size(); i++) {

                                Bean god = new Bean();
                                god.name = mRootBean.getData().getFzlist().get(i).getName();
                                god.fzid = mRootBean.getData().getFzlist().get(i).getFzid();
                                god.isGroup = true;
                                List<Bean> something = new ArrayList<>();

                                stringList.add(god);

                                for (int j = 0; j < mRootBean.getData().getFzlist().get(i).getZsqlist().size(); j++) {
                                    Bean every = new Bean();
                                    every.name = mRootBean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname();
                                    every.zsqid = mRootBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid();
                                    every.remark = mRootBean.getData().getFzlist().get(i).getZsqlist().get(j).getRemark();
                                    every.isGroup=false;
                                    something.add(every);
                                    stringList.add(every);

                                }
                                god.setZsqlist(something);

                            }
                            // Notifies only if the bottom dialog has been opened at least once.
                            if (subCommAdapter != null) {
                                subCommAdapter.notifyDataSetChanged();
                            }
                        }


                    }


                }
            }

            @Override
            public void onFail() {

                // Any failed fetch shows the same fixed toast and leaves the list as it was.
                Toast.makeText(CommunityFindAndJoinActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();


            }
        });

    }

    /**
     * Fetches the current settings and copies them into the switches, labels and the fields later
     * saves send.
     */
    public void requestFindandJoin(String url, Boolean isGet, String shopId, Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini,isForm, theMap, new Callback<String>() {


            @Override
            public void onSuccess(String mString) {
                if (mString != null) {
                    JSONObject jsonObject = JSONObject.parseObject(mString);
                    SubCommBean mRootBean = JSON.toJavaObject(jsonObject, SubCommBean.class);
                    if (mRootBean != null) {
                        if (mRootBean.getData() != null) {
                            if(mRootBean.getData().getHunt()!=null){

                                // Hunt values other than "0" and "1" leave the switch and both
                                // hunt fields unchanged.
                                if(mRootBean.getData().getHunt().equals("0")){



                                    // setChecked here fires the hunt listener, which returns
                                    // without saving while the state is being loaded.
                                    isLoadingState = true;
                                    toggleButton1.setChecked(false);
                                    isLoadingState = false;
                                    // Setting both fields to the loaded value means the next save
                                    // reports it as huntOld.
                                    str_Hunt=mRootBean.getData().getHunt();
                                    str_OldHunt=mRootBean.getData().getHunt();


                                }

                                if(mRootBean.getData().getHunt().equals("1")){


                                    isLoadingState = true;
                                    toggleButton1.setChecked(true);
                                    isLoadingState = false;
                                    str_Hunt=mRootBean.getData().getHunt();
                                    str_OldHunt=mRootBean.getData().getHunt();


                                }




                            }

                            // Counts are overwritten only when present, so a reply without them
                            // keeps the previous values.
                            if(mRootBean.getData().getZsqCount()!=null){
                                str_zsqCount=mRootBean.getData().getZsqCount();
                            }

                            if(mRootBean.getData().getAllSee()!=null){
                                str_Allsee=mRootBean.getData().getAllSee();
                            }

                            // Keep decides both the switch state and whether the jump row is
                            // visible.
                            if(mRootBean.getData().getKeep()!=null){

                                if(mRootBean.getData().getKeep().equals("0")){
                                    // This fires the keep listener as well, which returns
                                    // without saving while the state is being loaded.
                                    isLoadingState = true;
                                    toggleButton2.setChecked(false);
                                    isLoadingState = false;
                                    re_jump.setVisibility(View.GONE);
                                }
                                if(mRootBean.getData().getKeep().equals("1")){
                                    isLoadingState = true;
                                    toggleButton2.setChecked(true);
                                    isLoadingState = false;
                                    re_jump.setVisibility(View.VISIBLE);
                                }

                            }


                            // The community name label is updated only when the reply carries a
                            // name.
                            if(mRootBean.getData().getSqName()!=null){
                                tx_sqname.setText(mRootBean.getData().getSqName());
                            }






                            // Join methods other than "0" and "1" leave the label, flag and join
                            // strings unchanged.
                            if(mRootBean.getData().getSqJoinMethod()!=null){
                                if(mRootBean.getData().getSqJoinMethod().equals("0")){

                                    tx_jiarucontent.setText("不允许加入");
                                    flag=0;
                                    // Both join strings are reset to the loaded value, replacing
                                    // any choice stored from the join screen.
                                    strJoin=""+flag;
                                    strJoinold=""+flag;
                                }


                                if(mRootBean.getData().getSqJoinMethod().equals("1")){

                                    tx_jiarucontent.setText("允许任何人加入");
                                    flag=1;
                                    strJoin=""+flag;
                                    strJoinold=""+flag;

                                }

                            }



                        }


                    }


                }
            }

            @Override
            public void onFail() {

                Toast.makeText(CommunityFindAndJoinActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();


            }
        });

    }

    /**
     * Posts theMapSave and, on a "200" reply, closes the dialogs and fetches both the settings and
     * the sub-community list again.
     */
    public void requestSave(String url, Boolean isGet, String shopId, Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini,isForm, theMap, new Callback<String>() {


            @Override
            public void onSuccess(String mString) {
                if (mString != null) {
                    JSONObject jsonObject = JSONObject.parseObject(mString);
                    SubCommBean mRootBean = JSON.toJavaObject(jsonObject, SubCommBean.class);
                    if (mRootBean != null) {
                        // Closing the bottom dialog here means a child-row tap that saves
                        // successfully also closes the list.
                        if (mRootBean.getCode() != null && mRootBean.getCode().equals("200")) {
                            dismissLoadingDialog();
                            if(dialog!=null){
                                dialog.dismiss();
                            }

                            requestFindandJoin(str_url_findAndjoinList + str_shared_sqid, true, shopId, isMini, isForm, theMapSecm);
                            requestGetCommunityForAll(str_url_All, isget, shopId, isMini, isForm, theMapSecm);

                        }
                        // On "501" the server's message is shown and the keep switch is turned
                        // off.
                        if (mRootBean.getCode() != null && mRootBean.getCode().equals("501")) {
                            dismissLoadingDialog();
                            showCustomToast(mRootBean.getMsg());
                            toggleButton2.setChecked(false);
                        }

                    }


                }else{
                    dismissLoadingDialog();
                }
                // Runs for every reply, including codes other than "200" and "501" and a null
                // body, so the loading dialog is closed whatever the result.
                dismissLoadingDialog();
            }

            @Override
            public void onFail() {

                dismissLoadingDialog();
                Toast.makeText(CommunityFindAndJoinActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();


            }
        });

    }





    /**
     * Builds a new bottom dialog and a new adapter over the shared stringList on every call; the
     * dialog field keeps the latest one so a successful save can close it.
     */
    public void showFsq(Context context) {
        View audiosforward = View.inflate(context, R.layout.dialog_commfindandjoin_devyuan, null);
        //创建dialog


        dialog = new Dialog(context, R.style.progress_dialog_style);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setContentView(audiosforward);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //高度为屏幕高度的一半
        DisplayMetrics d = getResources().getDisplayMetrics();
        // This call replaces the size set just above: full width and half the screen height, e.g.
        // 1920 px tall gives 960 px.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, d.heightPixels * 1/2);
        recyclerViewCommfaj = audiosforward.findViewById(R.id.rv_of_comm_findandjoin);
        LinearLayoutManager firstLinearLayoutManager = new LinearLayoutManager(this);
        firstLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCommfaj.setLayoutManager(firstLinearLayoutManager);
        // Stored in the field so later fetch callbacks refresh this list.
        subCommAdapter = new CommunityFindAndJoinActivity.IdentityAdpterX();
        recyclerViewCommfaj.setAdapter(subCommAdapter);
        dialog.show();
    }

    /**
     * Shows stringList with two row types chosen by isGroup: group headers and selectable
     * sub-community rows.
     */
    class IdentityAdpterX extends RecyclerView.Adapter<IdentityAdpterX.ViewHholder> {

        @Override
        public int getItemViewType(int position) {

            // Group entries use the header layout; all others use the child layout.
            if (stringList.get(position).isGroup) {
                return ViewHholder.OFFICE;
            }
            return ViewHholder.IDENTITY;

        }

        @Override
        public CommunityFindAndJoinActivity.IdentityAdpterX.ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewHholder.OFFICE) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_group, parent, false);

                return new CommunityFindAndJoinActivity.IdentityAdpterX.SureHolder(root);

            } else {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_child, parent, false);

                return new CommunityFindAndJoinActivity.IdentityAdpterX.ChoiceHolder(root);

            }


        }

        @Override
        public void onBindViewHolder(CommunityFindAndJoinActivity.IdentityAdpterX.ViewHholder holder, int position) {

            if (holder instanceof CommunityFindAndJoinActivity.IdentityAdpterX.SureHolder) {
                holder.tvName1.setText(stringList.get(position).getName());

                holder.tvName1.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                    }
                });
            }
            if (holder instanceof CommunityFindAndJoinActivity.IdentityAdpterX.ChoiceHolder) {
                holder.tvName2.setText(stringList.get(position).getName());

                // The check icon shows only when remark is exactly "1"; null or any other value
                // hides it. Both cases set visibility because recycled rows keep their last state.
                if(stringList.get(position).getRemark()!=null)
                {
                    if(stringList.get(position).getRemark().equals("1")){
                        holder.img_choice.setVisibility(View.VISIBLE);

                    }else{
                        holder.img_choice.setVisibility(View.GONE);
                    }
                }else{
                    holder.img_choice.setVisibility(View.GONE);
                }

                // Tapping a child posts keep "1" with empty hunt and join method and this child's
                // zsqid; no loading dialog is shown for this save.
                holder.reonclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        theMapSave.put("hunt","");
                        theMapSave.put("keep","1");
                        theMapSave.put("sqJoinMethod","");
                        theMapSave.put("sqid",str_shared_sqid);
                        theMapSave.put("userId",str_shared_userId);





                        // The position is read at tap time, not captured at bind time, so it
                        // matches the row's place after the list has changed.
                        String str=stringList.get(holder.getAdapterPosition()).getZsqid();

                        theMapSave.put("zsqid",str);
                        requestSave(str_url_findAndjoin, false, shopId, isMini, isForm, theMapSave);

                    }
                });
                holder.tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // An empty list gives zero rows; otherwise every entry, header or child, is one row.
            if (stringList.size() > 0) {
                return stringList.size();
            }
            return 0;
        }


        /**
         * Base holder declares the fields of both row types; each subclass fills only its own,
         * leaving the rest null, so onBindViewHolder checks the subclass before using them.
         */
        class ViewHholder extends RecyclerView.ViewHolder {

            /**
             * View type constants returned by getItemViewType and matched in onCreateViewHolder.
             */
            static final int OFFICE = 0;
            static final int IDENTITY = 1;

            TextView tvName1,tvName2;
            ImageView img_choice;
            RelativeLayout reonclick;

            public ViewHholder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for group header rows; only the header name is bound.
         */
        class SureHolder extends CommunityFindAndJoinActivity.IdentityAdpterX.ViewHholder {

            public SureHolder(View root) {
                super(root);
                tvName1 = root.findViewById(R.id.comm_listitem_txgroup);

            }
        }

        /**
         * Holder for sub-community rows: name, check icon and the clickable row that posts the
         * selection.
         */
        class ChoiceHolder extends CommunityFindAndJoinActivity.IdentityAdpterX.ViewHholder {

            public ChoiceHolder(View root) {
                super(root);
                tvName2 = root.findViewById(R.id.comm_listitem_txchild);
                img_choice=root.findViewById(R.id.the_cfind_listitem_icon_choice);
                reonclick=root.findViewById(R.id.comm_find_sec_re1);

            }
        }
    }


}
