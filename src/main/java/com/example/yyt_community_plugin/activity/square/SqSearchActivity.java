/*
 * Drives a post search screen within one community. initData wires every listener and loads the
 * user's search history once. A keyboard search action or a history tap calls search with the
 * keyword and the ids of the chosen sub-communities. The sub-community filter pane is filled by
 * getSelectZsq. The title text acts as the mode flag that cancel compares against. childSqid and
 * childSqname hold the current filter and are copied into savedSqid and savedSqname when the pane
 * opens, so cancel can restore them. The save button's text color acts as its enabled flag, and
 * each network reply switches which of the history, result, no-data and no-result panels is
 * visible.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.adapter.SqSearchResultAdapter;
import com.example.yyt_community_plugin.adapter.SqSelectZsqAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.JingBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SqSearchHistoryBean;
import com.example.yyt_community_plugin.bean.SqSearchResultBean;
import com.example.yyt_community_plugin.bean.WellNoBean;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.example.yyt_community_plugin.util.AutoFlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子搜索页面
 */
public class SqSearchActivity extends BAty {

    private TextView cancel;
    private TextView title;
    private TextView save;
    private RelativeLayout rl_search_layout;
    private EditText search_content_ss;
    private ImageView the_office_img_icon;
    private RelativeLayout rl_search_result;
    private TextView tv_tiezi_num;
    private TextView tv_all_zipindao;
    private RecyclerView office_search_rv;
    private LinearLayout ll_no_data;
    private LinearLayout ll_no_result;
    private RelativeLayout rl_search_history;
    private TextView tv_clear_history;
    private GridView gv_search_history;
    private RelativeLayout rl_select_zsq;
    private TextView tv_select;
    private RecyclerView select_zsq_rv;
    /**
     * Rebuilt on every successful history load and set on gv_search_history, which initView hides,
     * so the visible history comes from the views appended to mFlowLayout.
     */
    private CommonAdapter historyAdapter;
    /**
     * Receives one inflated history item per entry each time getSearchHistory succeeds; views are
     * appended, not replaced, in that method.
     */
    private AutoFlowLayout mFlowLayout;
    /**
     * Holds only the most recently inflated history view; each loop pass overwrites it before
     * adding it to mFlowLayout.
     */
    View item_people;
    /**
     * True until the first successful getSelectZsq. On that first load, rows that come back
     * checked seed childSqid and childSqname. On later loads childSqid decides each row's check
     * state instead.
     */
    private boolean isFirstShowChildSocial=true;

    /**
     * Ids of the selected sub-communities, sent as the childSqid parameter of every search;
     * created in initData, so any use before that would meet null.
     */
    private List<String> childSqid;
    /**
     * Names used only to build the tv_all_zipindao label after save; checkPos updates childSqid
     * but not this list.
     */
    private List<String> childSqname;
    /**
     * Snapshot of childSqid taken when the filter pane opens; cancel copies it back, so changes
     * made in the pane are dropped unless save is pressed.
     */
    private List<String> savedSqid = new ArrayList<>();
    private List<String> savedSqname = new ArrayList<>();

    /**
     * Mirrors the latest history data so that a grid click at position i can read the keyword at
     * the same index.
     */
    private List<String> searchHistory;
    /**
     * Mirrors the latest result rows; result clicks look up the post id here by adapter position.
     */
    private List<SqSearchResultBean.DataDTO> searchResult;
    /**
     * Flat list shown by zsqAdapter: itemType 2 rows are sub-communities and itemType 1 rows are
     * group headers followed by their members. The same list object is handed to the adapter, so
     * edits here are what the adapter redraws.
     */
    private List<WellNoBean> wellNoList;

    private SqSearchResultAdapter resultAdapter;
    private SqSelectZsqAdapter zsqAdapter;

    /**
     * Path prefix only; requestApi prepends Model.URL, and the clear click appends the community
     * id and the user id.
     */
    private String deleteHistory= Model.getUrlDeleteHistorySearch();
    /**
     * Empty parameter map passed with the clear-history request; getSelectZsq declares its own
     * local map of the same name.
     */
    Map<String, Object> theMap = new HashMap<>();

    @Override
    public int initLayout() {
        return R.layout.activity_sq_search;
    }

    @Override
    public void initView() {
        mFlowLayout = (AutoFlowLayout) findViewById(R.id.add_office_check_people_from_normal);
        cancel=(TextView) f(R.id.cancel);
        title=(TextView) f(R.id.title);
        save=(TextView) f(R.id.save);
        rl_search_layout=(RelativeLayout) f(R.id.rl_search_layout);
        search_content_ss=(EditText) f(R.id.search_content_ss);
        the_office_img_icon=(ImageView) f(R.id.the_office_img_icon);
        rl_search_result=(RelativeLayout) f(R.id.rl_search_result);
        tv_tiezi_num=(TextView) f(R.id.tv_tiezi_num);
        tv_all_zipindao=(TextView) f(R.id.tv_all_zipindao);
        office_search_rv=(RecyclerView) f(R.id.office_search_rv);
        ll_no_data=(LinearLayout) f(R.id.ll_no_data);
        ll_no_result=(LinearLayout) f(R.id.ll_no_result);
        rl_search_history=(RelativeLayout) f(R.id.rl_search_history);
        tv_clear_history=(TextView) f(R.id.tv_clear_history);
        gv_search_history=(GridView) f(R.id.gv_search_history);
        // Hidden from the start; history keywords are shown through mFlowLayout, and requestApi
        // hides this grid again after a clear.
        gv_search_history.setVisibility(View.GONE);
        rl_select_zsq=(RelativeLayout) f(R.id.rl_select_zsq);
        tv_select=(TextView) f(R.id.tv_select);
        select_zsq_rv=(RecyclerView) f(R.id.select_zsq_rv);
    }

    @Override
    public void initData() {
        // Behaviour depends on the current title. In filter mode it restores the snapshot and
        // returns to the bare search bar with every result and history panel hidden. In search
        // mode it closes the screen. Any other title does nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title.getText().toString().equals("筛选子社区")){
                    childSqid.clear();
                    childSqid.addAll(savedSqid);
                    childSqname.clear();
                    childSqname.addAll(savedSqname);
                    title.setText("搜索本社区内容");
                    save.setVisibility(View.GONE);
                    rl_select_zsq.setVisibility(View.GONE);
                    rl_search_layout.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    ll_no_result.setVisibility(View.GONE);
                    rl_search_history.setVisibility(View.GONE);
                    rl_search_result.setVisibility(View.GONE);
                }else if (title.getText().toString().equals("搜索本社区内容")){
                    finish();
                }
            }
        });
        // Lists are created after the cancel listener is registered but before any request is
        // issued, which matters because search and getSelectZsq both read childSqid.
        childSqid=new ArrayList<>();
        childSqname=new ArrayList<>();
        searchHistory=new ArrayList<>();
        searchResult=new ArrayList<>();
        wellNoList=new ArrayList<>();
        // The #A3A3A9 label color marks the no-filter state; save switches it to #464753 once a
        // real subset is chosen.
        tv_all_zipindao.setTextColor(Color.parseColor("#A3A3A9"));
        // The only history request; history is not reloaded after a search, only hidden by it.
        getSearchHistory();
        search_content_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = search_content_ss.getText().toString().trim();
                    // The keyword is trimmed before sending, and an empty keyword is still sent as
                    // a search.
                    search(search_content_ss.getText().toString().trim());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    return true;
                }
                return false;
            }
        });
        gv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped keyword is written into the box first, so a later save, which
                // searches with the box text, repeats the same query.
                search_content_ss.setText(searchHistory.get(i));
                search(searchHistory.get(i));
            }
        });
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is deleteHistory followed by the community id, "/" and the user id; for
                // ids 12 and 34 the path becomes deleteHistory + "12/34", which requestApi then
                // prefixes with Model.URL.
                requestApi(deleteHistory + str_shared_sqid+"/"+str_shared_userId, true, "", false, false, theMap);
            }
        });
        the_office_img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the box and restores the hint only; the result list and counts already
                // shown stay as they are.
                search_content_ss.setText("");
                search_content_ss.setHint("搜索帖子");
            }
        });
        tv_all_zipindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is changed first because it is the mode flag that cancel reads to
                // choose between leaving the pane and finishing.
                title.setText("筛选子社区");
                // The snapshot must be taken before getSelectZsq, since the pane's check callbacks
                // change childSqid directly.
                savedSqid.clear();
                savedSqid.addAll(childSqid);
                savedSqname.clear();
                savedSqname.addAll(childSqname);
                // The sub-community list is requested again every time the pane opens, and the
                // adapter is rebuilt when the reply arrives.
                getSelectZsq();
                save.setVisibility(View.VISIBLE);
                rl_select_zsq.setVisibility(View.VISIBLE);
                rl_search_layout.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.GONE);
                rl_search_history.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.GONE);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text color is the enabled flag: only #181928, set when at least one row is
                // checked or all rows are selected, lets save proceed.
                if (save.getCurrentTextColor() != Color.parseColor("#181928")) {
                    return;
                }
                // The selection is rebuilt from the adapter's check flags rather than from the
                // callbacks, counting only itemType 2 rows, so group headers are neither counted
                // nor added.
                childSqid.clear();
                childSqname.clear();
                int zsqNum = 0;
                for (WellNoBean wellNoBean : zsqAdapter.getData()) {
                    if (wellNoBean.getItemType() == 2) {
                        zsqNum = zsqNum + 1;
                        if (wellNoBean.isCheck()) {
                            childSqid.add(wellNoBean.getZsqid());
                            childSqname.add(wellNoBean.getSqname());
                        }
                    }
                }
                // Nothing checked, or every sub-community checked, gives the neutral label. For
                // example, 3 of 5 checked with the first named A gives "A...等3个子社区". When all are
                // checked, childSqid still holds every id and is sent with the next search.
                if (childSqname == null || childSqname.size() <= 0||childSqname.size()==zsqNum) {
                    tv_all_zipindao.setText("全部子社区");
                    tv_all_zipindao.setTextColor(Color.parseColor("#A3A3A9"));
                } else {
                    if (childSqname.size()==1){
                        tv_all_zipindao.setText(childSqname.get(0));
                        tv_all_zipindao.setTextColor(Color.parseColor("#464753"));
                    }else {
                        tv_all_zipindao.setText(childSqname.get(0) + "..." + "等" + childSqname.size() + "个子社区");
                        tv_all_zipindao.setTextColor(Color.parseColor("#464753"));
                    }
                }
                title.setText("搜索本社区内容");
                save.setVisibility(View.GONE);
                rl_select_zsq.setVisibility(View.GONE);
                rl_search_layout.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                ll_no_result.setVisibility(View.GONE);
                rl_search_history.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.GONE);
                // Re-runs the search at once with the new filter, using the box text untrimmed,
                // unlike the keyboard path.
                search(search_content_ss.getText().toString());
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // zsqAdapter exists only after the first getSelectZsq reply, so taps before that
                // are ignored.
                if (zsqAdapter == null) {
                    return;
                }
                // btneditlist flips the flag and the label first, so the label tested below is the
                // new one. Reading "全选" now means everything was just deselected. Reading "取消全选"
                // means everything was just selected.
                btneditlist(view);
                if (tv_select.getText().equals("全选")) {
                    for (int i = 0; i < wellNoList.size(); i++) {
                        // Rows with an empty zsqid, such as group headers, are skipped so only
                        // sub-community rows change state.
                        if (!TextUtils.isEmpty(wellNoList.get(i).getZsqid())) {
                            wellNoList.get(i).setCheck(false);
                            wellNoList.get(i).setRemarke("2");
                        }
                    }
                    childSqid.clear();
                    childSqname.clear();
                } else if (tv_select.getText().equals("取消全选")) {
                    for (int i = 0; i < wellNoList.size(); i++) {
                        if (!TextUtils.isEmpty(wellNoList.get(i).getZsqid())) {
                            wellNoList.get(i).setCheck(true);
                            wellNoList.get(i).setRemarke("1");
                            childSqid.add(wellNoList.get(i).getZsqid());
                            childSqname.add(wellNoList.get(i).getSqname());
                        }
                    }
                }
                // The same list object is set again and redrawn so the new check flags appear.
                zsqAdapter.setNewData(wellNoList);
                zsqAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Toggles zsqAdapter.flage, which tracks whether every sub-community is selected. The
     * select-all label and the save color follow it: when it is true, save gets #181928 and is
     * enabled; when it is false, save gets #A3A3A9 and save's click handler returns early.
     */
    public void btneditlist(View v) {
        zsqAdapter.flage=!zsqAdapter.flage;
        if (zsqAdapter.flage) {
            tv_select.setText("取消全选");
        } else {
            tv_select.setText("全选");
        }
        if (zsqAdapter.flage) {
            save.setTextColor(Color.parseColor("#181928"));
        } else {
            save.setTextColor(Color.parseColor("#A3A3A9"));
        }
        zsqAdapter.notifyDataSetChanged();
    }
    /**
     * Loads this user's history for the current community from the history URL with "/sqid/userId"
     * appended. A code of 200 with no entries shows the no-data panel. Entries show the history
     * panel. Any other code leaves the panels untouched after clearing searchHistory.
     */
    private void getSearchHistory(){
        Map<String, Object> map = new HashMap<>();
        String urlHistory=Model.getSqSearchHistoryUrl()+"/"+str_shared_sqid+"/"+str_shared_userId;
        HttpUtil.getDataFromNet(urlHistory, true, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: "+s);
                // Cleared before parsing so a failed or empty reply never leaves old keywords that
                // clicks could index.
                searchHistory.clear();
                SqSearchHistoryBean bean = new Gson().fromJson(s, SqSearchHistoryBean.class);
                if (bean.getCode()==200){
                    if (bean.getData()==null||bean.getData().size()<=0){
                        rl_search_history.setVisibility(View.GONE);
                        rl_search_result.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.GONE);
                    }else {
                        rl_search_history.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.GONE);
                        rl_search_result.setVisibility(View.GONE);
                        searchHistory.addAll(bean.getData());

                        // Built on the reply's own list; each cell shows the keyword text, with ""
                        // appended so a null entry renders as the string "null" rather than
                        // failing.
                        historyAdapter = new CommonAdapter<String>(context, bean.getData(),
                                R.layout.item_search_history_grid) {
                            @Override
                            public void convert(ViewHolder holder, String res) {
                                TextView name = (TextView) holder.getView(R.id.name);
                                name.setText(res + "");
                            }
                        };
                        gv_search_history.setAdapter(historyAdapter);
                        // Each keyword is inflated into its own item view and appended to the flow
                        // layout, which is where the history is actually visible.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            item_people = LayoutInflater.from(SqSearchActivity.this).inflate(R.layout.item_search_history_grid, null);
                            TextView name = (TextView) item_people.findViewById(R.id.name);
                            name.setText(bean.getData().get(i));
                            mFlowLayout.addView(item_people);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Sends the selected sub-community ids, the keyword, the community id and the user id to the
     * search URL. On code 200 the result panel is shown. An empty reply shows the no-result view
     * with "共0篇". Otherwise the count label reads, for example, "共7篇" for seven rows, and a fresh
     * adapter replaces the old one.
     */
    private void search(String keyWord){
        Map<String, Object> map = new HashMap<>();
        map.put("childSqid",childSqid);
        map.put("content",keyWord);
        map.put("sqid",str_shared_sqid);
        map.put("userid",str_shared_userId);
        HttpUtil.getDataFromNet(Model.getSqSearchUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: "+s);
                // Cleared first so positions in the new adapter line up with this list and not
                // with a previous search.
                searchResult.clear();
                SqSearchResultBean bean = new Gson().fromJson(s, SqSearchResultBean.class);
                if (bean.getCode()==200){
                    if (bean.getData()==null||bean.getData().size()<=0){
                        rl_search_history.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.GONE);
                        rl_search_result.setVisibility(View.VISIBLE);
                        ll_no_result.setVisibility(View.VISIBLE);
                        tv_tiezi_num.setText("共0篇");
                    }else {
                        searchResult.addAll(bean.getData());
                        rl_search_history.setVisibility(View.GONE);
                        rl_search_result.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        ll_no_result.setVisibility(View.GONE);
                        tv_tiezi_num.setText("共"+bean.getData().size()+"篇");

                        // A new adapter is created for every search and receives the keyword along
                        // with the rows.
                        resultAdapter = new SqSearchResultAdapter(context,R.layout.item_sq_search_result,bean.getData(),keyWord);
                        office_search_rv.setLayoutManager(new LinearLayoutManager(context));
                        office_search_rv.setItemAnimator(new DefaultItemAnimator());
                        office_search_rv.setHasFixedSize(true);
                        office_search_rv.setAdapter(resultAdapter);

                        // Position indexes searchResult, filled from the same data as the adapter,
                        // so the tapped row's id goes to PostDetailActivity as "tzId".
                        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent=new Intent(SqSearchActivity.this,PostDetailActivity.class);
                                intent.putExtra("tzId",searchResult.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Builds the flat filter list from the reply: ungrouped sub-communities first, then for each
     * group a header row followed by its sub-communities. total and checkNum count only
     * sub-community rows, and they decide the initial select-all label and the save color.
     */
    private void getSelectZsq() {
        Map<String, Object> theMap = new HashMap<>();
        theMap.put("sqid", str_shared_sqid);
        theMap.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getSubPeoList(), false, "", false, false, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                // Emptied because the list object is reused and every reply rebuilds it
                // completely.
                wellNoList.clear();
                Log.d("SqSearchActivity", "onSuccess: " + s);
                JingBean jingBean = new Gson().fromJson(s, JingBean.class);
                int total = 0;
                int checkNum = 0;
                for (int i = 0; i < jingBean.getData().getZsqlist().size(); i++) {
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(2);
                    wellNoBean.setSqname(jingBean.getData().getZsqlist().get(i).getSqname());
                    wellNoBean.setZsqid(jingBean.getData().getZsqlist().get(i).getZsqid());
                    wellNoBean.setZsqSort(jingBean.getData().getZsqlist().get(i).getZsqSort());
                    wellNoBean.setHeadurl(jingBean.getData().getZsqlist().get(i).getHeadurl());
                    // After the first load, a row is checked exactly when its id is in childSqid.
                    // If childSqid is empty, the check flag is left as WellNoBean constructs it.
                    if (!isFirstShowChildSocial){
                        if (childSqid!=null&&childSqid.size()>0) {
                            if (childSqid.contains(wellNoBean.getZsqid())) {
                                wellNoBean.setCheck(true);
                            } else {
                                wellNoBean.setCheck(false);
                            }
                        }
                    }
                    // On the first load only, rows that arrive checked are copied into the
                    // selection so the filter starts out matching the pane.
                    if (wellNoBean.isCheck()) {
                        checkNum = checkNum + 1;
                        if (isFirstShowChildSocial){
                            childSqid.add(wellNoBean.getZsqid());
                            childSqname.add(wellNoBean.getSqname());
                        }
                    }
                    total = total + 1;
                    wellNoList.add(wellNoBean);
                }

                for (int i = 0; i < jingBean.getData().getFzlist().size(); i++) {
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(1);
                    wellNoBean.setName(jingBean.getData().getFzlist().get(i).getName());
                    wellNoBean.setFzid(jingBean.getData().getFzlist().get(i).getFzid());
                    wellNoList.add(wellNoBean);
                    for (int j = 0; j < jingBean.getData().getFzlist().get(i).getZsqlist().size(); j++) {
                        WellNoBean wellNoBeanZsq = new WellNoBean();
                        wellNoBeanZsq.setItemType(2);
                        // Grouped sub-community rows are marked with remark "1"; the select-all
                        // handler later rewrites this to "2" or "1" as it unchecks or checks.
                        wellNoBeanZsq.setRemarke("1");
                        wellNoBeanZsq.setSqname(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname());
                        wellNoBeanZsq.setZsqid(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid());
                        wellNoBeanZsq.setZsqSort(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqSort());
                        wellNoBeanZsq.setHeadurl(jingBean.getData().getFzlist().get(i).getZsqlist().get(j).getHeadurl());
                        if (!isFirstShowChildSocial){
                            if (childSqid!=null&&childSqid.size()>0) {
                                if (childSqid.contains(wellNoBeanZsq.getZsqid())) {
                                    wellNoBeanZsq.setCheck(true);
                                } else {
                                    wellNoBeanZsq.setCheck(false);
                                }
                            }
                        }
                        if (wellNoBeanZsq.isCheck()) {
                            checkNum = checkNum + 1;
                            if (isFirstShowChildSocial){
                                childSqid.add(wellNoBeanZsq.getZsqid());
                                childSqname.add(wellNoBeanZsq.getSqname());
                            }
                        }
                        total = total + 1;
                        wellNoList.add(wellNoBeanZsq);
                    }
                }

                // The callback updates childSqid with the toggled row's id, then recounts checked
                // sub-community rows in the adapter. With 4 rows and 4 checked, the label becomes
                // "取消全选" and flage becomes true. With 0 checked, save turns #A3A3A9 and stays
                // disabled.
                zsqAdapter = new SqSelectZsqAdapter(context, wellNoList, new SqSelectZsqAdapter.IsCheck() {
                    @Override
                    public void checkPos(int position, boolean flag) {
                        if (flag) {
                            childSqid.add(wellNoList.get(position).getZsqid());
                        } else {
                            childSqid.remove(wellNoList.get(position).getZsqid());
                        }

                        int zsqtotal = 0;
                        int zsqchecknum = 0;
                        for (WellNoBean wellNoBean : zsqAdapter.getData()) {
                            if (wellNoBean.getItemType() == 2) {
                                zsqtotal = zsqtotal + 1;
                                if (wellNoBean.isCheck()) {
                                    zsqchecknum = zsqchecknum + 1;
                                }
                            }
                        }
                        if (zsqtotal == zsqchecknum) {
                            tv_select.setText("取消全选");
                            zsqAdapter.flage = true;
                        } else {
                            tv_select.setText("全选");
                            zsqAdapter.flage = false;
                        }
                        if (zsqchecknum > 0) {
                            save.setTextColor(Color.parseColor("#181928"));
                        } else {
                            save.setTextColor(Color.parseColor("#A3A3A9"));
                        }
                    }
                });
                zsqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                        RelativeLayout rl_layout = (RelativeLayout) view.findViewById(R.id.layout);
                        if (view.getId() == R.id.layout) {
                            String sqname = wellNoList.get(position).getSqname();
                        }
                    }
                });
                select_zsq_rv.setLayoutManager(new LinearLayoutManager(context));
                select_zsq_rv.setItemAnimator(new DefaultItemAnimator());
                select_zsq_rv.setHasFixedSize(true);
                select_zsq_rv.setAdapter(zsqAdapter);
                // Equal counts mean all rows are selected; with no sub-communities at all both
                // counts are 0, so the label still starts as "取消全选".
                if (total == checkNum) {
                    tv_select.setText("取消全选");
                    zsqAdapter.flage = true;
                } else {
                    tv_select.setText("全选");
                    zsqAdapter.flage = false;
                }
                // Cleared only after a successful reply, so a failed first request keeps
                // first-load seeding for the next attempt.
                isFirstShowChildSocial=false;
                if (checkNum > 0) {
                    save.setTextColor(Color.parseColor("#181928"));
                } else {
                    save.setTextColor(Color.parseColor("#A3A3A9"));
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Sends a request to Model.URL + url and parses the reply with fastjson, comparing the code as
     * the string "200". Its only caller is the clear-history click, so on success it hides both
     * history views and shows the no-data panel. Other codes change nothing, and a failure shows a
     * toast.
     */
    void requestApi(String url, Boolean isPostState, String jsonParams, Boolean isState, Boolean isCache, Map<String, Object> map) {
        HttpUtil.getDataFromNet(Model.URL + url, isPostState
                , jsonParams, isState, isCache, map, new Callback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // A null reply is ignored, with no toast and no panel change.
                        if (message != null) {
                            JSONObject jsonObject = JSONObject.parseObject(message);
                            AllMessageForCommunityBean bean = JSON.toJavaObject(jsonObject, AllMessageForCommunityBean.class);
                            if (bean != null && bean.getCode() != null && bean.getCode().equals("200")) {
                                gv_search_history.setVisibility(View.GONE);
                                showCustomToast("清除成功");
                                rl_search_history.setVisibility(View.GONE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                ll_no_result.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFail() {
                        showCustomToast("请求失败");
                    }
                });
    }


}
