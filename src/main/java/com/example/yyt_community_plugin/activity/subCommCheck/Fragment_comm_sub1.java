/*
 * Fragment listing sub-communities and their groups from the server, each row opening a limit
 * editor for that sub-community. initView sets request parameter "e" from the "from_fayan_limit"
 * argument ("0" for "yes", "1" for empty) and adds sqid and userid from the inherited shared
 * values. Each onResume repeats the request. The reply is flattened into stringList: ungrouped
 * sub-communities first, then each group header followed by its members. Tapping a sub-community
 * row starts SubCommunityLimitActivity with its zsqid, a members flag read back from the row
 * label, and the same from-where flag.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;
import com.example.yyt_community_plugin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_comm_sub1 extends BaseFragment {
    private View myView;
    RecyclerView recyclerView;
    /**
     * Backs the adapter directly. Entries with isGroup true are headers; the rest are
     * sub-community rows, and a header's children are also kept in its zsqlist.
     */
    List<Bean> stringList;
    SubCommAdapter subCommAdapter;
    /**
     * Relative path; Model.URL is prefixed to it in onResume.
     */
    String str_url_getIcons = Model.getUrlSendWordSubCommunityList();
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    /**
     * Filled once in initView and reused unchanged by every request.
     */
    Map<String, Object> theMap = new HashMap<>();
    String str_fromWhere_flag = "";

    public Fragment_comm_sub1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_comm_sub1, container, false);
        initView(myView);
        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the list reloads when returning from the limit screen.
        requestApi(Model.URL + str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }

    void initView(View view) {
        // getArguments() must return a Bundle, so the fragment has to be created with arguments.
        // Any value other than "yes" or "" leaves "e" out of the request.
        str_fromWhere_flag = getArguments().getString("from_fayan_limit", "");
        if (str_fromWhere_flag == null) str_fromWhere_flag = "";
        if (str_fromWhere_flag.equals("yes")) {
            theMap.put("e", "0");
        }
        if (str_fromWhere_flag.equals("")) {
            theMap.put("e", "1");
        }
        stringList = new ArrayList<>();
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        recyclerView = view.findViewById(R.id.sub_comm_check);
        // The adapter is attached before any data arrives; getItemCount reports 0 until the first
        // reply fills stringList, which must already exist here.
        subCommAdapter = new SubCommAdapter();
        recyclerView.setAdapter(subCommAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void requestApi(String str_url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        HttpUtil.getDataFromNet(str_url, isget, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String bv) {
                // A null body or a null parsed bean leaves the current list untouched.
                if (bv != null) {
                    SubCommBean bean = JSON.toJavaObject(JSONObject.parseObject(bv), SubCommBean.class);
                    if (bean != null) {
                        // Cleared before rebuilding so repeated resumes do not duplicate rows. The
                        // loops below expect data, zsqlist and fzlist, and each group's zsqlist,
                        // to be present.
                        if (stringList.size() > 0) stringList.clear();
                        for (int i1 = 0; i1 < bean.getData().getZsqlist().size(); i1++) {
                            Bean bean1 = new Bean();
                            bean1.name = bean.getData().getZsqlist().get(i1).getSqname();
                            bean1.zsqid = bean.getData().getZsqlist().get(i1).getZsqid();
                            bean1.see = bean.getData().getZsqlist().get(i1).getSee();
                            bean1.speak = bean.getData().getZsqlist().get(i1).getSpeak();
                            bean1.isGroup = false;
                            stringList.add(bean1);
                        }
                        for (int i = 0; i < bean.getData().getFzlist().size(); i++) {
                            Bean bean1 = new Bean();
                            bean1.name = bean.getData().getFzlist().get(i).getName();
                            bean1.fzid = bean.getData().getFzlist().get(i).getFzid();
                            bean1.isGroup = true;
                            List<Bean> childBeans = new ArrayList<>();
                            // The header is added before its children, so it directly precedes
                            // them. For example, zsqlist [A] and fzlist [{G, [B, C]}] give rows A,
                            // G, B, C, and getItemCount returns 4.
                            stringList.add(bean1);
                            for (int j = 0; j < bean.getData().getFzlist().get(i).getZsqlist().size(); j++) {
                                Bean child = new Bean();
                                child.name = bean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname();
                                child.zsqid = bean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid();
                                child.see = bean.getData().getFzlist().get(i).getZsqlist().get(j).getSee();
                                child.speak = bean.getData().getFzlist().get(i).getZsqlist().get(j).getSpeak();
                                child.isGroup = false;
                                childBeans.add(child);
                                stringList.add(child);
                            }
                            bean1.setZsqlist(childBeans);
                        }
                        // One full refresh after the whole list is rebuilt.
                        subCommAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder> {

        //重写onCreateViewHolder  方法  --- 为每一个item 创建  ViewHolder
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType: GROUP inflates the header layout; anything else
            // inflates the sub-community layout.
            if (viewType == ViewHholder.GROUP) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_group_check, parent, false);
                return new SubGroupHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commfaj_item_child_check, parent, false);
                return new SubItemHolder(view);
            }
        }

        //重写onBindViewHolder  -----------------   绑定视图
        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            // Both branches set the same text, so a header shows its name with the same suffix
            // whether or not it has children.
            if (holder instanceof SubGroupHolder) {
                if (stringList.get(position).getZsqlist() != null && stringList.get(position).getZsqlist().size() > 0) {
                    holder.tvName2.setText(stringList.get(position).name + "(分组名称)");
                } else {
                    holder.tvName2.setText(stringList.get(position).name + "(分组名称)");
                }
            }
            if (holder instanceof SubItemHolder) {
                if (stringList.size() > 0) {
                    holder.tvName1.setText(stringList.get(position).name);
                    // see is checked first and speak second, so a non-null speak overwrites see's
                    // label. For example, see "1" and speak "0" end as 全部成员. If both are null, the
                    // label keeps whatever text the holder already had.
                    if (stringList.get(position).getSee() != null) {
                        if (stringList.get(position).getSee().equals("1")) {
                            holder.tvName1end.setText("指定成员");
                        } else {
                            holder.tvName1end.setText("全部成员");
                        }
                    }
                    if (stringList.get(position).getSpeak() != null) {
                        if (stringList.get(position).getSpeak().equals("1")) {
                            holder.tvName1end.setText("指定成员");
                        } else {
                            holder.tvName1end.setText("全部成员");
                        }
                    }
                }
                // The listener is reset on every bind. It reads the current position through
                // getAdapterPosition rather than the bound position.
                holder.re_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SubCommunityLimitActivity.class);
                        // members_flag_sub is derived from the label text shown: 指定成员 gives "0"
                        // and 全部成员 gives "1". A label matching neither adds no flag.
                        String str_getLimit = holder.tvName1end.getText().toString().trim();
                        if (str_getLimit.contains("指")) {
                            intent.putExtra("members_flag_sub", "0");
                        }
                        if (str_getLimit.contains("全")) {
                            intent.putExtra("members_flag_sub", "1");
                        }
                        intent.putExtra("check_zsqids", stringList.get(holder.getAdapterPosition()).getZsqid());
                        intent.putExtra("from_where", str_fromWhere_flag);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // isGroup maps to GROUP (0) and anything else to CHILD (1). An empty list also returns
            // CHILD.
            if (stringList.size() > 0) {
                if (stringList.get(position).isGroup) return ViewHholder.GROUP;
                else return ViewHholder.CHILD;
            } else return ViewHholder.CHILD;
        }

        //重写getItemCount 方法  ------------------  条目的总数
        @Override
        public int getItemCount() {
            // Returns stringList.size() when it is non-empty and 0 otherwise.
            if (stringList.size() > 0) {
                return stringList.size();
            } else return 0;
        }

        /**
         * Holds the fields of both layouts. Each subclass fills only its own, leaving the others
         * null, which is why onBindViewHolder branches on the holder's class before touching them.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            TextView tvName2;//group
            static final int GROUP = 0;
            TextView tvName1, tvName1end;//child  跟布局
            static final int CHILD = 1;
            RelativeLayout re_child;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }

        //组view
        class SubGroupHolder extends ViewHholder {
            public SubGroupHolder(View view) {
                super(view);
                tvName2 = view.findViewById(R.id.comm_listitem_txgroup);
            }
        }

        //子view
        class SubItemHolder extends ViewHholder {
            public SubItemHolder(View view) {
                super(view);
                tvName1 = view.findViewById(R.id.comm_listitem_txchild);
                tvName1end = view.findViewById(R.id.comm_listitem_txchild_end);
                re_child = view.findViewById(R.id.comm_find_sec_re1);
            }
        }
    }
}
