/*
 * Lists the identity groups that currently hold speaking or viewing rights in one sub-community
 * and lets the user remove them. initView reads the sub-community id and the eFlag extra, which
 * chooses the permission kind for both the title and the e request parameter, then sets up the
 * list. onCreate loads the list once through requestCheckDevOfficalLimit, which replaces
 * addMembers with the server's list. Tapping a row's delete icon sends a delete request through
 * requestApi and, when the reply code is 200, removes that group from addMembers. The add button
 * adds nothing itself: it finishes with result code 1007 for the calling screen.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//发言限制身份组列表
public class LimitIdentityActivity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    MyGuanliAdapter myGuanliAdapter;
    RecyclerView re_guanli;
    /**
     * Backing list for MyGuanliAdapter; the list request swaps in a new list object rather than
     * filling this one.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();
    /**
     * Relative endpoint paths that both get Model.URL prepended: the list path inside
     * requestCheckDevOfficalLimit, the delete path by the caller of requestApi.
     */
    java.lang.String str_url_list = Model.getUrlHaveLimitIdentityAndMembersList();
    java.lang.String str_url_delete = Model.getUrlDeleteIdentityItem();
    /**
     * Parameters for delete requests. The map is reused across clicks, so keys from an earlier
     * click remain until they are overwritten.
     */
    Map<java.lang.String, Object> theMapSec = new HashMap<>();
    /**
     * Parameters for the list request, filled in initView.
     */
    Map<java.lang.String, Object> theMap = new HashMap<>();
    java.lang.String str_zsq;
    RelativeLayout re_addidentity;
    java.lang.String eFFlg = "";
    TextView tx_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_identity);
        initView();
        // The list loads here only, not in onResume, so it is fetched once per activity instance.
        requestCheckDevOfficalLimit(str_url_list, false, "", false, false, theMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the root of the activity_limit_identity layout set in
        // onCreate.
        ViewGroup mContentView = (ViewGroup) content.getChildAt(0);
        //设置view的padding使之与系统窗口边界一致
        ViewCompat.setFitsSystemWindows(mContentView, true);
        mContentView.setClipToPadding(true);
    }

    void initView() {
        // Missing extras become empty strings, so the equals checks below never see null.
        str_zsq = getIntent().getStringExtra("zsqiddd");
        if (str_zsq == null) {
            str_zsq = "";
        }
        eFFlg = getIntent().getStringExtra("eFlag");
        if (eFFlg == null) {
            eFFlg = "";
        }
        tx_title = findViewById(R.id.title_name);
        // Both "" and "0" mean speaking (e=0), and "1" means viewing (e=1). Any other value leaves
        // e unset and the title as the layout defines it.
        if (eFFlg.equals("")) {//发言
            theMap.put("e", "0");
            tx_title.setText("可发言身份组");
        }
        if (eFFlg.equals("1")) {//"1"是查看
            theMap.put("e", "1");
            tx_title.setText("可查看身份组");
        }
        if (eFFlg.equals("0")) {
            theMap.put("e", "0");
            tx_title.setText("可发言身份组");
        }
        re_addidentity = findViewById(R.id.add_members_fromshenfezu_limit);
        re_addidentity.setOnClickListener(this);
        theMap.put("isShow", "1");
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        theMap.put("zsqid", str_zsq);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        re_guanli = findViewById(R.id.rv_of_comm_create_limit);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re_guanli.setLayoutManager(layoutManager);
        myGuanliAdapter = new MyGuanliAdapter();
        re_guanli.setAdapter(myGuanliAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_btn_back) {
            finish();
        }
        // Returns result code 1007 with an empty Intent to the screen that started this one.
        if (view.getId() == R.id.add_members_fromshenfezu_limit) {
            Intent j = new Intent();
            setResult(1007, j);
            finish();
        }
    }

    class MyGuanliAdapter extends RecyclerView.Adapter<MyGuanliAdapter.ViewHholder> {
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_indentity_fromlimit, parent, false);
            return new ViewHholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            holder.tvName1.setText(addMembers.get(position).getRoleName());
            // getRoleCoclor is expected to hold hex digits without a '#'.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#" + addMembers.get(position).getRoleCoclor()));
            // Groups whose remarkJs is above 2 get no delete icon, so "3" hides it and "2" shows
            // it. getRemarkJs must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            if (Integer.valueOf(addMembers.get(holder.getAdapterPosition()).getRemarkJs()) > 2) {
                holder.img_delete.setVisibility(View.GONE);
            } else {
                holder.img_delete.setVisibility(View.VISIBLE);
            }
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The e key is set only for eFlag "1" or "0"; with an empty eFlag the delete
                    // request carries no e key.
                    if (eFFlg.equals("1")) {//"1表示查看"
                        theMapSec.put("e", "1");
                    }
                    if (eFFlg.equals("0")) {
                        theMapSec.put("e", "0");
                    }
                    // The position is read at click time rather than taken from the bind
                    // parameter, because rows shift after deletions. NO_POSITION means the row is
                    // no longer in the adapter.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    java.lang.String str_austdust = addMembers.get(pos).getId();
                    theMapSec.put("sfzId", str_austdust);//指定对应id
                    theMapSec.put("userid", str_shared_userId);//自己用户的userid
                    theMapSec.put("sqid", str_shared_sqid);//社区id
                    theMapSec.put("zsqid", str_zsq);//子社区id
                    // The adapter position is captured at click time; the member at it is the one
                    // removed once the server answers.
                    requestApi(Model.URL + str_url_delete, false, "", false, false, theMapSec, pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the list request succeeds.
            if (addMembers.size() > 0) {
                return addMembers.size();
            } else {
                return 0;
            }
        }

        class ViewHholder extends RecyclerView.ViewHolder {

            TextView tvName1;
            CardView cardView;
            ImageView img_delete;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.shenfenzu_tx_item1_contentdelete);
                img_delete = itemView.findViewById(R.id.the_one_right_img_delete);
                cardView = itemView.findViewById(R.id.cv_card_identity_listdelete);
            }


        }

    }

    /**
     * The row object is looked up before the request, so the callback removes that exact group
     * even if positions change while waiting. An out-of-range position gives null, and
     * remove(null) then drops only a null entry, if there is one.
     */
    void requestApi(java.lang.String url, Boolean isGet, java.lang.String shopId, Boolean isMini, Boolean isForm, Map<java.lang.String, Object> map, int ppposition) {
        final OfficalData target = ppposition >= 0 && ppposition < addMembers.size() ? addMembers.get(ppposition) : null;
        HttpUtil.getDataFromNet(url, isGet, shopId, isMini, isForm, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String json) {
                if (json != null) {
                    Chap str = JSON.toJavaObject(JSONObject.parseObject(json), Chap.class);//这里把字符串转换成JSONObject
                    if (str != null) {
                        // Only code "200" counts as success; any other code leaves the list
                        // unchanged and shows the failure message.
                        if (str.getCode().equals("200")) {
                            // Removes by object reference rather than by index, using the group
                            // captured before the request.
                            addMembers.remove(target);
                            myGuanliAdapter.notifyDataSetChanged();
                            showCustomToast("删除成功");
                        }else{
                            showCustomToast("删除失败");
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(LimitIdentityActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes a path relative to Model.URL, unlike requestApi, which is given a full URL.
     */
    void requestCheckDevOfficalLimit(java.lang.String url, Boolean isGet, java.lang.String shopId, Boolean isMini, Boolean isForm, Map<java.lang.String, Object> map) {
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini, isForm, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String json) {
                if (json != null) {
                    Chap str = JSON.toJavaObject(JSONObject.parseObject(json), Chap.class);//这里把字符串转换成JSONObject
                    if (str != null) {
                        if (str != null && str.getData() != null && str.getData().getList() != null) {
                            // Replaces the list reference; the adapter reads addMembers each time
                            // it binds or counts, so it uses the new list.
                            addMembers = str.getData().getList();
                            myGuanliAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(LimitIdentityActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
