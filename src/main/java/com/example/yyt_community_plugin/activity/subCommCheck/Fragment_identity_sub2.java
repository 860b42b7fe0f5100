/*
 * Shows a community's identity groups and which sub-communities each one covers, for either the
 * speaking-permission list or the viewing-permission list. initView reads the entry flag from the
 * arguments, fills the request map and sets up the list. onResume then fetches the groups each
 * time the fragment becomes visible. The success callback rebuilds stringList in a fixed remark
 * order and refreshes SubCommAdapter, which reads stringList and str_fromWhere_flag directly. The
 * first four rows are shown as fixed default groups, and each later row opens
 * LimitSubCommunityActivity. initView must run before any request, because it creates stringList
 * and the adapter that the callback uses.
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.IdentityListBean;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//这个是范围子社区的片
public class Fragment_identity_sub2 extends BaseFragment {
    private View myView;
    RecyclerView recyclerView;
    List<OfficalData> stringList;
    SubCommAdapter subCommAdapter;
    /**
     * Relative path of the group-list endpoint; onResume prefixes it with Model.URL.
     */
    java.lang.String str_url_getIcons = Model.getUrlIdentitySubCommunityList();
    /**
     * Request parameters, filled once in initView and sent unchanged with every onResume request.
     */
    Map<java.lang.String, Object> theMap = new HashMap<>();
    /**
     * Transport options passed through to HttpUtil.getDataFromNet; nothing here changes them from
     * their initial values.
     */
    Boolean isget = false;
    java.lang.String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    /**
     * Only "yes" and "" are recognised; any other value leaves the e parameter unset, the row-3
     * label unchanged and the default-row click silent.
     */
    java.lang.String str_fromWhere_flag = "";//表示是 发言限制身份组发言权限列表入口 //还表示 可见限制身份组 可看权限列表入口

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_comm_sub1, container, false);
        initView(myView);
        return myView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again whenever the fragment returns to the
        // foreground, for example after LimitSubCommunityActivity closes.
        requestApi(Model.URL + str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }

    void initView(View myview) {
        // getArguments() must be non-null here; the fragment has to be created with an arguments
        // Bundle.
        str_fromWhere_flag = getArguments().getString("from_fayan_limit", "");
        if (str_fromWhere_flag == null) {
            str_fromWhere_flag = "";
        }
        // The speaking entry ("yes") sends e=0 and the viewing entry (empty flag) sends e=1.
        if (str_fromWhere_flag.equals("yes")) {
            theMap.put("e", "0");
        }
        if (str_fromWhere_flag.equals("")) {
            theMap.put("e", "1");
        }
        // Community and user ids come from fields inherited from BaseFragment.
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        stringList = new ArrayList<>();
        recyclerView = myview.findViewById(R.id.sub_comm_check);
        subCommAdapter = new SubCommAdapter();
        recyclerView.setAdapter(subCommAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(subCommAdapter);
    }

    void requestApi(java.lang.String url, Boolean isGet, java.lang.String shopId, Boolean isMini, Boolean isForm, Map<java.lang.String, Object> map) {
        HttpUtil.getDataFromNet(url, isGet, shopId, isMini, isForm, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String json) {
                if (json != null) {//前面是Object  后面是实体类
                    IdentityListBean beans = JSON.toJavaObject(JSONObject.parseObject(json), IdentityListBean.class);//这里把字符串转换成JSONObject
                    // A response missing data or the group list is ignored, and the previous rows
                    // stay on screen.
                    if (beans != null && beans.getData() != null && beans.getData().getAppSfzListVOS() != null) {
                        OfficalData ff = new OfficalData();
                        // Cleared before refilling because each resume repeats this request;
                        // without the clear, rows would be appended twice.
                        if (stringList.size() > 0) {
                            stringList.clear();
                        }
                        // Five passes add groups in the order remark 5, 4, 3, 1, then 2. The first
                        // four passes stop at the first match, so each of those remarks gives at
                        // most one row. For example, remarks [2,1,5,2,3] become [5,3,1,2,2], with
                        // no row for remark 4.
                        for (int i = 0; i < beans.getData().getAppSfzListVOS().size(); i++) {
                            if (beans.getData().getAppSfzListVOS().get(i).getRemark().equals("5")) {
                                stringList.add(beans.getData().getAppSfzListVOS().get(i));
                                break;
                            }
                        }
                        for (int i = 0; i < beans.getData().getAppSfzListVOS().size(); i++) {
                            if (beans.getData().getAppSfzListVOS().get(i).getRemark().equals("4")) {
                                stringList.add(beans.getData().getAppSfzListVOS().get(i));
                                break;
                            }
                        }
                        for (int i = 0; i < beans.getData().getAppSfzListVOS().size(); i++) {
                            if (beans.getData().getAppSfzListVOS().get(i).getRemark().equals("3")) {
                                stringList.add(beans.getData().getAppSfzListVOS().get(i));
                                break;
                            }
                        }
                        for (int i = 0; i < beans.getData().getAppSfzListVOS().size(); i++) {
                            if (beans.getData().getAppSfzListVOS().get(i).getRemark().equals("1")) {
                                stringList.add(beans.getData().getAppSfzListVOS().get(i));
                                break;
                            }
                        }
                        // The continue ends the iteration anyway, so every group with remark 2 is
                        // appended, in server order.
                        for (int i = 0; i < beans.getData().getAppSfzListVOS().size(); i++) {
                            if (beans.getData().getAppSfzListVOS().get(i).getRemark().equals("2")) {
                                stringList.add(beans.getData().getAppSfzListVOS().get(i));
                                continue;
                            }
                        }
                        subCommAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {
                // The fragment may be detached by the time the response arrives; getActivity() is
                // then null and the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Row meaning is decided by position in stringList, not by each group's remark value.
     */
    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder> {
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_sub_normal_item, parent, false);
            return new ViewHholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            holder.tvName1.setText(stringList.get(position).getRoleName());
            // getCoclor is expected to hold hex digits without a '#', so "FF5722" becomes
            // "#FF5722"; Color.parseColor throws IllegalArgumentException on text it cannot parse.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#" + stringList.get(position).getCoclor()));
            // Rows 0 to 3 are treated as default groups: they get fixed labels and a hidden arrow.
            // Given the build order in onSuccess, they line up with remarks 5, 4, 3 and 1 only
            // when each of those remarks was present.
            if (position < 4) {
                holder.viewImg.setVisibility(View.GONE);
                if (position == 0) {
                    holder.tvName1_end.setText("全部子社区");
                }
                if (position == 1) {
                    holder.tvName1_end.setText("全部子社区");
                }
                if (position == 2) {
                    holder.tvName1_end.setText("所管理的子社区");
                }
                if (position == 3) {
                    // Row 3's label depends on the entry: all speaking sub-communities for the
                    // speaking entry, or all visible sub-communities for the viewing entry.
                    if (str_fromWhere_flag.equals("yes")) {
                        holder.tvName1_end.setText("全部发言子社区");
                    }
                    if (str_fromWhere_flag.equals("")) {
                        holder.tvName1_end.setText("全部可见子社区");
                    }

                }
                // Default rows cannot be edited; a click only shows the message that matches the
                // entry.
                holder.rechange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (str_fromWhere_flag.equals("yes")) {
                            showCustomToast("默认身份组不可修改发言权限");
                        }
                        if (str_fromWhere_flag.equals("")) {
                            showCustomToast("默认身份组不可修改查看权限");
                        }
                    }
                });
            } else {
                holder.viewImg.setVisibility(View.VISIBLE);
                // A count of "-1" means the group covers every sub-community. Any other value is
                // shown as a number, so "3" gives "3个子社区".
                java.lang.String strSfs = stringList.get(position).getCount();
                if (strSfs.equals("-1")) {
                    holder.tvName1_end.setText("全部子社区");
                } else {
                    holder.tvName1_end.setText(strSfs + "个子社区");
                }
                holder.rechange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this row's group id and the unchanged entry flag to the next
                        // screen.
                        Intent i = new Intent(getActivity(), LimitSubCommunityActivity.class);
                        i.putExtra("sfzididid", stringList.get(position).getSfzId());
                        i.putExtra("from_where", str_fromWhere_flag);
                        startActivity(i);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first successful response fills the list.
            if (stringList != null && stringList.size() > 0) {
                return stringList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one view type and one layout.
            return 1;
        }

        /**
         * Caches the views of identity_sub_normal_item; rechange receives the row click, and
         * viewImg is the arrow that only editable rows show.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            final static int GROUP = 0;
            final static int CHILD = 1;
            TextView tvName1;
            TextView tvName1_end;
            CardView cardView;
            ImageView viewImg;
            RelativeLayout rechange;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.shenfenzu_tx_item1_content);
                tvName1_end = itemView.findViewById(R.id.shenfenzu_tx_item1_contentend);
                cardView = itemView.findViewById(R.id.cv_card_identity_list);
                viewImg = itemView.findViewById(R.id.the_one_right_img_showornot);
                rechange = itemView.findViewById(R.id.normal_item_formidentity);
            }


        }

    }

}
