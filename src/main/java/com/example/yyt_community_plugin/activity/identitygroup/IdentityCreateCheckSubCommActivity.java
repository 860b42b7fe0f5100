/*
 * Shows the sub-communities tied to one role, fetched from the server and flattened into one
 * RecyclerView list of group headers and member rows. onCreate builds the views and reads the role
 * id and color from the launching Intent. onResume then requests the list each time the screen
 * becomes visible, so coming back from the management screen reloads it. The network callback
 * rebuilds the shared stringList and notifies SubCommAdapter, which picks each row's layout from
 * the entry's isGroup flag. Tapping a member row opens the management activity with the role id
 * and that row's sub-community id.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//显示子社区管理员列表页面
public class IdentityCreateCheckSubCommActivity extends BaseActivity implements View.OnClickListener {
    TextView txNameContent;
    TextView tx_title;
    ImageView img_back;
    java.lang.String stName;
    /**
     * Request parameters passed to HttpUtil on every call; nothing is ever put into this map, so
     * it stays empty.
     */
    Map<java.lang.String, Object> theMap = new HashMap<>();
    /**
     * isget, shopId, isMini and isForm are passed unchanged to HttpUtil each time; nothing here
     * reassigns them.
     */
    Boolean isget = true;
    java.lang.String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    /**
     * Path fragment placed between Model.URL and the community, role and user segments in
     * onResume.
     */
    java.lang.String str_url_getIcons = Model.getUrlSubCommMemberListShow();
    /**
     * Flat list shared with the adapter, ordered as ungrouped sub-communities first, then each
     * group header followed directly by its own sub-communities.
     */
    List<Bean> stringList;
    RecyclerView recyclerView;
    SubCommAdapter subCommAdapter;
    CardView cardView;
    TextView tx_setcolor;
    java.lang.String str_identity_flag = "";
    LinearLayout lin_normal;
    /**
     * Role id from the launching Intent; never null after initView, and used both in the request
     * URL and in the extras of the next screen.
     */
    java.lang.String str_roleId;
    /**
     * Hex color digits without the leading '#'; empty when the Intent carries none.
     */
    java.lang.String str_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_check_sub_commm);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is Model.URL + path + community id + "/" + role id + "/" + user id, so an empty
        // role id leaves two adjacent slashes in the path.
        requestApi(Model.URL + str_url_getIcons + str_shared_sqid + "/" + str_roleId + "/" + str_shared_userId, isget, shopId, isMini, isForm, theMap);
        // Takes the root of the inflated layout, the first child of the content frame, and makes
        // it pad itself clear of the system bars; clipToPadding stops children drawing into that
        // padding.
        ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(mContentView, true);
        mContentView.setClipToPadding(true);
    }

    void initView() {
        txNameContent = findViewById(R.id.shenfenzu_tx_item2_contentName);
        tx_title = findViewById(R.id.title_name);
        tx_title.setText("子社区管理员");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        stringList = new ArrayList<>();
        tx_setcolor = findViewById(R.id.set_color_subcomm);
        cardView = findViewById(R.id.cv_card_check_subcomm);
        // A missing extra becomes "" so string concatenation in the URL does not insert the text
        // "null".
        str_roleId = getIntent().getStringExtra("roleiiiid");
        if (str_roleId == null) {
            str_roleId = "";
        }
        str_color = getIntent().getStringExtra("identity_check_color");
        if (str_color == null) {
            str_color = "";
        } else {
            // Color.parseColor needs a form such as "FF8800" here (giving "#FF8800") and throws
            // IllegalArgumentException for text it cannot parse.
            cardView.setCardBackgroundColor(Color.parseColor("#" + str_color));
            tx_setcolor.setText("#" + str_color);
            txNameContent.setBackgroundColor(Color.parseColor("#" + str_color));
        }
        recyclerView = findViewById(R.id.zishequ_identity_recycle);
        // The adapter reads stringList directly, so the list must exist before the first response
        // arrives in onResume.
        subCommAdapter = new SubCommAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(subCommAdapter);

    }


    @Override
    public void onClick(View v) {
        // Only the back image registers this listener.
        if (v.getId() == R.id.img_btn_back) {
            this.finish();
        }
    }

    void requestApi(java.lang.String url, Boolean isGet, java.lang.String shopId, Boolean isMini, Boolean isForm, Map<java.lang.String, Object> theMap) {
        HttpUtil.getDataFromNet(url, isGet, shopId, isMini, isForm, theMap, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String strResult) {
                // A null result leaves the current list and its rows unchanged.
                if (strResult != null) {
                    JSONObject jsonObject = JSONObject.parseObject(strResult);
                    SubCommBean subCommBean = JSON.toJavaObject(jsonObject, SubCommBean.class);
                    if (subCommBean != null) {
                        if (subCommBean.getData() != null) {
                            // Clearing first keeps repeated onResume loads from stacking duplicate
                            // rows.
                            if (stringList.size() > 0) {
                                stringList.clear();
                            }
                            // Ungrouped sub-communities go first as plain child rows.
                            for (int i = 0; i < subCommBean.getData().getZsqlist().size(); i++) {
                                Bean bean = new Bean();
                                bean.name = subCommBean.getData().getZsqlist().get(i).getSqname();
                                bean.zsqid = subCommBean.getData().getZsqlist().get(i).getZsqid();
                                bean.count = subCommBean.getData().getZsqlist().get(i).getCount();
                                bean.isGroup = false;
                                stringList.add(bean);
                            }

                            // Example: zsqlist [A] and fzlist [G with B, C] give A, G, B, C, so
                            // positions 0, 2 and 3 are child rows and position 1 is a header.
                            for (int i = 0; i < subCommBean.getData().getFzlist().size(); i++) {
                                Bean bean = new Bean();
                                bean.name = subCommBean.getData().getFzlist().get(i).getName();
                                bean.fzid = subCommBean.getData().getFzlist().get(i).getFzid();
                                bean.isGroup = true;
                                List<Bean> beanList = new ArrayList<>();
                                // The header must be added before its children so it sits directly
                                // above them in the flat list.
                                stringList.add(bean);
                                for (int k = 0; k < subCommBean.getData().getFzlist().get(i).getZsqlist().size(); k++) {
                                    Bean bean2 = new Bean();
                                    bean2.name = subCommBean.getData().getFzlist().get(i).getZsqlist().get(k).getSqname();
                                    bean2.zsqid = subCommBean.getData().getFzlist().get(i).getZsqlist().get(k).getZsqid();
                                    bean2.count = subCommBean.getData().getFzlist().get(i).getZsqlist().get(k).getCount();
                                    bean2.isGroup = false;
                                    beanList.add(bean2);
                                    stringList.add(bean2);
                                }
                                // The children are also kept on the header, where the adapter
                                // checks whether the group is empty.
                                bean.setZsqlist(beanList);
                            }
                            // A full refresh, because the whole list was rebuilt.
                            subCommAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFail() {
                // On failure the old list stays on screen and only a long toast is shown.
                Toast.makeText(IdentityCreateCheckSubCommActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    //展示列表的Adapter
    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder> {
        StringBuffer stringBuffer = new StringBuffer();

        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHholder holder;
            // viewType is the value returned by getItemViewType: GROUP inflates the header layout,
            // any other value the child layout.
            if (viewType == ViewHholder.GROUP) {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.example.yyt_community_plugin.R.layout.commfaj_item_group, parent, false);
                holder = new SubGroupHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(com.example.yyt_community_plugin.R.layout.commfaj_item_child_forsubcomm, parent, false);
                holder = new SubItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SubCommAdapter.ViewHholder holder, int position) {
            // A header row shows only the group name; both branches set the same text, with or
            // without children.
            if (holder instanceof IdentityCreateCheckSubCommActivity.SubCommAdapter.SubGroupHolder) {
                if (stringList.get(holder.getAbsoluteAdapterPosition()).getZsqlist() != null
                        && stringList.get(holder.getAbsoluteAdapterPosition()).getZsqlist().size() > 0) {
                    stringBuffer = new StringBuffer();
                    for (int i = 0; i < stringList.get(holder.getAbsoluteAdapterPosition()).getZsqlist().size(); i++) {
                        stringBuffer.append(stringList.get(holder.getAbsoluteAdapterPosition()).getZsqlist().get(i).name);
                    }
                    holder.tvName2.setText(stringList.get(holder.getAbsoluteAdapterPosition()).name);
                    stringBuffer = null;
                } else {
                    holder.tvName2.setText(stringList.get(holder.getAbsoluteAdapterPosition()).name);
                }
            }
            // Child rows show the sub-community name and its member count followed by the "人"
            // suffix.
            if (holder instanceof IdentityCreateCheckSubCommActivity.SubCommAdapter.SubItemHolder) {
                if (stringList.size() > 0) {
                    holder.tvName11.setText(stringList.get(holder.getAbsoluteAdapterPosition()).name);
                    holder.tvName12.setText(stringList.get(holder.getAbsoluteAdapterPosition()).count + "人");
                    // A new listener replaces the old one on each bind; it looks up the position
                    // at click time, so a recycled row opens the entry it currently shows.
                    holder.re_child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IdentityCreateCheckSubCommActivity.this, IdentityCreate_GuanliActivity.class);
                            // A null id is sent as "" so the next screen always receives a string.
                            java.lang.String getStrZsqid = stringList.get(holder.getAbsoluteAdapterPosition()).getZsqid();
                            if (getStrZsqid == null) {
                                getStrZsqid = "";
                            }
                            intent.putExtra("from_guanliyuanActivity_rid", str_roleId);
                            intent.putExtra("identity_zsq", getStrZsqid);
                            // Fixed marker value passed to the management screen with this key.
                            intent.putExtra("identity_str_fromAlreadyExitIdentityToAddMembers", "yeszsq");
                            // Request code 100; returning from the management screen triggers
                            // onResume here, which reloads the list.
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With an empty list getItemCount is 0, so this fallback only guards against indexing
            // an empty list.
            if (stringList.size() > 0) {
                return stringList.get(position).isGroup ? ViewHholder.GROUP : ViewHholder.CHILD;
            } else {
                return ViewHholder.CHILD;
            }

        }

        @Override
        public int getItemCount() {
            if (stringList.size() > 0) {
                return stringList.size();
            } else {
                return 0;
            }
        }

        /**
         * Base holder with fields for both layouts; each subclass fills only its own views, and
         * the others stay null.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            static final int CHILD = 1;
            static final int GROUP = 0;
            TextView tvName2;
            TextView tvName11;
            TextView tvName12;
            RelativeLayout re_child;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Header holder: only tvName2 is looked up, so onBindViewHolder must not touch the child
         * fields for it.
         */
        class SubGroupHolder extends IdentityCreateCheckSubCommActivity.SubCommAdapter.ViewHholder {

            public SubGroupHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.comm_listitem_txgroup);
            }
        }

        /**
         * Child holder: binds the name, the count and the clickable container that opens the
         * management screen.
         */
        class SubItemHolder extends IdentityCreateCheckSubCommActivity.SubCommAdapter.ViewHholder {

            public SubItemHolder(@NonNull View itemView) {
                super(itemView);
                tvName11 = itemView.findViewById(R.id.comm_listitem_txchild1);
                tvName12 = itemView.findViewById(R.id.comm_listitem_txchild2);
                re_child = itemView.findViewById(R.id.comm_find_sec_re1_fro_subcomm);
            }
        }
    }
}
