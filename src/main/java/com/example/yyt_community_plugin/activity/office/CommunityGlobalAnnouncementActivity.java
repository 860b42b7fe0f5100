/*
 * Shows one global announcement's detail and, when the caller allows it, lets the user remove it.
 * onCreate binds the views in initView, which also reads the "ggFlag" extra, then calls requestApi
 * with the detail endpoint plus str_shared_sqid. The success callback fills the poster's name and
 * identity badge, the content, the read count, a relative post time and a round avatar. The trash
 * layout calls requestRemoveGlobal with the same id, which closes the screen once the server
 * answers code "200". Both requests pass the same theMap and flag values.
 */
package com.example.yyt_community_plugin.activity.office;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CommunityGlobalAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_back;
    TextView tx_title;
    TextView txc1;
    TextView txc2;
    TextView txtime,txContent,txRead;

    ImageView imgicon;

    LinearLayout deleteLin;

    /**
     * Endpoint paths only; each request appends str_shared_sqid and HttpUtil is given Model.URL in
     * front.
     */
    String str_url_getSggDetail = Model.getUrlSearchDetailGlobalAnnouncement();
    String str_removeGolbal = Model.getUrlRemoveGlobalAnnouncement();

    /**
     * Passed unchanged as the jsonObject argument of both requests; nothing here puts entries into
     * it.
     */
    Map<String, Object> theMap = new HashMap<String, Object>();
    /**
     * Holds the "ggFlag" extra, normalised to "" so the equals checks in initView cannot throw.
     */
    String str_ggFlag = "";
    /**
     * Starts as the raw creation timestamp from the response, then is overwritten with the
     * relative label shown in txtime.
     */
    String strDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communityglobalanno);
        initView();

        Boolean isShowBar = true;
        Boolean writeToSP = false;
        Boolean hasToken = false;
        // With the flags above: progress bar shown, empty cache key, no SharedPreferences write,
        // no token; their handling lives in HttpUtil.
        requestApi(str_url_getSggDetail  + str_shared_sqid,isShowBar,"",writeToSP,hasToken,theMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first child of android.R.id.content is this layout's root; fitting system windows
        // pads it below the status bar, and clipToPadding keeps children out of that padding.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    void initView(){

        str_ggFlag = getIntent().getStringExtra("ggFlag");
        if (str_ggFlag == null ) str_ggFlag = "";
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        tx_title = (TextView) findViewById(R.id.title_name);
        img_back.setOnClickListener(this);
        tx_title.setText("全局公告");

        imgicon = (ImageView) findViewById(R.id.ggg_img);

        txc1 = (TextView)findViewById(R.id.gggtxc1);
        txc2 = (TextView)findViewById(R.id.gggtxc2);
        txtime = (TextView)findViewById(R.id.gloabl_ggao_time);
        txContent = (TextView)findViewById(R.id.ggg_txcontent);
        txRead = (TextView)findViewById(R.id.yd_num);
        deleteLin = (LinearLayout)findViewById(R.id.trash_layout);

        // Only "" and "yes" change the trash layout; any other flag value keeps the visibility set
        // in the layout XML.
        if (str_ggFlag.equals("")){
            deleteLin.setVisibility(View.GONE);
        }
        if (str_ggFlag.equals("yes")){
            deleteLin.setVisibility(View.VISIBLE);
        }

        deleteLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isShowBar = true;
                Boolean writeToSP = false;
                Boolean hasToken = false;
                // Sends the removal straight away, with no confirmation step.
                requestRemoveGlobal(str_removeGolbal+str_shared_sqid,isShowBar,"",writeToSP,hasToken,theMap);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener; the trash layout has its own.
        if (view.getId() == R.id.img_btn_back){
            finish();
        }
    }

    /**
     * Every field is written only when the response carries it, so missing values leave the
     * layout's defaults in place.
     */
    void requestApi(String api, Boolean isShowBar, String api_cacheKey,
                    Boolean writeToSP, Boolean hasToken, Map<String, Object> jsonObject ) {
        HttpUtil.getDataFromNet(Model.URL + api, isShowBar, api_cacheKey, writeToSP, hasToken ,jsonObject, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    com.alibaba.fastjson.JSONObject jsonObjectJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                    // The whole response is mapped to the bean; the announcement fields sit under
                    // getData().
                    com.alibaba.fastjson.JSONObject dataJson = jsonObjectJson;
                    AllMessageForCommunityBean bean = JSON.toJavaObject(dataJson, AllMessageForCommunityBean.class);
                    if (bean != null && bean.getData() != null) {
                        if (bean.getData().getUserName() != null){
                            txc1.setText(bean.getData().getUserName());
                        }
                        // The colour arrives as hex digits without '#', e.g. "FF0000" becomes
                        // "#FF0000"; Color.parseColor throws IllegalArgumentException on a
                        // malformed value. It tints the name text and fills the identity badge.
                        if (bean.getData().getCoclor() != null ){
                            txc1.setTextColor(Color.parseColor("#"+bean.getData().getCoclor()));
                        }
                        if (bean.getData().getIdentity() != null){
                            txc2.setText(bean.getData().getIdentity());
                        }
                        if (bean.getData().getCoclor() != null ){
                            txc2.setBackgroundColor(Color.parseColor("#"+bean.getData().getCoclor()));
                        }
                        if (bean.getData().getGlobal() != null) {
                            txContent.setText("     "+bean.getData().getGlobal());
                        }
                        if (bean.getData().getQjPv() != null) {
                            txRead.setText("阅读"+bean.getData().getQjPv());
                        }

                        // When createDate is null, strDate keeps its earlier value, which starts
                        // as ""; parsing "" fails, so the label becomes "?".
                        if (bean.getData().getCreateDate() != null ){
                            strDate = bean.getData().getCreateDate();
                        }
                        if (strDate != null){
                            SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(strDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date != null) {
                                long nowTime = new Date().getTime();
                                long dataTime = date.getTime();
                                // abs makes a future timestamp count the same as a past one.
                                long diff = Math.abs(nowTime - dataTime);
                                long diffDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                                long diffHour = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                                long diffMin = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
                                // Each check runs in turn, so the coarsest matching unit wins. For
                                // 90 minutes, diffMin=90 and diffHour=1 give "1小时前". For 400 days,
                                // ">30" first gives "13月前", then ">365" overrides it with "1年前".
                                // Under a minute shows "1分钟前".
                                if (diffMin == 0) strDate ="1分钟前";
                                if (diffMin> 0 && diffMin < 60)  strDate = diffMin+"分钟前";
                                if (diffHour> 0 && diffHour< 24)strDate =  diffHour+"小时前";
                                if (diffDay>0 && diffDay<30)  strDate = (diffDay)+"天前";
                                if (diffDay>30) strDate = (diffDay/30)+"月前";
                                if (diffDay>365) strDate = (diffDay/365)+"年前";
                            } else {
                                strDate = "?";
                            }

                        }else{
                            strDate = "?";
                        }
                        txtime.setText(strDate);

                        // Loads the avatar URL as a circle. icon_img1 is both placeholder and
                        // error image, and a thumbnail built from touxiang_pg shows while loading.
                        // The application context ties the request to the app's lifetime, not this
                        // activity's.
                        Glide.with(getApplicationContext()).load(bean.getData().getHeadUrl()).placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop())).thumbnail(BaseActivity.loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into(imgicon);

                    }
                }
            }

            @Override
            public void onFail() {
                // Any network failure shows the same fixed "WrongMsg" toast.
                Toast.makeText(CommunityGlobalAnnouncementActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void requestRemoveGlobal(String api, Boolean isShowBar, String api_cacheKey,
                    Boolean writeToSP, Boolean hasToken, Map<String, Object> jsonObject ) {
        HttpUtil.getDataFromNet(Model.URL + api, isShowBar, api_cacheKey, writeToSP, hasToken ,jsonObject, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    com.alibaba.fastjson.JSONObject jsonObjectJson = com.alibaba.fastjson.JSONObject.parseObject(data);
                    com.alibaba.fastjson.JSONObject dataJson = jsonObjectJson;
                    AllMessageForCommunityBean bean = JSON.toJavaObject(dataJson, AllMessageForCommunityBean.class);
                    if (bean != null ) {
                        // The code is compared as a string. Any other code, or a null body, leaves
                        // the screen open with no message.
                        if (bean.getCode() != null && bean.getCode().equals("200") ){
                                showCustomToast("移除公告成功");
                                finish();
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommunityGlobalAnnouncementActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }




}
