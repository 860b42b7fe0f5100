/*
 * Shows a paged, filterable log of operations for the id in str_shared_sqid, in an expandable list
 * where each entry can be undone. initData wires the back button, two filter popups and
 * pull-to-refresh/load-more, then loads the first page. getList and addList send the same query,
 * built from the four filter fields plus current and size. getList rebuilds the adapter over
 * dataDTOList, while addList hands a later page to the existing adapter. A row's undo asks for
 * confirmation, then unDo calls the undo endpoint and reloads through getList on success; current,
 * size and intTotal are paging state shared by the listeners and both loaders.
 */
package com.example.yyt_community_plugin.activity.square;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.popup.OperateFilterPopup;
import com.example.yyt_community_plugin.activity.square.popup.UserFilterPopup;
import com.example.yyt_community_plugin.adapter.ManagerLogAdater;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.ManagerLogBean;
import com.example.yyt_community_plugin.bean.ManagerLogBeanData;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.util.CommonDialog;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLogActivity extends BAty {
    private ImageView back;
    private LinearLayout ll_user_layout,ll_operate_layout;
    private TextView tvUser,tvOperate;
    private ExpandableListView ev_manager_log;
    /**
     * Active filter values, sent as request parameters on every list load. Each starts empty and
     * is replaced together with its display name when a filter popup saves.
     */
    private java.lang.String templateId="";
    private java.lang.String templateName="";
    private java.lang.String userId="";
    private java.lang.String userName="";


    @Override
    public int initLayout() {
        return R.layout.activity_manager_log;
    }


    @Override
    public void initView() {
        // initData dereferences these views, so they must be assigned before it runs.
        back=(ImageView) f(R.id.back);
        ll_user_layout=(LinearLayout) f(R.id.ll_user_layout);
        tvUser=(TextView) f(R.id.tvUser);
        ll_operate_layout=(LinearLayout) f(R.id.ll_operate_layout);
        tvOperate=(TextView) f(R.id.tvOperate);
        ev_manager_log=(ExpandableListView) f(R.id.ev_manager_log);


    }

    @Override
    public void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_operate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup reports the chosen operation through save. An empty name puts the
                // label back to the all-operations text, while the id and name are stored as given
                // either way.
                new XPopup.Builder(context).moveUpToKeyboard(false)
                        .asCustom(new OperateFilterPopup(activity, str_shared_sqid, "", "", "", "", new OperateFilter() {
                            @Override
                            public void save(java.lang.String id, java.lang.String templateName) {
                                ManagerLogActivity.this.templateId=id;
                                ManagerLogActivity.this.templateName=templateName;
                                if(!TextUtils.isEmpty(ManagerLogActivity.this.templateName)){
                                    tvOperate.setText(ManagerLogActivity.this.templateName);
                                }else{
                                    tvOperate.setText("所有操作");
                                }
                                current = 1;
                                getList();
                            }
                        }
                        )).show();
            }
        });

        ll_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the operation filter: the chosen user id and name become filter
                // fields, an empty name restores the all-users label, and the list reloads from
                // page 1.
                new XPopup.Builder(context).moveUpToKeyboard(false)
                        .asCustom(new UserFilterPopup(activity, str_shared_sqid, "", "", "", "", new UserFilter() {
                            @Override
                            public void save(java.lang.String id, java.lang.String unitName) {
                                ManagerLogActivity.this.userId=id;
                                ManagerLogActivity.this.userName=unitName;
                                if(!TextUtils.isEmpty(ManagerLogActivity.this.userName)){
                                    tvUser.setText(ManagerLogActivity.this.userName);
                                }else{
                                    tvUser.setText("所有用户");
                                }
                                current = 1;
                                getList();
                            }
                        }
                        )).show();
            }
        });

        // Created before the first getList, because getList clears and fills this list and each
        // adapter it builds is given this list.
        dataDTOList=new ArrayList<>();


        //smart
        smartRefreshLayout = findViewById(R.id.refresh_parent);
        smartRefreshLayout.setFooterTriggerRate(1);//设置列表滚动到底多少开始加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多


        if (smartRefreshLayout != null) {//启用刷新加载更多

            smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
            smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // finishRefresh(500) ends the header animation after a 500 ms delay,
                    // regardless of when the request finishes. Resetting size and current means a
                    // pull-to-refresh always reloads the first page with the active filters.
                    refreshlayout.finishRefresh(500);
                    size = 10;
                    current = 1;
                    getList();
                }
            });

            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The footer animation is likewise ended after 500 ms, whether or not a
                    // request follows.
                    refreshlayout.finishLoadMore(500);

                    current++;

                    // intTotal counts records left beyond the pages already requested. With a
                    // reported total of 25 and size 10, the first pull leaves 15 and loads page 2,
                    // and the second leaves 5 and loads page 3. The third leaves -5, so the toast
                    // appears and no request is sent.
                    intTotal = intTotal - size;
                    if (intTotal < 1) {
                        showCustomToast("没有数据了");
                        return;
                    }
                    addList();
                }
            });
        }

        // The first load uses page 1, size 10 and empty filters.
        getList();
    }

    private List<ManagerLogBean.DataDTO> dataDTOList;

    private ManagerLogAdater logAdater;


    SmartRefreshLayout smartRefreshLayout;

    /**
     * Set from the response total only by getList, and reduced by size on each load-more pull;
     * addList never changes it.
     */
    int intTotal = 0;
    int current = 1;//页码
    int size = 10;//分页大小

    /**
     * Reloads the current page with the active filters and replaces the list. It is called by the
     * filter popups, pull-to-refresh, the initial load and a successful undo; the filter popups
     * reset current to 1 first, so a filter change starts from the first page.
     */
    private void getList(){
        // Numbers are sent as strings, and empty filter fields are still included in the map.
        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("sqId", str_shared_sqid);
        params.put("templateId", templateId);
        params.put("userId", userId);
        params.put("templateName", templateName);
        params.put("userName", userName);
        params.put("current",  current+"");
        params.put("size", size+"");

        // dataDTOList is emptied before the request is sent, and a failed request leaves it empty.
        if (dataDTOList != null) {
            dataDTOList.clear();
        }


        HttpUtil.getDataFromNet(Model.getManagerLogUrl(), false, "", false, false, params, new Callback<java.lang.String>() {

            @Override
            public void onSuccess(java.lang.String body) {

                Log.d(TAG, "onSuccess: "+body);

                // Gson maps the body onto ManagerLogBeanData. Here code is compared as the string
                // "200", and any other code only dismisses the loading dialog.
                ManagerLogBeanData bean = new Gson().fromJson(body, ManagerLogBeanData.class);

                if (bean.getCode().equals("200")) {

                    // Each successful load builds a new adapter over dataDTOList and attaches the
                    // undo listener to it. So every row's undo goes through the confirmation
                    // dialog below before unDo runs.
                    if (bean.getData().getRecords() != null) {
                        ev_manager_log.setVisibility(View.VISIBLE);
                       dataDTOList.addAll( bean.getData().getRecords());

                        logAdater = new ManagerLogAdater(ManagerLogActivity.this,dataDTOList);
                        ev_manager_log.setAdapter(logAdater);

                        // Passing null removes ExpandableListView's default expand/collapse arrow
                        // from the group rows.
                        ev_manager_log.setGroupIndicator(null);
                        logAdater.setListener(new ManagerLogAdater.onClickUnDoListener() {
                            @Override
                            public void onClick(java.lang.String logId) {
                                CommonDialog.Builder builder = new CommonDialog.Builder(ManagerLogActivity.this);
                                builder.setTitle(R.string.prompt);
                                builder.setMessage("确认撤销操作？");
                                builder.setButtonColor1();
                                // Only the positive button calls unDo, passing the row's log id
                                // unchanged; the negative button just closes the dialog.
                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    unDo(logId);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });

                                builder.create().show();
                            }
                        });


                    } else {
                        // Reached when the response carries no records: the list is cleared and a
                        // fresh adapter is set over the empty list, with the same undo
                        // confirmation attached.
                        dataDTOList.clear();
                        ev_manager_log.setVisibility(View.VISIBLE);
                        if (bean.getData().getRecords() != null) {
                            dataDTOList.addAll(bean.getData().getRecords());
                        }

                        logAdater = new ManagerLogAdater(ManagerLogActivity.this,dataDTOList);
                        ev_manager_log.setAdapter(logAdater);

                        ev_manager_log.setGroupIndicator(null);

                        logAdater.setListener(new ManagerLogAdater.onClickUnDoListener() {
                            @Override
                            public void onClick(java.lang.String logId) {
                                CommonDialog.Builder builder = new CommonDialog.Builder(ManagerLogActivity.this);
                                builder.setTitle(R.string.prompt);
                                builder.setMessage("确认撤销操作？");

                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    unDo(logId);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });

                                builder.create().show();
                            }
                        });
                    }

                    // A null or empty total leaves intTotal at its previous value. Otherwise the
                    // parsed total restarts the load-more countdown.
                    if(bean.getData().getTotal()!=null&&!bean.getData().getTotal().equals("")){
                        intTotal=Integer.valueOf(bean.getData().getTotal());
                    }

                    // getList never opens the loading dialog itself, so this dismissal closes the
                    // one that unDo opened before reloading.
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            }


            @Override
            public void onFail() {
                showCustomToast("请求失败");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests the page held in current with the same parameters as getList. It neither clears
     * dataDTOList nor touches intTotal, and it is only called from load-more after the
     * remaining-count check passes.
     */
    private void addList(){
        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("sqId", str_shared_sqid);
        params.put("templateId", templateId);
        params.put("userId", userId);
        params.put("templateName", templateName);
        params.put("userName", userName);
        params.put("current",  current+"");
        params.put("size", size+"");

        HttpUtil.getDataFromNet(Model.getManagerLogUrl(), false, "", false, false, params, new Callback<java.lang.String>() {

            @Override
            public void onSuccess(java.lang.String body) {

                Log.d(TAG, "onSuccess: "+body);

                ManagerLogBeanData bean = new Gson().fromJson(body, ManagerLogBeanData.class);

                if (bean.getCode().equals("200")) {

                    if (bean.getData().getRecords() != null) {
                        ev_manager_log.setVisibility(View.VISIBLE);
                        // Records from a later page are passed to the existing adapter's addList,
                        // and the undo listener is set on that adapter again.
                        if(logAdater!=null){
                            logAdater.addList(bean.getData().getRecords());
                        }

                        logAdater.setListener(new ManagerLogAdater.onClickUnDoListener() {
                            @Override
                            public void onClick(java.lang.String logId) {
                                CommonDialog.Builder builder = new CommonDialog.Builder(ManagerLogActivity.this);
                                builder.setTitle(R.string.prompt);
                                builder.setMessage("确认撤销操作？");

                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    unDo(logId);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });

                                builder.create().show();
                            }
                        });

                    } else {
                        // If a later page reports no records, the list is cleared and replaced by
                        // a new adapter over the empty list, the same way getList handles it.
                        dataDTOList.clear();
                        ev_manager_log.setVisibility(View.VISIBLE);
                        if (bean.getData().getRecords() != null) {
                            dataDTOList.addAll(bean.getData().getRecords());
                        }

                        logAdater = new ManagerLogAdater(ManagerLogActivity.this,dataDTOList);
                        ev_manager_log.setAdapter(logAdater);

                        ev_manager_log.setGroupIndicator(null);

                        logAdater.setListener(new ManagerLogAdater.onClickUnDoListener() {
                            @Override
                            public void onClick(java.lang.String logId) {
                                CommonDialog.Builder builder = new CommonDialog.Builder(ManagerLogActivity.this);
                                builder.setTitle(R.string.prompt);
                                builder.setMessage("确认撤销操作？");

                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    unDo(logId);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });

                                builder.create().show();
                            }
                        });
                    }

                }
            }


            // A failed page only shows a toast. Load-more opens no loading dialog, so none needs
            // dismissing here.
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }
    /**
     * Sends the undo request for one log entry, with the ids as path segments: the undo URL, then
     * the str_shared_sqid value, the log id and str_shared_userId. The blocking loading dialog
     * opened here stays up through a successful undo until the following getList response
     * dismisses it.
     */
    private void unDo(java.lang.String sqLogId){
        showLoadingDialogNoCancle("");
        Map<java.lang.String, Object> requestParam = new HashMap<>();
        HttpUtil.getDataFromNet(Model.getUndoUrl() + "/" + str_shared_sqid + "/" + sqLogId + "/" + str_shared_userId, true, "", false, false, requestParam, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String body) {
                Log.d(TAG, "onSuccess: " + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int status = jsonObject.getInt("code");
                    // Unlike the list responses, code is read here as an int from the raw JSON. A
                    // code of 200 reloads the list with the current filters and page; any other
                    // code just closes the dialog.
                    if (status == 200) {
                        getList();
                    } else {
                        dismissLoadingDialog();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no int code, ends here and only closes the
                    // dialog.
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
            @Override
            public void onFail() {
                showCustomToast("请求失败");
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Registers listeners on the expandable list. The group and child click handlers return false,
     * so ExpandableListView keeps its default handling, in which a group click toggles that group.
     */
    private void init() {
        //设置group上面的监听
        ev_manager_log.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });
        //设置二级列表上的监听
        ev_manager_log.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        //设置group被关上时候的监听
        ev_manager_log.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        //设置group被打开时候的监听：只保留一个展开，状态为"1"的不展开
        ev_manager_log.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example with five groups: expanding group 2 collapses groups 0, 1, 3 and 4.
                // Group 2 stays open unless its entry's status is "1", in which case it is
                // collapsed straight away.
                int groupCount = ev_manager_log.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        ev_manager_log.collapseGroup(i);
                    } else {
                        // The expanded position is used directly as an index into dataDTOList. A
                        // null or empty status leaves the group open.
                        java.lang.String status = dataDTOList.get(groupPosition).getStatus();
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("1")) {
                                ev_manager_log.collapseGroup(i);
                            }
                        }
                    }
                }
            }
        });


        // Item clicks are registered with an empty handler, so selecting a row has no effect of
        // its own.
        ev_manager_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }
}
