/*
 * Shows the members of a sub-community who may view or who may speak, depending on the "eFlag"
 * extra, with a local name search and a delete button on each row. onCreate runs initView, which
 * reads the intent extras, fills theMap with the list request parameters and wires the search box,
 * clear icon and RecyclerView. Every onResume calls requestCheckDevOfficalLimit, which fills both
 * addMembersYuanLai (the full list) and addMembers (the rows the adapter shows). doSearchDev
 * rebuilds addMembers from addMembersYuanLai. A row's delete button sends requestApi, which on
 * code "200" removes that member from both lists.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LimitPersonsActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView re_guanli;
    MyGuanliAdapter myGuanliAdapter;
    String str_zsq;
    /**
     * Full member list from the last successful fetch; it is the source for search filtering and
     * must stay in step with addMembers when a member is deleted.
     */
    ArrayList<OfficalData> addMembersYuanLai = new ArrayList<>();
    /**
     * Rows the adapter binds; rebuilt by doSearchDev and by each fetch, so it is either the whole
     * of addMembersYuanLai or a filtered subset of it.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();
    ArrayList<OfficalData> addMembersToSearch = new ArrayList<>();
    ImageView img_back;
    RelativeLayout re_addidentity;
    TextView tx_title;
    /**
     * Both URLs are paths: the list path gets Model.URL prepended inside
     * requestCheckDevOfficalLimit, while the delete path gets it at the call site in the adapter.
     */
    String str_url_list = Model.getUrlHaveLimitIdentityAndMembersList();
    String str_url_delete = Model.getUrlCheckDeleteUsers();
    /**
     * Delete request parameters, reused for every delete, so each click overwrites deleteUserId,
     * userId and zsqid; "e" is only overwritten when eFFlg is "1" or "0".
     */
    Map<String, Object> theMapSec = new HashMap<>();
    /**
     * List request parameters, filled once in initView and sent unchanged on every resume.
     */
    Map<String, Object> theMap = new HashMap<>();
    String eFFlg="";//查看或者发言
    EditText edSearch;
    ImageView imgItemsClear;
    int searchFlag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_persons);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not just once, so returning from the add-members screen
        // reloads the list with any members added there.
        requestCheckDevOfficalLimit(str_url_list,false,"",false,false,theMap);
        // Sets fitsSystemWindows on the first child of the content frame so the layout is padded
        // below the status bar.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup parentViewGroup = (ViewGroup) contentFrameLayout.getChildAt(0);
        ViewCompat.setFitsSystemWindows(parentViewGroup, true);
        parentViewGroup.setClipToPadding(true);
    }
    /**
     * Matching uses String.contains, so it is case-sensitive and finds the query anywhere in the
     * name: with names "Ann" and "Joanne", "ann" matches only "Joanne". An empty query copies
     * every member back.
     */
    void doSearchDev(String strAdd){
        if(strAdd.equals("")){
            //显示所有item
            addMembers.clear();
            for (int i = 0; i < addMembersYuanLai.size(); i++) {
                addMembers.add(addMembersYuanLai.get(i));
            }
        }else {
            addMembers.clear();
            for (int i=0;i<addMembersYuanLai.size();i++){
                //当搜索框内有字符串
                if(addMembersYuanLai.get(i).getUserName().contains(strAdd)){
                    addMembers.add(addMembersYuanLai.get(i));
                }
            }
        }
        // The whole list is refreshed because rows may have been both removed and added.
        myGuanliAdapter.notifyDataSetChanged();
    }
    void initView() {
        //清除item
        imgItemsClear=findViewById(R.id.the_office_img_icon_clear);
        imgItemsClear.setVisibility(View.GONE);
        // Clearing empties the text and restores the full list right away, since typing alone
        // never refilters.
        imgItemsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
                searchFlag=1;
                doSearchDev("");
            }
        });
        //搜索item
        edSearch = findViewById(R.id.search_content_ss);
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering only happens on the keyboard's search action; returning true consumes
                // it, and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so a query of only spaces counts as empty and shows every member.
                    String strAdd=edSearch.getText().toString().trim();
                    if(!strAdd.equals("")){
                        //说明不是初始状态,就是搜索模式
                        searchFlag=0;
                    }else {
                        //是初始状态
                        searchFlag=1;
                    }
                    doSearchDev(strAdd);
                    return true;
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the box holds text.
                if(s.length()>0){
                    imgItemsClear.setVisibility(View.VISIBLE);
                }else {
                    imgItemsClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        str_zsq=getIntent().getStringExtra("zsqiddd");
        // Missing extras become "" so the equals checks below never run on null.
        if(str_zsq==null){
            str_zsq="";
        }
        eFFlg=getIntent().getStringExtra("eFlag");
        if(eFFlg==null){
            eFFlg="";
        }
        tx_title=findViewById(R.id.title_name);
        // A missing eFlag is treated like "1" (viewers); any value other than "", "1" or "0"
        // leaves "e" out of theMap and the title as laid out.
        if(eFFlg.equals("")){
            theMap.put("e","1");
            tx_title.setText("可查看成员");
        }
        if (eFFlg.equals("1")){
            theMap.put("e","1");
            tx_title.setText("可查看成员");
        }
        if(eFFlg.equals("0")){
            theMap.put("e","0");
            tx_title.setText("可发言成员");
        }
        re_addidentity=findViewById(R.id.add_members_fromshenfezu_limit);
        re_addidentity.setOnClickListener(this);
        // sqid and userid come from the shared values held by BaseActivity.
        theMap.put("isShow","1");
        theMap.put("sqid",str_shared_sqid);
        theMap.put("userid",str_shared_userId);
        theMap.put("zsqid",str_zsq);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        re_guanli = findViewById(R.id.rv_of_comm_create_limit);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re_guanli.setLayoutManager(linearlayoutManager);
        myGuanliAdapter = new MyGuanliAdapter();
        re_guanli.setAdapter(myGuanliAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_btn_back) {
            finish();
        }
        // The add-members screen gets the zsqid and, only when eFFlg is "1" or "0", the flag
        // itself; with eFFlg "" no flag extra is sent.
        if(v.getId()==R.id.add_members_fromshenfezu_limit){
            Intent delientity = new Intent(LimitPersonsActivity.this, Office_limit_check_add_members_Activity.class);//增加成员
            delientity.putExtra("from_create_zsq_check", "yes");
            delientity.putExtra("from_create_zsq_checkzsq", str_zsq);
            if(eFFlg.equals("1")){
                delientity.putExtra("eFFlg",eFFlg);
            }
            if(eFFlg.equals("0")){
                delientity.putExtra("eFFlg",eFFlg);
            }
            startActivity(delientity);
        }
    }

    class MyGuanliAdapter extends RecyclerView.Adapter<MyGuanliAdapter.ViewHholder> {
        @Override
        public MyGuanliAdapter.ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_group_identityperons, parent, false);
            ViewHholder viewHolder = new ViewHholder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyGuanliAdapter.ViewHholder holder, int position) {
            holder.tvName1.setText(addMembers.get(position).getUserName());
            // Avatars are circle-cropped, with one image while loading and another if the load
            // fails.
            Glide.with(LimitPersonsActivity.this)
                    .load(addMembers.get(position).getGrheadUrl())
                    .placeholder(R.mipmap.icon_img1)
                    .error(R.drawable.touxiang_pg)
                    .apply(new RequestOptions().transforms(new CircleCrop()))
                    .into(holder.img_icon);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发起删除请求
                    if (eFFlg.equals("1")) {
                        theMapSec.put("e", "1");
                    }
                    if (eFFlg.equals("0")) {
                        theMapSec.put("e", "0");
                    }
                    // The position is read at click time rather than captured at bind time,
                    // because earlier deletes or a new search can shift rows; NO_POSITION means
                    // the row is being removed or laid out and the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String str_userid_delete = addMembers.get(pos).getId();
                    theMapSec.put("deleteUserId", str_userid_delete);
                    theMapSec.put("userId", str_shared_userId);
                    theMapSec.put("zsqid", str_zsq);
                    requestApi(Model.URL + str_url_delete, false, "", false, false, theMapSec, pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals addMembers.size(), giving zero rows when the list is empty.
            int count_size = 0;
            if(addMembers.size()>0){
                count_size = addMembers.size();
            }
            return count_size;
        }

        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName1;
            ImageView img_icon,img_delete;

            public ViewHholder(View itemView) {
                super(itemView);
                img_icon = itemView.findViewById(R.id.img_guanli_yns);
                tvName1 = itemView.findViewById(R.id.comm_listitem_txgroup);
                img_delete = itemView.findViewById(R.id.img_guanli_delete);
            }
        }
    }

    void requestApi(String url, Boolean Auth, String token, Boolean method, Boolean json, Map<String, Object> paramsMap, int ppposition) {
        // The member object is captured before the request is sent, so the response removes that
        // member even if the rows moved meanwhile. An out-of-range position gives null, which
        // remove then finds nothing to match in lists without null entries.
        final OfficalData target = ppposition >= 0 && ppposition < addMembers.size() ? addMembers.get(ppposition) : null;
        HttpUtil.getDataFromNet(url, Auth, token, method, json, paramsMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null response, a failed parse or any code other than "200" leaves both lists
                // unchanged; only a non-200 code shows the failure toast.
                if (response != null) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Chap finalData = JSON.toJavaObject(jsonObject, Chap.class);
                    if (finalData != null) {
                        if (finalData.getCode().equals("200")) {
                            // Removes the member that was at the captured position when the
                            // request was sent, from both the filtered list and the full list.
                            addMembers.remove(target);
                            addMembersYuanLai.remove(target);
                            myGuanliAdapter.notifyDataSetChanged();
                            showCustomToast("删除成功");
                        }else {
                            showCustomToast("删除失败");
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(LimitPersonsActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    void requestCheckDevOfficalLimit(String url, Boolean Auth, String token, Boolean method, Boolean json, Map<String, Object> paramsMap) {
        HttpUtil.getDataFromNet(Model.URL + url, Auth, token, method, json, paramsMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Chap finalData = JSON.toJavaObject(jsonObject, Chap.class);
                    if (finalData != null) {
                        if (finalData.getData() != null) {
                            // The shown list is cleared whenever data is present, even if userList
                            // is null, and the adapter is notified of the clear.
                            if (addMembers.size() > 0) {
                                addMembers.clear();
                                myGuanliAdapter.notifyDataSetChanged();
                            }
                            // Both lists are rebuilt from userList, so a search that was active
                            // before the reload is dropped and every member is shown, even if the
                            // search box still holds text.
                            if (finalData.getData().getUserList() != null) {
                                for (int i = 0; i < finalData.getData().getUserList().size(); i++) {
                                    addMembers.add(finalData.getData().getUserList().get(i));
                                }
                                // addMembersYuanLai is replaced only when userList is non-null;
                                // with a null userList the shown list stays empty while the old
                                // full list remains for the next search.
                                addMembersYuanLai.clear();
                                for (int j=0;j<finalData.getData().getUserList().size();j++){
                                    addMembersYuanLai.add(finalData.getData().getUserList().get(j));
                                }
                                myGuanliAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(LimitPersonsActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
