/*
 * Shows a list of sub-community groups and lets the user pick one. onCreate builds the list view,
 * reads the "identity_zsq" extra and fetches the list. requestApi copies the returned items into
 * stringList, and SubCommAdapter renders each item as a group or child row according to its
 * isGroup flag. Tapping a group row posts its fzid with the user and sub-community ids through
 * requestApiFenzu, and the screen closes once the server answers with code "200". stringList,
 * theMapx and str_zsqid are shared between the activity and its inner adapter.
 */
package com.example.yyt_community_plugin.activity.subcommunity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles only the back button itself; clicks on rows are wired inside the adapter.
 */
public class ChoiceSubCommActivity extends BaseActivity implements View.OnClickListener{

    TextView tx_title;
    ImageView img_back;
    RecyclerView recyclerView;

    /**
     * Parameter map for the list request; this class never puts anything into it.
     */
    Map<String,Object> theMap = new HashMap<>();

    SubCommAdapter subCommAdapter;

    /**
     * Parameter map for the group-save request, reused on every tap; each tap overwrites all three
     * keys, so nothing from an earlier tap survives.
     */
    Map<String,Object> theMapx = new HashMap<>();

    /**
     * Path fragments read once when the activity is created; both are later prefixed with
     * Model.URL.
     */
    String str_url_getIcons = Model.getSubCommunityFenzuList();

    String str_url_cunFenzu = Model.getUrlCutFenZuSubComm();

    /**
     * Sub-community id from the launching intent; it is never null after onCreate, because a
     * missing extra becomes "". It is used both in the list URL and as the "zsqid" parameter.
     */
    String str_zsqid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_subcomm);

        initView();

        str_zsqid = getIntent().getStringExtra("identity_zsq");
        if(str_zsqid == null){
            str_zsqid = "";
        }

        // Builds the list URL as Model.URL, the groups path, str_shared_sqid, "/", then the
        // sub-community id; with no extra the URL ends in "/" because str_zsqid is "".
        requestApi(Model.URL + str_url_getIcons + str_shared_sqid + "/" + str_zsqid,true,"",false,false,theMap);
    }

    /**
     * Runs on each resume, after setContentView in onCreate has placed the layout's root at child
     * index 0 of the content frame.
     */
    @Override
    protected void onResume(){
        super.onResume();
        // Let the root of the content view respect the system window insets
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
        androidx.core.view.ViewCompat.setFitsSystemWindows(mChildView, true);
        mChildView.setClipToPadding(true);
    }

    /**
     * Must run before the first request so that subCommAdapter exists when the response calls
     * notifyDataSetChanged.
     */
    void initView(){
        tx_title = findViewById(R.id.title_name);
        tx_title.setText("选择子社区分组");

        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        subCommAdapter = new SubCommAdapter();
        recyclerView = findViewById(R.id.sub_comm_choice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(subCommAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_btn_back){
            finish();
        }
    }

    /**
     * Replaces the whole list with the response's data items and refreshes the adapter. A null
     * response, or a bean that parses to null, leaves the current rows as they are; a failure only
     * shows a toast.
     */
    void requestApi(String url, Boolean isShow, String msg, Boolean isCache, Boolean isSave, Map<String, Object> theMap){
        HttpUtil.getDataFromNet(url, isShow, msg, isCache, isSave, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Bean bean = JSON.toJavaObject(jsonObject, Bean.class);
                    if(bean != null){
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending duplicates.
                        if(stringList.size() > 0){
                            stringList.clear();
                        }
                        for (int i = 0; i < bean.getData().size(); i++) {
                            stringList.add(bean.getData().get(i));
                        }
                        subCommAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {
                //错误处理
                Toast.makeText(ChoiceSubCommActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends the chosen group. Only a parsed reply whose code is exactly the string "200" closes
     * the screen; any other code keeps it open without a message.
     */
    void requestApiFenzu(String url, Boolean isShow, String msg, Boolean isCache, Boolean isSave, Map<String, Object> theMap){
        HttpUtil.getDataFromNet(url, isShow, msg, isCache, isSave, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Bean bean = JSON.toJavaObject(jsonObject, Bean.class);
                    if(bean != null && bean.getCode() != null && bean.getCode().equals("200")){
                        finish();
                    }
                }
            }

            @Override
            public void onFail() {
                //错误处理
                Toast.makeText(ChoiceSubCommActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rows come in two kinds: getItemViewType picks the kind for each position, and
     * onCreateViewHolder matches it to a holder subclass.
     */
    @SuppressLint("NotifyDataSetChanged")
    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder> {

        /**
         * Common holder type carrying the views of both row layouts. Each subclass fills only the
         * fields for its own layout, so the others stay null, and onBindViewHolder checks the
         * holder's class before touching them.
         */
        class ViewHholder extends RecyclerView.ViewHolder{
            static final int GROUP = 0;
            static final int CHILD = 1;

            TextView tvName1,tvName2;
            ImageView imgchild,imgchildto;
            ImageView imggroup,imggroupto;

            RelativeLayout re_child;
            RelativeLayout re_group;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }

        }
        /**
         * viewType 0 (GROUP) inflates the group layout into a SubGroupHolder; any other value
         * falls through to the child layout.
         */
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_forzsqfenzu,parent,false);
                return new SubGroupHolder(view);
            } else{
                @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sub_comm_item,parent,false);
                return new SubItemHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            if(holder instanceof SubGroupHolder){
                holder.tvName2.setText(stringList.get(holder.getAbsoluteAdapterPosition()).name);
                // The marker icon shows only when remark is the string "1"; null or any other
                // value, such as "0", hides it. Setting GONE explicitly also clears a recycled row
                // that had shown the icon.
                if(stringList.get(holder.getAbsoluteAdapterPosition()).getRemark() != null && stringList.get(holder.getAbsoluteAdapterPosition()).getRemark().equals("1")){
                    holder.imggroup.setVisibility(View.VISIBLE);
                }else{
                    holder.imggroup.setVisibility(View.GONE);
                }

                // The position is read at click time rather than at bind time, so a reused holder
                // sends the fzid of the item it currently shows.
                holder.re_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null fzid is sent as an empty string rather than leaving the previous
                        // tap's value in theMapx.
                        if(stringList.get(holder.getAbsoluteAdapterPosition()).fzid != null){
                            theMapx.put("fzid",stringList.get(holder.getAbsoluteAdapterPosition()).fzid);
                        }else{
                            theMapx.put("fzid","");
                        }

                        theMapx.put("userid",str_shared_userId);
                        theMapx.put("zsqid",str_zsqid);
                        requestApiFenzu(Model.URL + str_url_cunFenzu,false,"",false,false,theMapx);
                    }
                });
            }

            // Child rows only display the name and get no click listener, so they cannot be
            // chosen.
            if(holder instanceof SubItemHolder){
                if(stringList.size() > 0) {
                    holder.tvName1.setText(stringList.get(holder.getAbsoluteAdapterPosition()).name);
                }
            }
        }

        /**
         * Example: data [group A, child B, child C] yields types 0, 1, 1, so A uses the group
         * layout and B and C use the child layout.
         */
        @Override
        public int getItemViewType(int position){
            if(stringList.size() > 0 && stringList.get(position).isGroup){
                return ViewHholder.GROUP;
            }
            return ViewHholder.CHILD;
        }

        /**
         * The count follows stringList directly and stays zero until the first successful response
         * fills the list.
         */
        @Override
        public int getItemCount() {
            if(stringList != null && stringList.size() > 0){
                return stringList.size();
            }
            return 0;
        }

        class SubItemHolder extends ViewHholder{

            public SubItemHolder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.sub_child_txcontent);
                re_child = itemView.findViewById(R.id.child_sub_re);
                imgchild = itemView.findViewById(R.id.comm_ui_change_child);
                imgchildto = itemView.findViewById(R.id.comm_ui_change_child_to);
            }
        }

        class SubGroupHolder extends ViewHholder{

            public SubGroupHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.hot_tx2item);
                re_group = itemView.findViewById(R.id.comm_find_sec_re1item);
                imggroup = itemView.findViewById(R.id.the_cfind_img_icon1item);
            }
        }
    }

    /**
     * Shared by the request callback and the adapter. It is created at construction, so it already
     * exists, empty, before onCreate runs.
     */
    List<Bean> stringList = new ArrayList<>();
}
