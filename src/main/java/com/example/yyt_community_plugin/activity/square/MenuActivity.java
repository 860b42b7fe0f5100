/*
 * Shows one sub-community's member groups, its share entry and its notification switch. initView
 * reads the zsqId and title extras, binds the views and starts the member request. initData then
 * fetches the sub-community details, which build the share data and the header image and then
 * trigger the share-link request. The member response sets the notification flag and fills the
 * expandable list, and a click on the switch sends the flipped flag back to the server. The fields
 * zsqId, shareData and isOpenNotify are shared between these callbacks and the click handlers.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.popup.ShareSubPopup;
import com.example.yyt_community_plugin.adapter.MenuAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SubPeoListBean;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MenuActivity extends BAty {

    private ExpandableListView listView;

    /**
     * Sub-community id from the intent extra; it is appended to the member and detail URLs and
     * also goes into the parameter maps of the share-link and notification requests.
     */
    private String zsqId;
    /**
     * Stays null until the detail request succeeds with a data object, which is what the share
     * button checks; its url is filled later by queryShareContent, so a click in between passes a
     * shareData whose url is not yet set.
     */
    private ShareSubPopup.ShareData shareData;

    //消息通知开关
    private String isOpenNotify="0";
    /**
     * This icon is the only display of isOpenNotify: the close icon for "0" and the open icon for
     * any other value.
     */
    private ImageView ivNotifySwitch;

    @Override
    public int initLayout() {
        return R.layout.activity_menu;
    }

    @Override
    public void initView() {
        // getList has no empty check on this id, while queryInfoWithZsqId and queryShareContent
        // skip their requests when it is empty.
        zsqId = getIntent().getStringExtra("zsqId");
        // The response handler uses listView and ivNotifySwitch, which are assigned further down
        // in this method, so both must be set before the response is handled.
        getList();
        listView = (ExpandableListView) f(R.id.list_view);
        // The title extra is shown unchanged in the header text view.
        String memberNum = getIntent().getStringExtra("title");
        TextView tvMemberNum = (TextView) f(R.id.title);
        tvMemberNum.setText(memberNum);
        findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享次级社群
                if(null!=shareData){
                    // The popup gets the shared shareData object itself, so a share link added
                    // later by queryShareContent is seen by popups opened after that point.
                    new XPopup.Builder(context).asCustom(new ShareSubPopup(activity, shareData)).show();
                }else{
                    showCustomToast("无法加载分享数据");
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivNotifySwitch = (ImageView) f(R.id.iv_notify_switch);
        ivNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the local flag first, "0" to "1" and any other value to "0", then sends it
                // to the server; the icon changes only when the server answers code 200, but the
                // flag keeps its new value in every case.
                isOpenNotify = "0".equals(isOpenNotify) ? "1" : "0";
                socialNotificationStatus(zsqId, isOpenNotify);
            }
        });
    }

    @Override
    public void initData() {
        queryInfoWithZsqId();

    }

    private void getList() {
        // Requests the member groups and this user's notification setting by appending zsqId and
        // the stored user id to the URL path; map is the inherited field, not a local one.
        HttpUtil.getDataFromNet(Model.getZsqMembersAndNotifySwitchUrl()+zsqId+"/"+str_shared_userId,true,"",false,false, map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: "+response);
                // The same response is parsed twice: the fastjson result supplies the member
                // groups and the Gson result supplies the notification flag, and both must carry
                // data or a failure toast is shown instead.
                SubPeoListBean bean = JSON.parseObject(response, SubPeoListBean.class);
                SubPeoListBean bean1 = new Gson().fromJson(response, SubPeoListBean.class);
                if (null == bean1.getData() || null == bean.getData()) {
                    showCustomToast("请求失败");
                    return;
                }
                //1:开 0：关
                if (TextUtils.isEmpty(bean1.getData().getZsqTz())) {
                    isOpenNotify = "0";
                } else {
                    isOpenNotify  = bean1.getData().getZsqTz();
                }
                if ("0".equals(isOpenNotify)) {
                    ivNotifySwitch.setImageResource(R.mipmap.icon_notice_close);
                } else {
                    ivNotifySwitch.setImageResource(R.mipmap.icon_notice_open);
                }

                List<SubPeoListBean.DataDTO.CylbDTO> cylb = bean.getData().getCylb();
                initList(cylb);
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });

    }

    private void queryInfoWithZsqId() {

        if (TextUtils.isEmpty(zsqId)) { //zsqId为空，不查询
            return;
        }

        Map<String, Object> map = new HashMap<>();
        HttpUtil.getDataFromNet(Model.getQueryInfoWithZsqIdUrl() + zsqId, true, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: "+response);

                try {
                    // If the code field is missing, the Integer is null and the comparison throws
                    // while unboxing; the catch below absorbs that and any parse error, and
                    // shareData stays null.
                    JSONObject obj = JSONObject.parseObject(response);
                    if(null!=obj){
                        if (200==obj.getInteger("code")){
                            JSONObject dataObj = obj.getJSONObject("data");
                            if(null!=dataObj){
                                shareData = new ShareSubPopup.ShareData();
                                shareData.setZsqId(zsqId);
                                shareData.setSqId(dataObj.getString("sqid"));
                                shareData.setGfsq(dataObj.getString("gfSq"));
                                shareData.setSqName(dataObj.getString("sqName"));
                                shareData.setZsqName(dataObj.getString("zsqName"));
                                // The topic count comes from the topics intent extra, 0 when
                                // absent, not from the response.
                                shareData.setTopicCount(getIntent().getIntExtra("topics", 0));
                                shareData.setUserName(dataObj.getString("createName"));
                                // The community head URL is read from the preferences file named
                                // FlutterSharedPreferences under str_shared_sqhead, with an empty
                                // string when the key is absent.
                                SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                                String sqHeadUrl = sharedPreferences.getString("str_shared_sqhead", "");
                                shareData.setSqHeadUrl(sqHeadUrl);

                                ImageView headImg = (ImageView)findViewById(R.id.head);
                                // With no URL, gfSq equal to "1" picks the official-community
                                // icon, and any other value, including null, picks the regular
                                // one.
                                if(null==sqHeadUrl || sqHeadUrl.isEmpty()){ //社群头像为空
                                    if("1".equals(shareData.getGfsq())) { //官方社群
                                        headImg.setImageResource(R.mipmap.the_one_shequ_guanfang);
                                    }else{ //非官方
                                        headImg.setImageResource(R.mipmap.mine_communityicon);
                                    }
                                }else{
                                    // Loads the URL cropped to a circle and shows icon_img1 both
                                    // while loading and if loading fails.
                                    RequestOptions options = new RequestOptions()
                                            .placeholder(R.mipmap.icon_img1)
                                            .error(R.mipmap.icon_img1)
                                            .circleCrop();
                                    Glide.with(context).load(sqHeadUrl).apply(options).into(headImg);
                                }

                                // The share link is requested only after shareData exists, because
                                // queryShareContent writes the url into this same object.
                                queryShareContent(shareData);
                            }
                        }else{
                            showCustomToast(obj.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });

    }

    //查询社群分享文案内容
    private void queryShareContent(ShareSubPopup.ShareData shareData) {
        if(TextUtils.isEmpty(zsqId) || null==shareData){
            return ;
        }
        Map<String, Object> paramMap = new HashMap<>();
        // sqId comes from the sqid field of the detail response, copied into shareData above.
        paramMap.put("sqId",shareData.getSqId());
        paramMap.put("userId",str_shared_userId);
        paramMap.put("zsqId",zsqId);

        HttpUtil.getDataFromNet(Model.getShareUrlForSubSocialUrl(), false, "", false, false, paramMap, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "onSuccess: "+response);

                try {
                    JSONObject obj = JSONObject.parseObject(response);
                    if(null!=obj){
                        if (200==obj.getInteger("code")){
                            JSONObject dataObj = obj.getJSONObject("data");
                            if(null!=dataObj){
                                String shareUrl = dataObj.getString("shareUrl");
                                // An empty or missing shareUrl leaves the url on shareData
                                // unchanged.
                                if(!TextUtils.isEmpty(shareUrl)){
                                    shareData.setUrl(shareUrl);
                                }
                            }
                        }else{
                            showCustomToast(obj.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }


    private void initList(List<SubPeoListBean.DataDTO.CylbDTO> list) {
        // Groups whose userlist is null or empty are dropped. For example, three groups where one
        // has no users give two groups, and the loop below expands groups 0 and 1, so all listed
        // members are visible without tapping.
        List<SubPeoListBean.DataDTO.CylbDTO> cylbDTOList = new ArrayList<>();

        if(null!=list && list.size()>0){
            for (SubPeoListBean.DataDTO.CylbDTO item : list) {
                if(null!=item.getUserlist() && item.getUserlist().size()!=0){
                    cylbDTOList.add(item);
                }
            }
        }

        // Every member response builds a new adapter, which replaces any earlier one on the list.
        MenuAdapter adapter = new MenuAdapter(cylbDTOList, context);
        listView.setAdapter(adapter);
        for (int i = 0; i < cylbDTOList.size(); i++) {
            listView.expandGroup(i);
        }
    }

    //开启关闭消息通知
    private void socialNotificationStatus(String sqid, String status) {
        Map<String, Object> map = new HashMap<>();
        // The sub-community id is sent under the key sqid.
        map.put("sqid", sqid);
        map.put("status", status);
        map.put("userid", str_shared_userId);

        HttpUtil.getDataFromNet(Model.getUpdateNoticeStatusUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,"onSuccess: "+result);
                try {
                    // The reply is parsed with org.json here; a missing code makes getInt throw
                    // JSONException, which is caught, and the icon is left as it was.
                    org.json.JSONObject json = new org.json.JSONObject(result);
                    int code=json.getInt("code");
                    if(code==200){
                        // The icon follows the status that was sent, not a value read from the
                        // response.
                        if ("0".equals(status)) {//关闭
                            ivNotifySwitch.setImageResource(R.mipmap.icon_notice_close);
                        } else if ("1".equals(status)) {//开启
                            ivNotifySwitch.setImageResource(R.mipmap.icon_notice_open);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(MenuActivity.this, "WrongMsg",Toast.LENGTH_LONG).show();
            }
        });
    }
}
