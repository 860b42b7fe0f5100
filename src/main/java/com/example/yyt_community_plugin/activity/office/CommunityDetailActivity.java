/*
 * Shows one community's detail page: a header with cover image, icon, name and member avatars, a
 * list below it, and either a join button or a go button. The list holds a notice row, a
 * post-plaza card, the sub-communities and expandable groups. onCreate calls initView, which fills
 * the query map, and then requestGetCommunityForAll. That call's success callback sets the header,
 * the notice and role fields, and rebuilds allData and ziSize. The inner adapter reads allData,
 * ziSize and hasGonggao directly for its counts, view types and binding. A nested post-detail
 * request can later add or drop the top notice row, and joining or removing the notice closes,
 * navigates or reloads the page.
 */
package com.example.yyt_community_plugin.activity.office;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivityWithoutStatusBar;
import com.example.yyt_community_plugin.activity.square.PostDetailActivity;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.ChapItem_Record;
import com.example.yyt_community_plugin.bean.Chapter;
import com.example.yyt_community_plugin.bean.ChapterItem;
import com.example.yyt_community_plugin.bean.Directory;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.util.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

/**
 * Extends the base activity, which supplies str_shared_userId, str_shared_sqid and dip2px used
 * below; none of them is declared in this class.
 */
public class CommunityDetailActivity extends BaseActivityWithoutStatusBar {
    ImageView imgBack;
    RecyclerView rvFolder;
    /**
     * The adapter keeps no list of its own; it reads allData, ziSize and hasGonggao from this
     * activity, so those must change together before any notify call.
     */
    IdentityAdpterX adapter;
    /**
     * Rows in display order: one or two top rows (card, or notice and card), then direct
     * sub-communities, then groups. A group's children sit right after it only while the group is
     * expanded.
     */
    List<Directory> allData = new ArrayList<>();
    LinearLayout layout_2;

    /**
     * imgISet is shown when there is no cover image or the cover fails to load, and hidden when
     * the cover loads.
     */
    ImageView imgISet, imgICover, imgIcon;
    ImageView icone1, icone2, icone3;
    TextView tx_offical_name,tx_offical_numbers;
    LinearLayout buttonJoin;
    Button  buttonJoinbtn,buttonGo;
    /**
     * Community id from the "sqIIId" extra, or "" when absent; used in the join path, the query
     * map, EventBus messages and the plaza intents.
     */
    String str_offical_iid;
    /**
     * Role code from the max-role remark; the notice binding checks "1" through "5", and ""
     * matches none of its branches.
     */
    String str_remarke = "";

    /**
     * Query map for the page load, filled in initView; it is also sent as the body of the
     * notice-removal request.
     */
    Map<String, Object> theMapSecm = new HashMap<>();

    /**
     * Empty map sent with the join request; the join path carries the ids.
     */
    Map<String, Object> x = new HashMap<>();
    //url
    String str_url_All = Model.getUrlGetAllMsgToCommunity();
    String str_url_jointheCommunity = Model.getUrlJoinTheCommunity();
    //子社区数量
    int ziSize = 0;
    //是否显示加入按钮，以及不能加入、被拉黑的情况
    String str_show_orNot;
    /**
     * Besides "yes", every value, including a missing extra turned into "", lets the join request
     * go through.
     */
    String str_show_orNot_butyoucant;
    String str_show_orNot_butyoublack;
    /**
     * Filled from the join reply; a null field in a later reply keeps the earlier value.
     */
    String str_status = "";
    String sqName = "";
    String zsqId = "";
    String zsqName = "";
    /**
     * Raw community-type flag from the header data, stored even when null and passed to the plaza
     * card and join intents. str_gfsq is set only when the flag is "1" or "0" and goes to
     * sub-community intents.
     */
    private String gfsq = "";
    //保存被点击社区类型
    String str_gfsq = "";
    private String sqHeadUrl = "";

    /**
     * Id of the post used as the notice; "" means the notice text comes from ggnr (str_gonggao1),
     * otherwise from that post (str_gonggao2).
     */
    String str_globalPostId = "";
    String str_gonggao1 = "暂无公告";
    String str_gonggao2 = "暂无公告";
    /**
     * 0 when the current role may clear the notice, 1 when it may not; forwarded to the
     * announcement screen as "yes" or "no".
     */
    int ggFlag = 1;
    /**
     * Permission flags "1" or "0" from the max-role data. global decides roles "2" and "3" when
     * there is no notice post; essence decides them when there is one.
     */
    private String str_global = "";
    String str_essence = "";
    String str_removeGolbal = Model.getUrlRemoveGlobalAnnouncement();
    /**
     * Decides whether the top of the list is two rows (notice and card) or one (card).
     * getItemViewType trusts this flag by position, so it must match the top rows in allData.
     */
    boolean hasGonggao = false;

    /**
     * Rounded-corner options for the community head icon, built in onCreate and applied in the
     * load callback.
     */
    RequestOptions requestOptions;
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground, and EventBus throws if
        // the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communitydetail);
        initView();
        // initView must run first, because it fills theMapSecm with the community id and user id
        // this request sends.
        requestGetCommunityForAll(str_url_All, false, "", false, false, theMapSecm);
        requestOptions = new RequestOptions();
        RoundedCorners roundedCorners = new RoundedCorners(dip2px(CommunityDetailActivity.this, 5)); // 圆角半径
        // bitmapTransform builds a new options object, so only the rounded-corner transform
        // remains in requestOptions.
        requestOptions = RequestOptions.bitmapTransform(roundedCorners);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 让根布局适配系统窗口
        ViewGroup contentView = findViewById(android.R.id.content);
        // The first child of the content frame is the root of the layout set in onCreate. Making
        // it fit system windows pads it below the status bar, and clipToPadding keeps children
        // inside that padding.
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, gained or lost, so the gradient is applied again each time.
        setStatusBarDrawable(this, R.drawable.gradient_status_bar);
    }

    // 设置状态栏背景 Drawable
    public static void setStatusBarDrawable(Activity activity, int drawableId) {
        // Looks up the framework's status-bar background view by name. If no such id exists,
        // getIdentifier returns 0, no view is found, and the null check skips the change.
        int statusBarHeightResourceId = activity.getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBar = activity.getWindow().findViewById(statusBarHeightResourceId);
        if (statusBar != null) {
            statusBar.setBackgroundResource(drawableId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Any event with a non-null message closes this screen, including the events this activity
        // posts itself before finishing.
        if (messageEvent.getMessage() != null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same listener, so the caller always gets the same result
        // before the screen closes.
        imgBack.performClick();  // 触发返回按钮的点击事件
    }

    void initView() {
        imgIcon = findViewById(R.id.icon_members_o1x);
        imgBack = findViewById(R.id.img_btn_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置返回结果
                Intent returnedIntent = new Intent();
                returnedIntent.putExtra("fromCommDetail_sqNamex", "");
                // The caller receives result code 1195 with an empty string under
                // "fromCommDetail_sqNamex".
                setResult(1195, returnedIntent);

                finish();  // 关闭当前Activity
            }
        });
        str_show_orNot = getIntent().getStringExtra("showBtnJoin");
        str_show_orNot_butyoucant = getIntent().getStringExtra("showBtnJoin_butyoucant");
        str_show_orNot_butyoublack = getIntent().getStringExtra("showBtnJoin_butyourblack");
        if (str_show_orNot == null) {
            str_show_orNot = "";
        }
        if (str_show_orNot_butyoucant == null) {
            str_show_orNot_butyoucant = "";
        }
        if (str_show_orNot_butyoublack == null) {
            str_show_orNot_butyoublack = "";
        }
        tx_offical_name = findViewById(R.id.offical_name_guanfang_detail);
        icone1 = findViewById(R.id.icon_members_o1);
        icone2 = findViewById(R.id.icon_members_o2);
        icone3 = findViewById(R.id.icon_members_o3);
        tx_offical_numbers = findViewById(R.id.office_numbers_all);
        buttonJoin=findViewById(R.id.jointhecommunity);
        buttonJoinbtn=findViewById(R.id.jointhecommunitybtn);
        buttonGo=findViewById(R.id.gotothecommunity);
        // Exactly one of the join container and the go button is visible; only the extra value
        // "yes" shows the join container.
        if (str_show_orNot.equals("yes")){
            buttonJoin.setVisibility(View.VISIBLE);
            buttonGo.setVisibility(View.GONE);
        }else {
            buttonJoin.setVisibility(View.GONE);
            buttonGo.setVisibility(View.VISIBLE);
        }
        buttonJoinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: closed community, then blacklist, then the request. If both
                // extras are "yes", only the closed-community message appears.
                if (str_show_orNot_butyoucant.equals("yes")){
                    CommunityDetailActivity.this.showCustomToast("社区暂不允许人员加入");
                }else {
                    if (str_show_orNot_butyoublack.equals("yes")){
                        CommunityDetailActivity.this.showCustomToast("你已被加入黑名单，加入失败");
                    }else {
                        // The path is the join URL plus community id, "/" and user id; for
                        // example, id "42" and user "7" append "42/7". The id is read at click
                        // time, after it is set further down.
                        requestJoin(str_url_jointheCommunity + str_offical_iid + "/" + str_shared_userId, true, "", false, false, x);
                    }
                }
            }
        });

        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the community id and closes; this activity's own subscriber would close it
                // as well.
                EventBus.getDefault().post(new MessageEvent(str_offical_iid));
                finish();
            }
        });


        // Set after the listeners above are attached; they read it only when clicked, and the
        // query map below is filled after it.
        if ((str_offical_iid = getIntent().getStringExtra("sqIIId")) == null) {
            str_offical_iid = "";
        }

        layout_2 = findViewById(R.id.my_linlayout);
        imgICover = findViewById(R.id.myjoincover);
        imgISet = findViewById(R.id.img_offical_set);


        rvFolder = findViewById(R.id.rv_community_detail);
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IdentityAdpterX();
        rvFolder.setAdapter(adapter);


        // A single page of up to 99 records is requested for this community and user.
        theMapSecm.put("current", "1");
        theMapSecm.put("size", "99");
        theMapSecm.put("sqid", str_offical_iid);
        theMapSecm.put("userid", str_shared_userId);

    }


    public void requestGetCommunityForAll(String url, Boolean showDialog, String dialogMsg, Boolean useCache, Boolean
            notifyCacheSuccess, Map<String, Object> mapData) {
        HttpUtil.getDataFromNet(Model.URL + url, showDialog, dialogMsg, useCache, notifyCacheSuccess, mapData, new Callback<String>() {

            @Override
            public void onSuccess(@NonNull String response) {
                //初始化集合 避免Item重复加载
                if (allData.size() > 0) {
                    allData.clear();
                    ziSize = 0;
                }


                if (response != null) {
                    AllMessageForCommunityBean bean = JSON.toJavaObject(JSONObject.parseObject(response),
                            AllMessageForCommunityBean.class);
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (bean.getData().getAppSqSyVO() != null) {

                                //判断是否有公告背景图
                                if (bean.getData().getAppSqSyVO().getSqbj() != null && !bean.getData().getAppSqSyVO().getSqbj().equals("")) {
                                    // The cover loads only for a non-empty sqbj; the gradient is
                                    // both the placeholder and the error image.
                                    Glide.with(getApplicationContext())
                                            .load(bean.getData().getAppSqSyVO().getSqbj())
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    imgISet.setVisibility(View.VISIBLE);
                                                    // Returning false lets Glide still show the error
                                                    // drawable in imgICover.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    imgISet.setVisibility(View.GONE);

                                                    // Returning false lets Glide put the drawable into
                                                    // imgICover after this callback. The sampling
                                                    // therefore waits 500 ms and reads the view's
                                                    // drawable rather than the resource argument.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 获取加载好的图片进行采样
                                                            Drawable drawable = imgICover.getDrawable();
                                                            if (drawable != null) {
                                                                // Draws the drawable at its intrinsic size into an
                                                                // ARGB bitmap so that single pixels can be read for
                                                                // the brightness check.
                                                                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                                                Canvas canvas = new Canvas(bitmap);
                                                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                                                drawable.draw(canvas);

                                                                adjustTextColorByBrightness(bitmap);
                                                            }
                                                        }
                                                    }, 500);

                                                    return false;
                                                }


                                            })
                                            .placeholder(R.drawable.jianbianbg)
                                            .error(R.drawable.jianbianbg)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .into(imgICover);
                                } else {
                                    imgISet.setVisibility(View.VISIBLE);
                                    // With no cover, the gradient becomes the background and the
                                    // settings image stays visible.
                                    imgICover.setBackground(getResources().getDrawable(R.drawable.jianbianbg));
                                }
                                if (bean.getData().getAppSqSyVO().getGlobalPostId() != null) {
                                    str_globalPostId = bean.getData().getAppSqSyVO().getGlobalPostId();
                                } else {
                                    str_globalPostId = "";
                                }
                                if (bean.getData().getAppSqSyVO().getGgnr() != null) {
                                    // With ggnr present, str_gonggao2 is cleared here; if a notice
                                    // post exists, the nested request below fills it later.
                                    str_gonggao1 = bean.getData().getAppSqSyVO().getGgnr();
                                    str_gonggao2 = "";
                                    if (!TextUtils.isEmpty(str_globalPostId)) {
                                        // A separate request fetches the notice post by post id
                                        // and user id. Its reply can arrive after the list is
                                        // built and change hasGonggao then.
                                        HttpUtil.getDataFromNet(Model.getPostDetailUrl() + str_globalPostId + "/" + str_shared_userId, true, "", false, false, new HashMap<String, Object>(), new Callback<String>() {
                                            @Override
                                            public void onSuccess(@NonNull String responseBody) {
                                                PostDetailBean bean = JSON.parseObject(responseBody, PostDetailBean.class);
                                                // Keeps the value the list was built with, so a
                                                // change can be detected after this reply updates
                                                // hasGonggao.
                                                final boolean hadGonggao = hasGonggao;
                                                PostDetailBean.DataDTO postDetailData = bean.getData();
                                                if (postDetailData == null) {
                                                    hasGonggao = false;
                                                    str_gonggao2 = "暂无公告";
                                                } else {
                                                    // The notice text is the post title, or else the
                                                    // post's HTML content reduced to plain text by
                                                    // Jsoup. If both are empty, one "[图片]" is added per
                                                    // picture and one "[视频]" per video; 2 pictures and 1
                                                    // video give "[图片][图片][视频]".
                                                    StringBuffer stringBuffer = new StringBuffer();
                                                    if (!TextUtils.isEmpty(postDetailData.getTitle())) {
                                                        stringBuffer.append(postDetailData.getTitle());
                                                    } else {
                                                        org.jsoup.nodes.Document doc = Jsoup.parse(postDetailData.getContent() == null ? "" : postDetailData.getContent());
                                                        stringBuffer.append(doc.text());
                                                    }

                                                    if (TextUtils.isEmpty(stringBuffer.toString())) {
                                                        if (postDetailData.getPiclist() != null && postDetailData.getPiclist().size() > 0) {
                                                            for (int x1 = 0; x1 < postDetailData.getPiclist().size(); x1++) {
                                                                stringBuffer.append("[图片]");
                                                            }
                                                        }
                                                        if (postDetailData.getVideoList() != null && postDetailData.getVideoList().size() > 0) {
                                                            for (int x1 = 0; x1 < postDetailData.getVideoList().size(); x1++) {
                                                                stringBuffer.append("[视频]");
                                                            }
                                                        }
                                                    }
                                                    if (TextUtils.isEmpty(stringBuffer.toString())) {
                                                        hasGonggao = false;
                                                        str_gonggao2 = "暂无公告";
                                                    } else {
                                                        hasGonggao = true;
                                                        str_gonggao2 = stringBuffer.toString();
                                                    }
                                                }
                                                // Adjusts only a list that is already built; an
                                                // empty list is built later from the current flag.
                                                // Example: the list was built with one top row; the
                                                // post has text, so a row is inserted at 0 and
                                                // ziSize goes from 1 to 2, making positions 0 and 1
                                                // the notice and the card.
                                                if (hasGonggao != hadGonggao && allData.size() > 0) {
                                                    // When the notice turns on or off late, the notice
                                                    // row is added at or removed from the top.
                                                    if (hasGonggao) {
                                                        allData.add(0, new Directory("0"));
                                                        ziSize++;
                                                    } else {
                                                        allData.remove(0);
                                                        ziSize--;
                                                    }
                                                }
                                                // Rebinds in every case, so the notice row shows the
                                                // new str_gonggao2.
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFail() {
                                                showCustomToast("请求失败");
                                            }
                                        });
                                    }
                                    // str_gonggao2 was cleared just above, so hasGonggao normally
                                    // follows whether ggnr is blank after trimming; a ggnr of "  "
                                    // gives false.
                                    if (str_gonggao2.trim().equals("")) {
                                        if (str_gonggao1.trim().equals("")) {
                                            hasGonggao = false;
                                        }else {
                                            hasGonggao = true;
                                        }
                                    } else {
                                        hasGonggao = true;
                                    }


                                } else {
                                    str_gonggao1 = "暂无公告";
                                    // No ggnr means no notice row; the list starts with the card
                                    // alone.
                                    hasGonggao = false;
                                }
                                //判断社区确实加载自带头像
                                if (bean.getData().getAppSqSyVO().getHeadUrl() != null) {
                                    if (bean.getData().getAppSqSyVO().getGfsq() != null && bean.getData().getAppSqSyVO().getGfsq().equals("1")) {
                                        str_gfsq = bean.getData().getAppSqSyVO().getGfsq();
                                        Glide.with(getApplicationContext())
                                                .load(bean.getData().getAppSqSyVO().getHeadUrl())
                                                .placeholder(R.mipmap.the_one_shequ_guanfang)
                                                .error(R.mipmap.the_one_shequ_guanfang)
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                .apply(requestOptions)
                                                .into(imgIcon);
                                    }
                                    if (bean.getData().getAppSqSyVO().getGfsq() != null && bean.getData().getAppSqSyVO().getGfsq().equals("0")) {
                                        str_gfsq = bean.getData().getAppSqSyVO().getGfsq();
                                        Glide.with(getApplicationContext())
                                                .load(bean.getData().getAppSqSyVO().getHeadUrl())
                                                .placeholder(R.mipmap.mine_communityicon)
                                                .error(R.mipmap.mine_communityicon)
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                .apply(requestOptions)
                                                .into(imgIcon);
                                    }

                                }


                                //设置社区名称
                                tx_offical_name.setText(bean.getData().getAppSqSyVO().getSqname());
                                // Stored even when null; the plaza card and the join flow pass
                                // these on.
                                gfsq = bean.getData().getAppSqSyVO().getGfsq();
                                sqHeadUrl = bean.getData().getAppSqSyVO().getHeadUrl();
                            }

                            //设置底部用户头像是1个或2个或3个或多个 判断是否加载
                            if (bean.getData().getAppSqSyVO() != null && bean.getData().getAppSqSyVO().getCygs() != null) {

                                // One member: only the first avatar, with the other two hidden.
                                if (bean.getData().getAppSqSyVO().getCygs().equals("1")) {
                                    icone2.setVisibility(View.GONE);
                                    icone3.setVisibility(View.GONE);
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 0) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl())
                                                .apply(options)
                                                .into(icone1);
                                    }
                                }

                                // Two members: the first two avatars show and the third is hidden.
                                if (bean.getData().getAppSqSyVO().getCygs().equals("2")) {
                                    icone2.setVisibility(View.VISIBLE);
                                    icone3.setVisibility(View.GONE);
                                    //设置第一个图
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 0) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl())
                                                .apply(options)
                                                .into(icone1);
                                    }
                                    //设置第二个图
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 1) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(1).getGrheadurl())
                                                .apply(options)
                                                .into(icone2);
                                    }
                                }

                                // "3" or any number above 3 shows all three avatars; "12" shows
                                // three avatars and the text "12成员". A count such as "0" matches
                                // no branch and keeps the earlier visibility.
                                if (bean.getData().getAppSqSyVO().getCygs().equals("3") || Integer.valueOf(bean.getData().getAppSqSyVO().getCygs()) > 3) {
                                    icone2.setVisibility(View.VISIBLE);
                                    icone3.setVisibility(View.VISIBLE);
                                    //设置第一个图
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 0) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl())
                                                .apply(options)
                                                .into(icone1);
                                    }
                                    //设置第二个图
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 1) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(1).getGrheadurl())
                                                .apply(options)
                                                .into(icone2);
                                    }
                                    if (bean.getData().getAppSqSyVO().getCylb() != null && bean.getData().getAppSqSyVO().getCylb().size() > 2) {
                                        //用于加载图片
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.mipmap.icon_img1)
                                                .error(R.mipmap.icon_img1)
                                                .circleCrop();
                                        Glide.with(CommunityDetailActivity.this)
                                                .load(bean.getData().getAppSqSyVO().getCylb().get(2).getGrheadurl())
                                                .apply(options)
                                                .into(icone3);
                                    }
                                }
                                // The count text is the raw cygs string followed by the member
                                // suffix.
                                tx_offical_numbers.setText(bean.getData().getAppSqSyVO().getCygs()+"成员");

                            }
                            if (bean.getData().getAppSqSyVO() != null) {
                                bean.getData().getAppSqSyVO().getGgnr();
                            }
                        }
                        if (bean.getData() != null) {
                            // Role fields default to "" when missing; the notice binding compares
                            // them against "1" to "5" and "0"/"1".
                            if (bean.getData().getAppSfzListMenuMaxRole() != null) {
                                if (bean.getData().getAppSfzListMenuMaxRole().getRemark() != null) {
                                    str_remarke = bean.getData().getAppSfzListMenuMaxRole().getRemark();
                                } else {
                                    str_remarke = "";
                                }
                                if (bean.getData().getAppSfzListMenuMaxRole().getEssence() != null) {
                                    str_essence = bean.getData().getAppSfzListMenuMaxRole().getEssence();
                                } else {
                                    str_essence = "";
                                }
                                if (bean.getData().getAppSfzListMenuMaxRole().getGlobal() != null) {
                                    str_global = bean.getData().getAppSfzListMenuMaxRole().getGlobal();
                                } else {
                                    str_global = "";
                                }
                            }
                        }
                    }
                }

                if (response != null) {
                    AllMessageForCommunityBean bean = JSON.toJavaObject(JSONObject.parseObject(response),
                            AllMessageForCommunityBean.class);
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (bean.getData().getAppSfzListMenuMaxRole() != null) {
                                if (bean.getData().getAppSfzListMenuMaxRole().getRemark() != null) {
                                    str_remarke = bean.getData().getAppSfzListMenuMaxRole().getRemark();
                                } else {
                                    str_remarke = "";
                                }
                            }
                        }
                    }
                }


                if (response != null) {
                    AllMessageForCommunityBean bean = JSON.toJavaObject(JSONObject.parseObject(response),
                            AllMessageForCommunityBean.class);
                    // The list is built only when the response has the sub-community data. Without
                    // it, allData stays as cleared above.
                    if (bean != null && bean.getData() != null && bean.getData().getAppSqVO() != null) {

                        // The top rows are ids "0" and "1" with a notice and a single "0" without.
                        // getItemViewType assigns them the notice and card types by position, not
                        // by these ids.
                        if (hasGonggao) {
                            for (int i = 0; i < 2; i++) {
                                Directory directory = new Directory("" + i);
                                allData.add(directory);
                                ziSize++;
                            }
                        }
                        if (!hasGonggao) {
                            Directory directory = new Directory("0");
                            allData.add(directory);
                            ziSize++;
                        }


                        if (bean.getData().getAppSqVO() != null) {
                            // No records: only the top rows are shown.
                            if (bean.getData().getAppSqVO().getRecords().size() == 0) {
                                adapter.notifyDataSetChanged();
                                return;
                            } else {
                                // First pass: each record's direct sub-communities become
                                // non-group rows counted in ziSize. A null name gets a placeholder
                                // and no description; a null id leaves zsqid as "".
                                for (int i = 0; i < bean.getData().getAppSqVO().getRecords().size(); i++) {
                                    if (bean.getData().getAppSqVO().getRecords().get(i).getZsqlist() != null && bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().size() > 0) {
                                        for (int j = 0; j < bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().size(); j++) {
                                            Directory directory = new Directory("");
                                            directory.isGroup = false;
                                            if (bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().get(j).getSqname() != null) {
                                                directory.setName(bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().get(j).getSqname());
                                                directory.setMrms(bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().get(j).getMrms());
                                            } else {
                                                directory.setName("子社区1");
                                            }
                                            if (bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().get(j).getZsqid() != null) {
                                                String getZSqId = bean.getData().getAppSqVO().getRecords().get(i).getZsqlist().get(j).getZsqid();
                                                directory.setZsqid(getZSqId);
                                                // The sub-community id is stored as both zsqid and
                                                // the general id.
                                                directory.setId(getZSqId);
                                            } else {
                                                directory.setZsqid("");
                                            }
                                            ziSize++;
                                            allData.add(directory);
                                        }
                                    }
                                }
                                // The second pass runs after all direct sub-communities, so groups
                                // always appear below them. Each group takes sqid and fzid from
                                // its enclosing record plus the current role remark. Groups are
                                // not counted in ziSize because getItemCount counts them itself.
                                for (int i = 0; i < bean.getData().getAppSqVO().getRecords().size(); i++) {
                                    if (bean.getData().getAppSqVO().getRecords().get(i).getFzlist() != null && bean.getData().getAppSqVO().getRecords().get(i).getFzlist().size() > 0) {

                                        for (int j = 0; j < bean.getData().getAppSqVO().getRecords().get(i).getFzlist().size(); j++) {
                                            Directory directory = new Directory("");
                                            if (bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getName() != null) {
                                                directory.setName(bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getName());
                                            }
                                            if (bean.getData().getAppSqVO().getRecords().get(i).getSqid() != null) {
                                                directory.setSqid(bean.getData().getAppSqVO().getRecords().get(i).getSqid());
                                                directory.setId(bean.getData().getAppSqVO().getRecords().get(i).getSqid());
                                            }
                                            if (bean.getData().getAppSqVO().getRecords().get(i).getFzid() != null) {
                                                directory.setFzid(bean.getData().getAppSqVO().getRecords().get(i).getFzid());
                                            }
                                            directory.setRemark(str_remarke);
                                            directory.isGroup = true;
                                            allData.add(directory);

                                            //收集分组下的子社区

                                            List<Directory> children = new ArrayList<>();
                                            // Each child is kept in the group's children list.
                                            // Expand and fold work on that list.
                                            for (int k = 0; k < bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().size(); k++) {
                                                // Children are not added to allData here; they
                                                // appear only when the group is expanded. Null
                                                // names, descriptions and ids get "子社区3", "子社区5" and
                                                // "", and every child is a non-group row.
                                                Directory direitem = new Directory("");
                                                if (bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getSqname() != null) {
                                                    direitem.setName(bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getSqname());
                                                    direitem.isGroup = false;
                                                } else {
                                                    direitem.setName("子社区3");
                                                    direitem.isGroup = false;
                                                }
                                                if (bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getZsqid() != null) {
                                                    direitem.setZsqid(bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getZsqid());
                                                    direitem.setId(bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getZsqid());
                                                    direitem.isGroup = false;
                                                } else {
                                                    direitem.setZsqid("");
                                                    direitem.isGroup = false;
                                                }
                                                if (bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getMrms() != null) {
                                                    direitem.setMrms(bean.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(k).getMrms());
                                                    direitem.isGroup = false;
                                                } else {
                                                    direitem.setMrms("子社区5");
                                                    direitem.isGroup = false;
                                                }
                                                children.add(direitem);
                                            }
                                            directory.setChildren(children);
                                        }
                                    }
                                }
                            }
                        }
                        // One notify after the whole list is built; the counts and view types are
                        // read afresh from allData.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {
                // On failure only a toast appears, and the list and header keep their previous
                // contents.
                Toast.makeText(CommunityDetailActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends the join request. On code "200" with a status, the status decides: "1" opens the
     * sub-community returned in the reply and closes this screen; "0" posts the community id and
     * closes; "2" shows the closed-community message. Any other status does nothing.
     */
    public void requestJoin(String url, Boolean showDialog, String dialogMsg, Boolean useCache, Boolean
            notifyCacheSuccess, Map<String, Object> mapData) {
        HttpUtil.getDataFromNet(Model.URL + url, showDialog, dialogMsg, useCache, notifyCacheSuccess, mapData, new Callback<String>() {

            @Override
            public void onSuccess(@NonNull String response) {
                // The join reply carries no rows, so the list is left as it is.
                if (response != null) {
                    AllMessageForCommunityBean bean = JSON.toJavaObject(JSONObject.parseObject(response),
                            AllMessageForCommunityBean.class);
                    if (bean != null) {
                        if (bean.getCode() != null && bean.getCode().equals("200")) {
                            if (bean.getData().getStatus() != null) {
                                if (bean.getData().getStatus() != null) {
                                    str_status = bean.getData().getStatus();
                                }
                                if (bean.getData().getSqName() != null) {
                                    sqName = bean.getData().getSqName();
                                }
                                if (bean.getData().getZsqId() != null) {
                                    zsqId = bean.getData().getZsqId();
                                }
                                if (bean.getData().getZsqName() != null) {
                                    zsqName = bean.getData().getZsqName();
                                }
                                //判断加入状态进行操作
                                if (str_status.equals("1")) {
                                    // The event goes out before the new screen starts; this
                                    // activity's own subscriber also reacts to it.
                                    EventBus.getDefault().post(new MessageEvent(str_offical_iid));
                                    Intent intent = new Intent(CommunityDetailActivity.this, SubCommonActivity.class);
                                    intent.putExtra("title", zsqName);
                                    intent.putExtra("zsq_iiid", zsqId);
                                    // The header's community type and head URL go along so the
                                    // next screen can show them.
                                    intent.putExtra("gfsq", gfsq);
                                    intent.putExtra("sqHead", sqHeadUrl);
                                    intent.putExtra("isFromSearch", true);
                                    intent.putExtra("sqIdForPlaza", str_offical_iid);
                                    startActivity(intent);
                                    finish();
                                }
                                if (str_status.equals("0")) {
                                    EventBus.getDefault().post(new MessageEvent(str_offical_iid));
                                    finish();
                                }

                                if (str_status.equals("2")) {
                                    showCustomToast("社区暂不允许人员加入");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommunityDetailActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Removes the global notice. On code "200" it shows a toast and reloads the whole page, which
     * clears and rebuilds the list and fetches the notice again.
     */
    public void requestRemoveGlobal(String url, Boolean showDialog, String dialogMsg, Boolean useCache, Boolean
            notifyCacheSuccess, Map<String, Object> mapData) {
        HttpUtil.getDataFromNet(Model.URL + url, showDialog, dialogMsg, useCache, notifyCacheSuccess, mapData, new Callback<String>() {

            @Override
            public void onSuccess(@NonNull String response) {
                if (response != null) {
                    AllMessageForCommunityBean bean = JSON.toJavaObject(JSONObject.parseObject(response),
                            AllMessageForCommunityBean.class);
                    if (bean != null) {
                        if (bean.getCode() != null && bean.getCode().equals("200")) {
                            showCustomToast("移除公告成功");
                            requestGetCommunityForAll(str_url_All, false, "", false, false, theMapSecm);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(CommunityDetailActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Decides from the cover's pixels whether the header text and back icon should be white or
     * dark.
     */
    private void adjustTextColorByBrightness(Bitmap bitmap) {
        int[] histogram = new int[256];
        for (int i = 0; i < 256; i++) {
            histogram[i] = 0;
        }

        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int color = bitmap.getPixel(x, y);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // Weighted brightness from 0 to 255, because the weights sum to 1: white gives
                // 255, and pure red gives sqrt(65025 × 0.299) ≈ 139.
                int brightness = (int) Math.sqrt(r * r * .299 + g * g * .587 + b * b * .114);
                histogram[brightness]++;
            }
        }

        int totalPixels = bitmap.getWidth() * bitmap.getHeight();
        int countLowBrightness = 0;
        // Counts the pixels whose brightness is below 200.
        for (int i = 0; i < 200; i++) {
            countLowBrightness += histogram[i];
        }

        // true 表示图片偏暗，使用白色文字；false 使用深色文字
        boolean isLight = countLowBrightness > totalPixels * 0.5;
        // Example: 100 × 100 = 10000 pixels with 6000 below 200; 6000 > 5000 gives white text and
        // the white back icon. Exactly 5000 gives dark ones.
        if (isLight){
            tx_offical_name.setTextColor(getResources().getColor(R.color.white));
            tx_offical_numbers.setTextColor(getResources().getColor(R.color.white));
            imgBack.setBackground(getResources().getDrawable(R.mipmap.ic_backwhite));
        }else {
            tx_offical_name.setTextColor(getResources().getColor(R.color.text_level_one));
            tx_offical_numbers.setTextColor(getResources().getColor(R.color.text_level_one));
            imgBack.setBackground(getResources().getDrawable(R.mipmap.ic_back));
        }

    }

    /**
     * Binds the four row kinds from allData. The group rows expand and collapse by inserting their
     * children into allData or removing them.
     */
    class IdentityAdpterX extends RecyclerView.Adapter<IdentityAdpterX.ViewHholder> {
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 3 gets the notice layout, 2 the card, 0 the group; any other type, in practice
            // 1, gets the sub-community layout.
            if (viewType == ViewHholder.NOTICE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1_offical_item0, parent, false);
                NoticeHolder holder = new NoticeHolder(v);
                return holder;
            }
            if (viewType == ViewHholder.CARD) {
                View v = LayoutInflater.from(CommunityDetailActivity.this).inflate(R.layout.fragment1_offical_item2, parent, false);
                CardHolder holder = new CardHolder(v);
                return holder;
            }
            if (viewType == ViewHholder.OFFICE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_chapter, parent, false);
                SureHolder holder = new SureHolder(v);
                return holder;
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_layout, parent, false);
                ChoiceHolder holder = new ChoiceHolder(v);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {

            // A group row. The click reads the position when it happens, so it stays right after
            // rows above were inserted or removed.
            if (holder instanceof SureHolder) {
                holder.reonclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Directory d = allData.get(holder.getAbsoluteAdapterPosition());
                        //这里是点击时候改变mark 进行判断 展开或折叠
                        d.folded = !d.folded;


                        // 平铺孩子数据
                        if (d.folded) {
                            // 展开是将孩子数据统一插入父目录后
                            for (int i = 0; i < d.children.size(); i++) {
                                // Children go right after the group in order; a group at position
                                // 4 with 3 children puts them at 5, 6 and 7.
                                allData.add(holder.getAbsoluteAdapterPosition() + 1 + i, d.children.get(i));
                            }
                        } else {
                            // 折叠时将孩子目录数据全部移除
                            allData.removeAll(d.children);
                        }
                        // getItemCount recounts from the folded flags, so the count follows the
                        // new list.
                        adapter.notifyDataSetChanged(); //adapter数据更新

                    }

                });
                holder.tvName1.setText(allData.get(position).getName());
                holder.tvName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


            }

            // A sub-community row opens SubCommonActivity with its id and name, the stored type
            // flag and the header's community name.
            if (holder instanceof ChoiceHolder) {
                holder.re_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommunityDetailActivity.this, SubCommonActivity.class);
                        intent.putExtra("zsq_iiid", allData.get(holder.getAbsoluteAdapterPosition()).getZsqid());
                        intent.putExtra("title", allData.get(holder.getAbsoluteAdapterPosition()).getName());
                        intent.putExtra("gfsq", str_gfsq);
                        if (tx_offical_name != null) {
                            intent.putExtra("sqName", tx_offical_name.getText());
                        }
                        startActivity(intent);
                    }
                });


                holder.tvName2.setText(allData.get(position).getName());
                holder.tvName2x.setText(allData.get(position).getMrms());
                holder.tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The card opens the same screen in plaza mode (dataType 2) for this community.
            if (holder instanceof CardHolder) {
                holder.cardLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(CommunityDetailActivity.this, SubCommonActivity.class);
                    intent.putExtra("title", "帖子广场");
                    intent.putExtra("gfsq", gfsq);
                    intent.putExtra("sqHead", sqHeadUrl);
                    intent.putExtra("isFromSearch", true);
                    intent.putExtra("sqIdForPlaza", str_offical_iid);
                    intent.putExtra("dataType", 2);
                    startActivity(intent);
                });
            }
            // With no notice post, the text from ggnr is shown; with one, the text built from the
            // post.
            if (holder instanceof NoticeHolder) {
                if (str_globalPostId.equals("")) {
                    holder.txGonggao.setText(str_gonggao1);
                }
                if (!str_globalPostId.equals("")) {
                    holder.txGonggao.setText(str_gonggao2);
                }
                //根据用户身份决定是否可以清除公告
                if (str_globalPostId.equals("")) {
                    if (str_remarke.equals("4") || str_remarke.equals("5")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_global.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_global.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("3") && str_global.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("3") && str_global.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                }
                // With a notice post, the essence flag decides for roles "2" and "3" instead of
                // global.
                if (!str_globalPostId.equals("")) {
                    if (str_remarke.equals("4") || str_remarke.equals("5")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_essence.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_essence.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("3") && str_essence.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("3") && str_essence.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                }
                holder.imgClearGonggao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击移除公告
                        requestRemoveGlobal(str_removeGolbal + str_shared_sqid, true, "", false, false, theMapSecm);
                    }
                });
                holder.linNotice_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a post, the announcement screen opens with ggFlag as "yes" or
                        // "no"; with one, the post opens in notice mode.
                        if (str_globalPostId.equals("")) {
                            Intent intent = new Intent(CommunityDetailActivity.this, CommunityGlobalAnnouncementActivity.class);
                            if (ggFlag == 0) {
                                intent.putExtra("ggFlag", "yes");
                            }
                            if (ggFlag == 1) {
                                intent.putExtra("ggFlag", "no");
                            }
                            startActivity(intent);
                        }
                        if (!str_globalPostId.equals("")) {
                            Intent intent = new Intent(CommunityDetailActivity.this, PostDetailActivity.class);
                            intent.putExtra("tzId", str_globalPostId);
                            intent.putExtra("notice", true);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {

            // 0 分组  1 子社区  2 帖子广场卡片  3 公告
            if (hasGonggao && position == 0) {
                return ViewHholder.NOTICE;
            }
            if (hasGonggao && position == 1) {
                return ViewHholder.CARD;
            }

            if (!hasGonggao && position == 0) {
                return ViewHholder.CARD;
            }


            if (allData.get(position).isGroup) {
                return ViewHholder.OFFICE;
            } else {
                return ViewHholder.IDENTITY;
            }
        }

        @Override
        public int getItemCount() {
            // Groups, plus the children of expanded groups, plus ziSize, which covers every other
            // row; so this equals allData.size(). Example: notice, card, 2 sub-communities and 1
            // group give 1 + 4 = 5; expanding its 3 children gives 1 + 3 + 4 = 8.
            if (allData.size() > 0) {
                int days = 0;
                for (int i = 0; i < allData.size(); i++) {
                    if (allData.get(i).isGroup) {
                        days++;
                        //如果该分组已展开，则计入孩子数量
                        if (allData.get(i).folded) {
                            for (int j = 0; j < allData.get(i).getChildren().size(); j++) {
                                days++;
                            }
                        }
                    }
                }
                return days  + ziSize;
            }
            return 0;
        }


        /**
         * Declares the views of every row kind; each subclass fills only its own and leaves the
         * rest null, which is why binding checks the holder type first.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            RelativeLayout reonclick;
            RelativeLayout cardLayout;
            ImageView img_choice;
            TextView tvName1, tvName2, tvName2x, txGonggao;
            LinearLayout re_all;
            LinearLayout linNotice_all, imgClearGonggao;
            /**
             * View-type codes: 0 group, 1 sub-community, 2 plaza card, 3 notice.
             */
            static final int IDENTITY = 1;
            static final int OFFICE = 0;
            static final int CARD = 2;
            static final int NOTICE = 3;

            public ViewHholder(@NonNull View itemView) {
                super(itemView);

            }
        }

        class SureHolder extends ViewHholder {

            public SureHolder(@NonNull View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.id_tv_parent);
                reonclick = itemView.findViewById(R.id.all_re_fortuwen);
            }
        }

        class ChoiceHolder extends ViewHholder {
            public ChoiceHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.tv_name_from_child_create);
                tvName2x = itemView.findViewById(R.id.tv_content_from_child_Create);
                re_all = itemView.findViewById(R.id.layout_child);
            }
        }

        class CardHolder extends ViewHholder {

            public CardHolder(@NonNull View itemView) {
                super(itemView);
                cardLayout = itemView.findViewById(R.id.jump_to_postSqure);
            }
        }

        class NoticeHolder extends ViewHholder {

            public NoticeHolder(@NonNull View itemView) {
                super(itemView);
                txGonggao = itemView.findViewById(R.id.thegonggao);
                linNotice_all = itemView.findViewById(R.id.msg_qff1_notice_lin);
                imgClearGonggao = itemView.findViewById(R.id.thegonggao_clear);

            }
        }
    }

}
