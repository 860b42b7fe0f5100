/*
 * Runs the community home screen: a vertical strip of community icons sits beside a content area
 * that swaps between a search fragment, an official-community fragment and a personal message
 * fragment. requestApi fetches the icon list and rebuilds listChapter as a search entry, then the
 * server's records, then an optional create entry. After that it uses refreshflag, mSelect and
 * strSQid to decide which entry to highlight and which fragment to show. EventBus messages,
 * activity results, push payloads and scan arguments only set those three fields and trigger a
 * reload or a direct jump. initView must have run before any of these paths touch the list, the
 * adapter or the child fragments.
 */
package com.example.yyt_community_plugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.office.CommunityDetailActivity;
import com.example.yyt_community_plugin.activity.office.Office_Create_Activity;
import com.example.yyt_community_plugin.activity.square.PostDetailActivity;
import com.example.yyt_community_plugin.activity.square.SqNoticeActivity;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.activity.square.TzNoticeActivity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Chapter;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.NewChap;
import com.example.yyt_community_plugin.bean.UserInfoBean;
import com.example.yyt_community_plugin.fragment.BaseFragment;
import com.example.yyt_community_plugin.fragment.Fragment_mine_msg;
import com.example.yyt_community_plugin.fragment.Fragment_official;
import com.example.yyt_community_plugin.fragment.Fragment_official_search;
import com.example.yyt_community_plugin.util.CommonDialog;
import com.example.yyt_community_plugin.util.MessageEvent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the selected index, the visible child fragment and a pending post-load action as fields.
 * Event handlers, activity results and network callbacks all read and write these fields.
 */
public class FragmentMain extends BaseFragment {

    RecyclerView recyclerView;

    /**
     * The order search, official, mine is fixed in initView, so currentItem 0 means search and 1
     * means official; the avatar click hides whichever of these currentItem names.
     */
    List<Fragment> fragmentList;
    int currentItem = 1;
    /**
     * Tracks which child is on screen: 0 search, 1 official, 2 personal messages. doJumpNew,
     * doJumpNewTop and the result handlers read it to pick the fragment to hide.
     */
    int currentItemFlag=0;

    /**
     * Adapter data: index 0 is always the search entry, indexes 1..n are the server records in
     * order, and when create_flag is set the last index is the create entry.
     */
    List<Chapter> listChapter;
    ListView listView;

    IdentityAdpterX adpterXx;

    private String yytTypeItem;//跳转类型  1选中社区  2主社区详情  3帖子详情

    private View myView;

    //修改最上方个人中心管理回复相关属性
    boolean choice_touxiang=false;

    /**
     * Index into listChapter of the highlighted entry; -1 while the avatar panel is active. The
     * start value 1 points at the first server record, because record s sits at index s + 1.
     */
    int mSelect = 1;

    RequestOptions requestOptions;
    ImageView img_of_mine;

    /**
     * Copied from the fragment arguments; level_item2 "3" adds the create entry to the strip, and
     * level_item4 "7" with no official id redirects in initView.
     */
    String str_level_item1, str_level_item2, str_level_item3, str_level_item4;
    String str_user_id="",str_user_name="",str_offical_id="";
    String str_get_offId;

    Bundle bundleMinex;
    TextView txNumbers1,txNumbers2;
    RelativeLayout re_touxiang;
    /**
     * Action the next successful list load performs: 1 re-applies mSelect, 2 finds strSQid, 3
     * tells onResume to skip one reload, 100 stops changeSelected from opening the official
     * fragment, 0 means nothing pending.
     */
    int refreshflag;

    Fragment_official_search fragment_official_search;
    Fragment_official fragment_official;
    Fragment_mine_msg fragment_mine_msg;

    /**
     * Request body reused by every icon-list load: page "1", page size "99" and the current user
     * id, which is rewritten whenever the ids are reloaded.
     */
    Map<String, Object> theMap = new HashMap<>();
    String str_url_getIcons = Model.getUrlIconList();

    String str_url_FromShare = Model.getUrlJumpFromShare();

    /**
     * Passed straight through to HttpUtil on each request; these values stay unchanged here.
     */
    Boolean isget = false, isMini = false, isForm = false;
    String shopId = "";

    boolean create_flag=false;/*是否显示创建社区图标！*/
    private final int REQUEST_CODE_HEAD_PHOTO = 110;//选择头像
    private String sqHeadPath;

    /**
     * Id of the community to select when a load finishes with refreshflag 2.
     */
    String strSQid="";

    /**
     * Registers on every start unless already registered, and unregisters only in onDestroy, so
     * events still arrive while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Turns bus messages into list actions. An empty message asks the next load to reselect the
     * first record, "1195" shows search and "1135" reloads. Any other message except
     * "manageFromDelete" is taken as a community id to select after a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //创建完社区刷新
        if(event.getMessage()!=null){
            String strntemGrhead=event.getMessage();
            if(strntemGrhead.equals("")){
                // Nothing is reloaded here; the flag waits for the next requestApi, such as the
                // one onResume issues.
                mSelect = 1;
                refreshflag=1;
            } else if(strntemGrhead.equals("1195")){
                doMethod1195();
            } else if(strntemGrhead.equals("1135")){
                refreshList();
            } else if(!strntemGrhead.equals("manageFromDelete")){
                // The message text itself is the community id, matched against Chapter ids once
                // refreshListSec's load completes.
                String strtemSqId=event.getMessage();
                refreshflag=2;
                strSQid=strtemSqId;
                refreshListSec();
            }
        }
        if(event.getMsg1()!=null){
            if(event.getMsg1().equals("创建社区")){
                mSelect = 1;
                refreshflag=2;
                strSQid=event.getMsg2();
                refreshListSec();
            }else if(event.getMsg1().equals("fromPushHelper")){
                // A push or share is ignored without a logged-in member id; neither the share
                // request nor the notice screens are opened.
                if ((getOpenId() == null) || (getOpenId().equals(""))) {
                    return;
                }
                if (event.getMyMapfromPush() != null) {
                    showCustomToast("等待分享");
                    // The push map carries the jump type and the ids of the community, main
                    // community and post, all read as strings.
                    String yytType = (String) event.getMyMapfromPush().get("yyttype");
                    String sqId = (String) event.getMyMapfromPush().get("sqid");
                    String zsqId = (String) event.getMyMapfromPush().get("zsqId");
                    String tzId = (String) event.getMyMapfromPush().get("tzId");

                    String current_openID=getOpenId();
                    if ((current_openID == null))
                    {
                        showCustomToast("没有 openid  yytType 未请求");
                        return;
                    }
                    if ((current_openID != null))
                    {
                        Map<String, Object> myMsgMap = new HashMap<>();
                        myMsgMap.put("openId", current_openID);
                        myMsgMap.put("sqId", sqId);
                        myMsgMap.put("zsqId", zsqId);
                        myMsgMap.put("yytType", yytType);
                        myMsgMap.put("tzId", tzId);
                        // The server reply decides the type 1 route: requestApiFromShare opens the
                        // community detail screen with join buttons chosen from that reply.
                        requestApiFromShare(str_url_FromShare, isget, shopId, isMini, isForm, myMsgMap, yytType);
                    }
                    //同样是分享时小程序会传值，判断完值后进行相关路由跳转
                    if(yytType==null){
                        showCustomToast("NO TYPE");
                    }else{
                        if(yytType.equals("1")){
                            if(sqId==null){
                                showCustomToast("NO SQID");
                            }
                        }
                        // Type 2 needs no server data and opens the main community page right away
                        // from zsqId.
                        if(yytType.equals("2")){
                            if(zsqId!=null){
                                //主社区分享路由
                                Intent intent = new Intent(getActivity(), SubCommonActivity.class);
                                intent.putExtra("zsq_iiid", zsqId);
                                startActivity(intent);
                            }else{
                                showCustomToast("NO ZSQId");
                            }
                        }

                    }
                }
                // A community push carries its message type instead of a map: 0 marks the
                // community notices as read and opens them, 1 does the same for post notices.
                if(event.getMyMapfromPush()==null){
                    if(event.getMsg()==0){
                        doReadMsg("0");
                        Intent intent = new Intent(getActivity(), SqNoticeActivity.class);
                        startActivity(intent);
                    }
                    if(event.getMsg()==1){
                        doReadMsg("1");
                        Intent intent = new Intent(getActivity(), TzNoticeActivity.class);
                        startActivity(intent);
                    }
                }

            }else{
                // Both branches select the community named in msg2 if it is in the current list.
                // Only the generic branch sets refreshflag 3, so the next onResume skips its
                // reload.
                if(event.getMsg1().equals("fromCommDetail_sqName")){
                    compireSqid((event.getMsg2()));
                } else{
                    refreshflag=3;
                    compireSqid((event.getMsg2()));
                }
            }
        }
    }

    public FragmentMain() {

    }

    /**
     * Inflates the layout, makes the status bar transparent over a gradient, saves the current ids
     * to the inherited preferences editor, then builds the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.activity_main_forall, container, false);

        //设置状态栏透明进行沉浸
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawableResource(R.drawable.gradient_status_bar);

        requestOptions = new RequestOptions();
        // Icons use 5 dp rounded corners converted to pixels for this screen's density.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(dip2px(getActivity(), 5)));
        if (editor != null) {
            editor.putString("str_shared_sqid", str_offical_id);
            editor.putString("str_shared_userid", str_user_id);
            editor.putString("str_shared_userName", str_user_name);
            editor.commit();
        }
        // With no stored user id the highlight starts on the first server record.
        if(str_shared_userId.equals("")){
            mSelect=1;
        }
        initView(myView);
        return myView;
    }

    /**
     * Reloads every id and level from the arguments, so it requires arguments to be set. It
     * persists the ids and then reloads the icon list only if the view already exists.
     */
    public void getParams() {
        Bundle mbundle = getArguments();
        yytTypeItem = mbundle.getString("paramType", "");  //弹窗跳转
        str_level_item1 = mbundle.getString("level_item1", "");
        str_level_item2 = mbundle.getString("level_item2", "");
        str_level_item3 = mbundle.getString("level_item3", "");
        str_level_item4 = mbundle.getString("level_item4", "");
        str_user_id = mbundle.getString("user_Id", "");
        str_user_name = mbundle.getString("userName", "");
        str_offical_id = mbundle.getString("str_offical_iid_", "");
        // Later code calls equals on these strings, so each one is normalised to empty.
        if (str_level_item1 == null) {
            str_level_item1 = "";
        }
        if (str_level_item2 == null) {
            str_level_item2 = "";
        }
        if (str_level_item3 == null) {
            str_level_item3 = "";
        }
        if (str_level_item4 == null) {
            str_level_item4 = "";
        }
        if (str_user_id == null) {
            str_user_id = "";
        }
        if (str_offical_id == null) {
            str_offical_id = "";
        }
        if (editor != null) {
            editor.putString("str_shared_sqid", str_offical_id);
            editor.putString("str_shared_userid", str_user_id);
            editor.putString("str_shared_userName", str_user_name);
            editor.commit();
            theMap.put("current", "1");
            theMap.put("size", "99");
            theMap.put("userid", str_user_id);
            str_shared_userId = str_user_id;
            // Before onCreateView, recyclerView is still null; in that case onResume issues the
            // first load instead.
            if (recyclerView != null) {
                requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
            }
            // Only a visible search fragment is refreshed with the new user id; a hidden one keeps
            // its old data until doJumpNewTop refreshes it.
            if (fragment_official_search != null && fragment_official_search.isVisible()) {
                fragment_official_search.refreshListItems(str_user_id);
            }
        }
    }

    /**
     * Same argument reload as getParams, minus paramType and the null normalisation. It reloads
     * the list whenever the editor exists, without checking that the view was created.
     */
    void forSwitchToGetMsg() {
        Bundle mbundle = getArguments();
        str_level_item1 = mbundle.getString("level_item1", "");
        str_level_item2 = mbundle.getString("level_item2", "");
        str_level_item3 = mbundle.getString("level_item3", "");
        str_level_item4 = mbundle.getString("level_item4", "");
        str_user_id = mbundle.getString("user_Id", "");
        str_user_name = mbundle.getString("userName", "");
        str_offical_id = mbundle.getString("str_offical_iid_", "");
        if (editor != null) {
            editor.putString("str_shared_sqid", str_offical_id);
            editor.putString("str_shared_userid", str_user_id);
            editor.putString("str_shared_userName", str_user_name);
            editor.commit();
            theMap.put("current", "1");
            theMap.put("size", "99");
            theMap.put("userid", str_user_id);
            requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A 3 means the user only opened a side screen, such as the avatar panel, the create
        // screen or search. The flag is consumed and one reload is skipped; any other value
        // reloads page 1 with up to 99 communities.
        if (refreshflag == 3) {
            refreshflag = 0;
        } else {
            theMap.put("current", "1");
            theMap.put("size", "99");
            theMap.put("userid", str_user_id);
            requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        }
    }

    /**
     * Builds the strip and its adapter, wires the avatar button, creates the three child fragments
     * and shows the official one. No list data exists until requestApi succeeds.
     */
    void initView(View mView) {
        recyclerView = mView.findViewById(R.id.list_view_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adpterXx = new IdentityAdpterX();
        recyclerView.setAdapter(adpterXx);

        theMap.put("current", "1");
        theMap.put("size", "99");
        theMap.put("userid", str_user_id);

        if ((str_offical_id != null) && (str_level_item4 != null)) {
            // A level-4 value of "7" with no official id opens MainTest2Activity and returns
            // before the header views and child fragments are created.
            if ((str_offical_id.equals("")) && (str_level_item4.equals("7"))) {
                startActivity(new Intent(getActivity(), MainTest2Activity.class));
                return;
            }
        }

        // Initial arguments for the official fragment: the official community id and the user id.
        bundleMinex = new Bundle();
        if (str_offical_id != null) {
            bundleMinex.putString("offical_id", str_offical_id);
        }
        if (str_user_id != null) {
            bundleMinex.putString("user_id", str_user_id);
        }

        txNumbers1 = mView.findViewById(R.id.numbers_ofmsg1);
        txNumbers2 = mView.findViewById(R.id.numbers_ofmsg2);
        re_touxiang = mView.findViewById(R.id.the_touxiang_lin);
        // Tapping the avatar drops the community highlight, hides search or official, and shows
        // the personal message fragment with the user id and whether creation is allowed.
        re_touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot));
                // Returning from the avatar panel should not reload the list on resume.
                refreshflag = 3;
                // Example: with four entries and mSelect 2, entry 2 loses its selected border and
                // mSelect becomes -1, so the next changeSelected takes its avatar branch.
                if (listChapter.size() > 0 && mSelect >= 0) {
                    if (listChapter.size() > mSelect) {
                        listChapter.get(mSelect).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_not_select));
                        listChapter.get(mSelect).setSelect(false);
                    }
                    mSelect = -1;
                    choice_touxiang = true;
                    adpterXx.notifyDataSetChanged();
                }

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragmentList.get(currentItem));
                // The mine fragment is added to the container only once and is shown or hidden
                // after that.
                if (!fragment_mine_msg.isAdded()) {
                    fragmentTransaction.add(R.id.content_frag, fragment_mine_msg);

                }
                fragment_mine_msg.getUserIInfo(FragmentMain.this,create_flag,str_user_id);

                fragmentTransaction.show(fragment_mine_msg).commitAllowingStateLoss();
                currentItemFlag=2;
            }
        });
        img_of_mine = mView.findViewById(R.id.wd_icon);

        listChapter = new ArrayList<>();
        fragmentList = new ArrayList<>();
        listView = mView.findViewById(R.id.main_listview);

        // The official fragment receives this host so it can call back, for example through
        // setRefreshValue or refreshList.
        fragment_official = new Fragment_official(this);
        fragment_official_search = new Fragment_official_search();
        fragment_mine_msg = new Fragment_mine_msg();

        fragmentList.add(fragment_official_search);
        fragmentList.add(fragment_official);
        fragmentList.add(fragment_mine_msg);

        fragment_official.setArguments(bundleMinex);
        fragment_official.reFreshMsg();

        // Only the official fragment is added at start; the other two are added the first time
        // they are shown.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frag, fragmentList.get(currentItem)).show(fragmentList.get(currentItem)).commit();//默认显示Fragment1
    }

    /**
     * Reloads the list and then marks that the load's success handler re-applies the current
     * mSelect to the official fragment.
     */
    public void refreshList() {
        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        refreshflag = 1;
    }

    /**
     * Example: refreshList(3) makes the third server record (index 3) the one re-applied after the
     * reload.
     */
    public void refreshList(int mSelectValue) {
        mSelect = mSelectValue;
        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        refreshflag = 1;
    }

    /**
     * Reloads without changing refreshflag, so whatever action is already pending decides what
     * happens after the load.
     */
    public void refreshListSec() {
        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }

    /**
     * Handles returns only when an Intent comes back. A photo pick updates the official fragment's
     * avatar path; any other request with both member lists replaces the official fragment's
     * arguments with them. The result code then picks a list action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CODE_HEAD_PHOTO) {
                //头像
                data.getParcelableArrayListExtra("ImageBeans");
                String photoPath = "http://media.example:8001/image/fatietu.jpg";

                sqHeadPath = photoPath;
                // The official fragment's modifySqzl receives the chosen path.
                fragment_official.modifySqzl(sqHeadPath);

            } else {
                //成员list
                ArrayList<String> memberList1 = data.getStringArrayListExtra("memberList1");
                ArrayList<String> memberList2 = data.getStringArrayListExtra("memberList2");
                // Both lists must be present; the new Bundle replaces the official fragment's
                // earlier arguments, including its official id.
                if ((memberList1 != null) && (memberList2 != null)) {
                    Bundle bundle = new Bundle();
                    if (str_offical_id != null) {
                        bundle.putStringArrayList("identify_ids", memberList1);
                        bundle.putStringArrayList("member_ids", memberList2);
                    }
                    fragment_official.setArguments(bundle);
                }
            }

            if (resultCode == 1135) {
                refreshList();
            } else if (resultCode == 1193) {
                // The load's success handler reads strSQid and refreshflag 2 to select the
                // community named in the returned extra.
                refreshListSec();
                strSQid = data.getStringExtra("fromCommDetail_sqName");
                refreshflag = 2;
            } else if (resultCode == 1195) {
                // Highlights the search entry; the transaction below then hides the mine or
                // official fragment and shows search.
                adpterXx.changeSelected(0);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // currentItem is reset only when the mine fragment was showing; otherwise the
                // official fragment is hidden and currentItem keeps its value.
                if (currentItemFlag == 2) {
                    transaction.hide(fragment_mine_msg);
                    currentItem = 0;
                    currentItemFlag = 0;
                } else {
                    transaction.hide(fragment_official);
                }
                if (!fragment_official_search.isAdded()) {
                    transaction.add(R.id.content_frag, fragment_official_search);
                }
                transaction.show(fragment_official_search).commitAllowingStateLoss();
            }
            // Selects the community whose id comes back under the same extra key as the 1193
            // result.
            if (resultCode == 1145) {
                compireSqid((data.getStringExtra("fromCommDetail_sqName")));
            }
        }
    }

    public void doMethod1195() {
        // Value 100 keeps changeSelected(0) from opening the official fragment, so only search is
        // shown. doJumpNewTop then sets refreshflag 3, so onResume skips its reload.
        refreshflag = 100;
        adpterXx.changeSelected(0);
        recyclerView.smoothScrollToPosition(0);
        re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot_notselect));
        doJumpNewTop();
    }

    public void compireSqid(String strtemSqId) {
        // Linear search by id; nothing happens when no entry matches. strtemSqId must be non-null
        // whenever the list has entries with ids.
        for (int x = 0; x < listChapter.size(); x++) {
            if (listChapter.get(x).getId() != null) {
                if (strtemSqId.equals(listChapter.get(x).getId())) {
                    // Setting mSelect to 0 first makes changeSelected clear the search entry's
                    // highlight instead of the old one. Example: list [search, A, B] with B's id
                    // gives x = 2, B is highlighted and doJumpNew(2) opens B unless refreshflag is
                    // 100.
                    mSelect = 0;
                    adpterXx.changeSelected(x);
                    listView.smoothScrollToPosition(x);
                    recyclerView.smoothScrollToPosition(x);
                    refreshflag = 0;
                    break;
                }
            }
        }
    }

    //请求数据api 新版
    void requestApi(String url, Boolean isGet, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        // Posts the request to Model.URL plus the given path. On success it rebuilds listChapter,
        // updates the avatar and the unread badge, then runs the action pending in refreshflag and
        // any scan jump.
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                if (o != null) {
                    /*解析数据*/

                    JSONObject jsonObj = JSONObject.parseObject(o);
                    // fastjson maps the reply onto NewChap; a missing data object leaves the list
                    // and every view unchanged.
                    NewChap newChap = JSON.toJavaObject(jsonObj, NewChap.class);

                    if ((newChap != null) && (newChap.data != null)) {
                        if (listChapter.size() > 0) {
                            listChapter.clear();
                        }
                        // The search entry is rebuilt first on every load, so index 0 is always
                        // search and server record s lands at index s + 1.
                        Chapter id0item = new Chapter();
                        id0item.setId("1000111100110011001112");
                        id0item.setDrawable(getResources().getDrawable(R.mipmap.the_one_search));
                        id0item.setDrawableCenter(getResources().getDrawable(R.drawable.biankuang_shouye_center));

                        // When the user has no communities, an empty or missing record list
                        // selects the search entry and shows the search fragment.
                        if ((newChap.data.getPage().getRecords() != null) && (newChap.data.getPage().getRecords().size() == 0)) {
                            mSelect = 0;
                            doJumpNewTop();
                            id0item.setSelect(true);
                        }
                        if ((newChap.data.getPage().getRecords() == null)) {
                            mSelect = 0;
                            doJumpNewTop();
                            id0item.setSelect(true);
                        }
                        listChapter.add(id0item);

                        // The user name is committed along with the avatar URL in one branch, or
                        // on its own in the other.
                        if (newChap.data.getUserName() != null) {
                            editor.putString("str_shared_iconUsername", newChap.data.getUserName());
                        }
                        if (newChap.data.getGrheadUrl() != null) {
                            editor.putString("str_shared_iconUrl", newChap.data.getGrheadUrl());
                            editor.commit();
                            // Loads the avatar from the application context as a circle, with a
                            // placeholder while loading and a fallback image on error.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(newChap.data.getGrheadUrl())
                                    .placeholder(R.mipmap.icon_img1)
                                    .error(R.drawable.touxiang_pg)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .apply(new RequestOptions().transforms(new CircleCrop()))
                                    .thumbnail(loadTransform(getActivity().getApplicationContext(), R.drawable.touxiang_pg))
                                    .into(img_of_mine);
                        } else {
                            editor.commit();
                        }

                        // Example: a total of 150 shows "99+" in the first badge, a total of 5
                        // shows "5" on a red dot in the second, and 0 hides both badges. The total
                        // must be a numeric string.
                        if (newChap.data.getTotalcount() != null) {
                            int totalCount = Integer.valueOf(newChap.data.getTotalcount()).intValue();
                            if (totalCount > 99) {
                                txNumbers1.setText("99+");
                                txNumbers1.setVisibility(View.VISIBLE);
                                txNumbers2.setVisibility(View.GONE);
                            }
                            if (totalCount < 99 && totalCount > 0) {
                                txNumbers1.setVisibility(View.GONE);
                                txNumbers2.setVisibility(View.VISIBLE);
                                txNumbers2.setText("" + totalCount);
                                txNumbers2.setBackground(getResources().getDrawable(R.drawable.red_dot));
                            }
                            if (totalCount == 0) {
                                txNumbers1.setVisibility(View.GONE);
                                txNumbers2.setVisibility(View.GONE);
                            }
                        }

                        if (newChap.data.getPage().getRecords() != null) {
                            // When a community has been removed and mSelect points one past the
                            // last record, it steps back one. Example: 3 records and mSelect 4
                            // give mSelect 3, the last record.
                            if (((mSelect - 1) == newChap.data.getPage().getRecords().size()) && (mSelect != 1)) {
                                mSelect = mSelect - 1;
                            }

                            for (int s = 0; s < newChap.data.getPage().getRecords().size(); s++) {
                                // Null ids become empty so later equals calls against ids do not
                                // fail.
                                if (newChap.data.getPage().getRecords().get(s).getId() == null) {
                                    newChap.data.getPage().getRecords().get(s).setId("");
                                }else {
                                    String strTemValueId=newChap.data.getPage().getRecords().get(s).getId();
                                    newChap.data.getPage().getRecords().get(s).setId(strTemValueId);
                                }
                                // Because of the search entry, record s sits at list index s + 1.
                                // Example: mSelect 2 marks record 1 as selected.
                                if (s == (mSelect - 1)) {
                                    newChap.data.getPage().getRecords().get(s).setSelect(true);
                                } else {
                                    newChap.data.getPage().getRecords().get(s).setSelect(false);
                                }
                                listChapter.add(newChap.data.getPage().getRecords().get(s));
                            }

                        }


                        // Level value "3" appends the create entry and sets create_flag, which
                        // makes getItemViewType return BOTTOM for the last position.
                        if (str_level_item2.equals("3")) {
                            create_flag = true;
                            Chapter id2item = new Chapter();
                            id2item.setDrawable(getResources().getDrawable(R.mipmap.the_one_addoffice));
                            id2item.setDrawableCenter(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                            listChapter.add(id2item);
                        } else {
                            create_flag = false;
                        }

                        adpterXx.notifyDataSetChanged();

                        // changeSelected(mSelect) returns at once here because the position equals
                        // mSelect. The official fragment is therefore pointed at the selected
                        // entry's id directly below.
                        if ((refreshflag == 1) && (listChapter.size() > 1)) {
                            Bundle bundleRe = new Bundle();
                            if (listChapter.get(mSelect).getId() != null) {
                                bundleRe.putString("offical_id", listChapter.get(mSelect).getId());
                            }
                            listView.smoothScrollToPosition(mSelect);
                            recyclerView.smoothScrollToPosition(mSelect);
                            adpterXx.changeSelected(mSelect);
                            fragment_official.setArguments(bundleRe);
                            fragment_official.reFreshMsg();
                            refreshflag = 0;
                        }
                        // Scans for strSQid; on a match it highlights and scrolls to that entry,
                        // hides mine or search, and shows the official fragment with that id. The
                        // flag stays 2 when no entry matches.
                        if (refreshflag == 2) {
                            for (int w = 0; w < listChapter.size(); w++) {
                                if (listChapter.get(w).getId() != null) {
                                    if (strSQid.equals(listChapter.get(w).getId())) {
                                        adpterXx.changeSelected(w);
                                        listView.smoothScrollToPosition(w);
                                        recyclerView.smoothScrollToPosition(w);
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        if (currentItemFlag == 2) {
                                            transaction.hide(fragment_mine_msg);
                                            currentItem = 1;
                                            currentItemFlag = 1;
                                        } else {
                                            transaction.hide(fragment_official_search);
                                        }
                                        if (!fragment_official.isAdded()) {
                                            transaction.add(R.id.content_frag, fragment_official);
                                        }
                                        Bundle bundleRewSec = new Bundle();
                                        if (listChapter.get(w).getId() != null) {
                                            bundleRewSec.putString("offical_id", listChapter.get(w).getId());
                                        }
                                        fragment_official.setArguments(bundleRewSec);
                                        fragment_official.reFreshMsg();
                                        transaction.show(fragment_official).commitAllowingStateLoss();
                                        refreshflag = 0;
                                        break;
                                    }
                                }
                            }
                        }

                        // Applies a pending scan or share jump after every successful load; jump
                        // types 2 and 3 are applied only once.
                        jumpToDetail();
                    }
                }
            }

            @Override
            public void onFail() {
                // The failure toast is shown only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public RelativeLayout getRe_touxiang() {
        return re_touxiang;
    }

    /**
     * Lets child fragments make the next onResume skip one list reload.
     */
    public void setRefreshValue() {
        refreshflag = 3;
    }

    /**
     * Replaces the header avatar with the image at the given URL, using the same circular Glide
     * setup as the list load.
     */
    public void setRe_touxiang(String value) {
        Glide.with(getActivity().getApplicationContext())
                .load(value)
                .placeholder(R.mipmap.icon_img1)
                .error(R.drawable.touxiang_pg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CircleCrop()))
                .thumbnail(loadTransform(getActivity().getApplicationContext(), R.drawable.touxiang_pg))
                .into(img_of_mine);
    }

    /**
     * Renders listChapter as the icon strip and owns the selection rules. changeSelected moves the
     * highlight and decides whether to switch the content fragment.
     */
    class IdentityAdpterX extends RecyclerView.Adapter<IdentityAdpterX.ViewHholder> {
        public void changeSelected(int positon) {
            // Reselecting the current entry is a no-op.
            if (positon == mSelect) {
                return;
            }
            // For a non-negative position only one of the two blocks below runs, because this
            // block leaves mSelect at that position. This block moves the selected flag from the
            // old entry to the new one.
            if (mSelect >= 0) {
                if (positon != mSelect) {
                    listChapter.get(positon).setSelect(true);
                    listChapter.get(mSelect).setSelect(false);
                    notifyDataSetChanged();
                }
                // The create entry does not switch fragments; its own click handler opens the
                // create screen instead. Example: with five entries and create_flag set, tapping
                // index 4 highlights it without calling doJumpNew.
                if ((positon != (listChapter.size() - 1)) || (create_flag == false)) {

                    if (refreshflag != 100) {
                        doJumpNew(positon);
                    }
                }
                mSelect = positon;
            }
            // Coming from the avatar panel there is no old highlight to clear, and refreshflag 100
            // is not checked here.
            if (mSelect == -1) {
                if (positon != mSelect) {
                    listChapter.get(positon).setSelect(true);
                    notifyDataSetChanged();
                }
                if ((positon != (listChapter.size() - 1)) || (create_flag == false)) {
                    doJumpNew(positon);
                }
                mSelect = positon;
            }
            // After the avatar panel cleared an entry's secondary border, the newly selected entry
            // gets the selected border back. The flag is then reset.
            if (choice_touxiang == true) {
                listChapter.get(mSelect).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                notifyDataSetChanged();
            }
            choice_touxiang = false;
        }

        /**
         * View types: TOP for the search entry at index 0, BOTTOM for the create entry, NORMAL for
         * community records.
         */
        static final int TOP = 0;
        static final int BOTTOM = 1;
        static final int NORMAL = 2;

        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 获取View
            if (viewType == TOP) {
                // Each type has its own layout and holder subclass; an unknown type falls back to
                // the community layout.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_listview_top, parent, false);
                return new NoticeHolder(itemView);
            } else if (viewType == BOTTOM) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.main_listview_bottom, parent, false);
                return new InviteHolder(itemView);
            } else if (viewType == NORMAL) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.main_listview_normal, parent, false);
                return new PostSqureHolder(itemView);
            }
            // 其他类型默认为普通社区项
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_listview_normal, parent, false);
            return new PostSqureHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            // The search entry's click highlights it, dims the avatar, and shows the search
            // fragment.
            if (holder instanceof NoticeHolder) {
                ((NoticeHolder) holder).img_choiceTop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeSelected(holder.getAbsoluteAdapterPosition());
                        re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot_notselect));
                        doJumpNewTop();
                    }
                });
                if (listChapter.get(holder.getAbsoluteAdapterPosition()).isSelect()) {
                    ((NoticeHolder) holder).img_choiceTop.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                } else {
                    ((NoticeHolder) holder).img_choiceTop.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                }
            }

            if (holder instanceof PostSqureHolder) {
                // Official communities (gfsq "1") use the official placeholder icon; every other
                // community uses the generic community placeholder.
                if (listChapter.get(position).getGfsq().equals("1")) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(listChapter.get(position).getHeadurl())
                            .placeholder(R.mipmap.the_one_shequ_guanfang)
                            .error(R.mipmap.the_one_shequ_guanfang)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(((PostSqureHolder) holder).img_choice);
                } else {
                    if (listChapter.get(position).getGfsq().equals("1") == false) {
                        Glide.with(getActivity().getApplicationContext())
                                .load(listChapter.get(position).getHeadurl())
                                .placeholder(R.mipmap.mine_communityicon)
                                .error(R.mipmap.mine_communityicon)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(((PostSqureHolder) holder).img_choice);
                    } else {
                        Glide.with(getActivity().getApplicationContext())
                                .load(listChapter.get(position).getHeadurl())
                                .placeholder(R.mipmap.icon_img1)
                                .error(R.mipmap.icon_img1)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into(((PostSqureHolder) holder).img_choice);
                    }
                }

                ((PostSqureHolder) holder).img_choice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeSelected(holder.getAbsoluteAdapterPosition());

                        re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot_notselect));
                    }
                });
                if (listChapter.get(holder.getAbsoluteAdapterPosition()).isSelect()) {
                    ((PostSqureHolder) holder).img_choicewai.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                } else {
                    ((PostSqureHolder) holder).img_choicewai.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                }
                // Position 0 never shows a badge. Example: 120 unread shows "99+", 7 shows "7" and
                // 0 hides both badges; the count must be a numeric string.
                if ((listChapter.get(position).getUnreadcount() != null) && (position != 0)) {
                    int truecnt = Integer.valueOf(listChapter.get(position).getUnreadcount()).intValue();
                    if (truecnt > 99) {
                        ((PostSqureHolder) holder).txnum99more.setText("99+");
                        ((PostSqureHolder) holder).txnum99more.setVisibility(View.VISIBLE);
                        ((PostSqureHolder) holder).txnum.setVisibility(View.GONE);
                    }
                    if (truecnt < 99 && truecnt > 0) {
                        ((PostSqureHolder) holder).txnum.setText("" + truecnt);
                        ((PostSqureHolder) holder).txnum.setVisibility(View.VISIBLE);
                        ((PostSqureHolder) holder).txnum99more.setVisibility(View.GONE);
                    }
                    if (truecnt == 0) {
                        ((PostSqureHolder) holder).txnum.setVisibility(View.GONE);
                        ((PostSqureHolder) holder).txnum99more.setVisibility(View.GONE);
                    }
                } else {
                    ((PostSqureHolder) holder).txnum.setVisibility(View.GONE);
                    ((PostSqureHolder) holder).txnum99more.setVisibility(View.GONE);
                }
            }

            if (holder instanceof InviteHolder) {
                ((InviteHolder) holder).img_choiceBottom.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is set before leaving, so onResume skips its reload when the
                        // create screen closes.
                        refreshflag = 3;
                        changeSelected(holder.getAbsoluteAdapterPosition());
                        re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot_notselect));
                        Intent intent = new Intent(getActivity(), Office_Create_Activity.class);
                        // The create screen is opened with request code 1003; its result reaches
                        // onActivityResult.
                        startActivityForResult(intent, 1003);
                    }
                });

                if (listChapter.get(holder.getAbsoluteAdapterPosition()).isSelect()) {
                    ((InviteHolder) holder).img_choiceBottom.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                } else {
                    ((InviteHolder) holder).img_choiceBottom.setBackground(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The trailing entry counts as BOTTOM only when create_flag is set; every other
            // position after 0 is NORMAL.
            if (position == 0) {
                return TOP;
            } else if (create_flag == true && position == listChapter.size() - 1) {
                return BOTTOM;
            } else if (position > 0 && position != listChapter.size() - 1) {
                return NORMAL;
            }

            return NORMAL;
        }

        @Override
        public int getItemCount() {
            // Reports zero items until the first load fills listChapter.
            if ((listChapter != null) && (listChapter.size() > 0)) {
                return listChapter.size();
            } else {
                return 0;
            }
        }

        /**
         * Shared base holder declaring every view reference. Each subclass fills only its own
         * views and leaves the rest null, so onBindViewHolder dispatches on the holder class.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            ImageView img_choice;
            TextView txnum;
            TextView txnum99more;
            ImageView img_choicewai;
            ImageView img_choiceTop;
            ImageView img_choiceBottom;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }
        class NoticeHolder extends ViewHholder {
            public NoticeHolder(@NonNull View itemView) {
                super(itemView);
                img_choiceTop = itemView.findViewById(R.id.the_office_img_icon_outsidex);
            }
        }

        class InviteHolder extends ViewHholder {
            public InviteHolder(@NonNull View itemView) {
                super(itemView);
                img_choiceBottom = itemView.findViewById(R.id.the_office_img_icon_outsidey);
            }
        }

        class PostSqureHolder extends ViewHholder {
            public PostSqureHolder(@NonNull View itemView) {
                super(itemView);
                img_choice = itemView.findViewById(R.id.the_office_img_icon_outside2);
                img_choicewai = itemView.findViewById(R.id.the_office_img_icon_outside1);
                txnum = itemView.findViewById(R.id.search_item1_ofnumbers);
                txnum99more = itemView.findViewById(R.id.search_item1_ofnumbers_morethan99);
            }
        }
    }

    /**
     * Reads the logged-in member id from the Flutter host's shared preferences, stored as JSON
     * under "flutter.userJson". It returns null when nothing is stored, and an empty string when
     * reading or parsing throws.
     */
    private String getOpenId() {
        String OPENID = "";
        try {
            Context context = this.getActivity().getApplication();
            SharedPreferences sp = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String userJson = sp.getString("flutter.userJson", "");
            if (TextUtils.isEmpty(userJson)) {
                return null;
            }
            // The id is taken from the "memberId" field; a JSON object without that field yields
            // null.
            JSONObject json = JSON.parseObject(userJson);
            OPENID = json.getString("memberId");
        } catch (Exception e) {
            Log.e("", String.valueOf(e.getMessage()));
        }
        return OPENID;
    }

    //扫码跳转
    public void jumpToDetail() {
        // The jump type and target id come from the fragment arguments (paramType and paramIds),
        // so arguments must be present. Type 1 selects a community in the strip, type 2 opens a
        // main community page and type 3 opens a post.
        if (yytTypeItem != null) {
            if (yytTypeItem.equals("1")) {
                Bundle mbundle = getArguments();
                String paramId = mbundle.getString("paramIds", "");
                if (paramId != null) {
                    compireSqid((paramId));
                }
            }
            if (yytTypeItem.equals("2")) {
                Bundle mbundle = getArguments();
                String paramId = mbundle.getString("paramIds", "");
                if (paramId != null) {
                    Intent intent = new Intent(getActivity(), SubCommonActivity.class);
                    intent.putExtra("zsq_iiid", paramId);
                    intent.putExtra("title", "");
                    intent.putExtra("gfsq", "");
                    intent.putExtra("sqName", "");
                    startActivity(intent);
                    // Clearing the type stops later list loads from opening the same page again.
                    yytTypeItem = "";
                }
            }
            if (yytTypeItem.equals("3")) {
                Bundle mbundle = getArguments();
                String paramId = mbundle.getString("paramIds", "");
                if (paramId != null) {
                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    intent.putExtra("tzId", paramId);
                    startActivity(intent);
                    yytTypeItem = "";
                }
            }
        }

    }

    /**
     * Asks the server about a shared community and, for type "1", opens its detail screen with
     * request code 1005. The join and blacklist extras are chosen from the reply.
     */
    void requestApiFromShare(String url, Boolean isGet, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map, String yytType) {
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                if (o != null) {
                    JSONObject jsonObj = JSONObject.parseObject(o);
                    Chap chap = JSON.toJavaObject(jsonObj, Chap.class);
                    if (chap != null && chap.getData() != null && chap.getData().getAppUserSlListVO() != null) {
                        // Without a join method in the reply, no screen is opened.
                        if(chap.getData().getAppUserSlListVO().getSqJoinMethod() != null){
                            if("1".equals(yytType)){
                                // Join method "0" shows both join extras; any other join method
                                // sets them from the remark, join and blacklist fields below.
                                if(chap.getData().getAppUserSlListVO().getSqJoinMethod().equals("0")){
                                    Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                                    intent.putExtra("showBtnJoin","yes");
                                    intent.putExtra("showBtnJoin_butyoucant","yes");
                                    intent.putExtra("sqIIId",chap.getData().getAppUserSlListVO().getSqid());
                                    startActivityForResult(intent, 1005);
                                }else{
                                    //帖子社区
                                    Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                                    // With remark "0", join method "1" shows the join button.
                                    if(chap.getData().getAppUserSlListVO().getRemark()!=null){
                                        if(chap.getData().getAppUserSlListVO().getRemark().equals("0")){
                                            if(chap.getData().getAppUserSlListVO().getSqJoinMethod().equals("1")){
                                                intent.putExtra("showBtnJoin","yes");
                                            }
                                        }
                                    }
                                    // With remark "0", a blacklist value of "1" adds the blacklist
                                    // extra.
                                    if(chap.getData().getAppUserSlListVO().getRemark()!=null){
                                        if(chap.getData().getAppUserSlListVO().getRemark().equals("0")){
                                            if(chap.getData().getAppUserSlListVO().getBlack().equals("1")){
                                                intent.putExtra("showBtnJoin_butyourblack","yes");
                                            }
                                        }
                                    }
                                    intent.putExtra("sqIIId",chap.getData().getAppUserSlListVO().getSqid());
                                    startActivityForResult(intent, 1005);
                                }
                            }
                        }
                    }
                    if (chap != null) {
                        // Code "200" only triggers a confirmation toast; the screen choice above
                        // does not depend on it.
                        if (chap.getCode() != null && chap.getCode().equals("200")) {
                            showCustomToast("yytType 请求成功");
                        }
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

    /**
     * Shows a prompt dialog with the given message; both buttons only dismiss it.
     */
    public void makeSureSec(String str) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt);
        builder.setMessage(str);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    // dip-->px
    static public int dip2pxf(Context context, float dp) {
        // Example: at density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, truncated to 14 px; the added
        // 0.5 rounds to the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    // px-->dip
    static public int px2dip(Context context, float pxValue) {
        // Example: at density 2.75, 14 px gives 5.09 + 0.5, truncated to 5 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Hides the mine fragment if it is showing and the search fragment otherwise, then shows the
     * official fragment with the id of the entry at the given position. The child fragments must
     * already exist.
     */
    void doJumpNew(int position) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentItemFlag == 2) {
            transaction.hide(fragment_mine_msg);
        } else {
            transaction.hide(fragment_official_search);
        }
        currentItem = 1;
        currentItemFlag = 1;
        if (!fragment_official.isAdded()) {
            transaction.add(R.id.content_frag, fragment_official);
        }
        Bundle bundle = new Bundle();
        // The search entry's id is also passed on when position 0 reaches this method.
        if (listChapter.get(position).getId() != null) {
            bundle.putString("offical_id", listChapter.get(position).getId());
        }
        fragment_official.setArguments(bundle);
        fragment_official.reFreshMsg();
        transaction.show(fragment_official).commitAllowingStateLoss();
    }

    /**
     * Hides mine or official, shows the search fragment refreshed with the current user id, and
     * marks currentItem as search.
     */
    void doJumpNewTop() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentItemFlag == 2) {
            transaction.hide(fragment_mine_msg);
        } else {
            transaction.hide(fragment_official);
        }
        currentItem = 0;
        currentItemFlag = 0;
        if (!fragment_official_search.isAdded()) {
            transaction.add(R.id.content_frag, fragment_official_search);
        }
        fragment_official_search.refreshListItems(str_user_id);
        transaction.show(fragment_official_search).commitAllowingStateLoss();
        // Leaving for search should not trigger a list reload on the next resume.
        refreshflag = 3;
    }

    //读取消息
    Map<String, Object> mapMsg = new HashMap<>();
    /**
     * Marks one kind of notice as read on the server: "0" for community notices and "1" for post
     * notices, sent with the user id.
     */
    void doReadMsg(String strtemSe) {
        // mapMsg is a shared field, so each call overwrites both keys before sending.
        mapMsg.put("type", strtemSe);
        mapMsg.put("userid", str_user_id);

        HttpUtil.getDataFromNet(Model.URL + Model.getUrlUpdateMsg(), false, "", false, false, mapMsg, new Callback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.d("TAG", "onSuccess: " + o);
                // Gson parses the reply into UserInfoBean; only its code is checked here.
                UserInfoBean userInfoBean = new Gson().fromJson(o, UserInfoBean.class);
                if (userInfoBean.getCode() == 200) {
                    userInfoBean.getData();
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
}
