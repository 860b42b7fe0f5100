/*
 * Shows a scrollable post feed for one of three sources picked by the "dataType" intent extra (1,
 * 2 or 3), along with a header, a pinned-post list, posting controls and a bottom-sheet comment
 * panel. initView reads the extras and wires every view. onStart registers with EventBus and, for
 * dataType 1, asks the server whether to show the management icon. onResume calls getList with the
 * field e, which selects the tab or sort order, and each response goes to initList, which installs
 * a fresh SubCommonAdapter. A finished post arrives through onActivityResult or a MessageWrap
 * event, which fills result and from and starts a handler-driven progress loop. That loop calls
 * addPost at 100 and then reloads the feed.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.eventsbus.MessageWrap;
import com.example.yyt_community_plugin.activity.square.comment.CommentDialogSingleAdapter;
import com.example.yyt_community_plugin.activity.square.comment.FirstLevelBean;
import com.example.yyt_community_plugin.activity.square.comment.InputTextMsgDialog;
import com.example.yyt_community_plugin.activity.square.comment.RecyclerViewUtil;
import com.example.yyt_community_plugin.activity.square.comment.SecondLevelBean;
import com.example.yyt_community_plugin.activity.square.comment.SoftKeyBoardListener;
import com.example.yyt_community_plugin.activity.square.comment.VerticalCommentLayout;
import com.example.yyt_community_plugin.activity.square.popup.ChatPopup;
import com.example.yyt_community_plugin.activity.square.popup.CustomDialogPopup;
import com.example.yyt_community_plugin.activity.subcommunity.ManagementSubCommunityActivity;
import com.example.yyt_community_plugin.adapter.SubCommonAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SubPostBean;
import com.example.yyt_community_plugin.bean.ZDBean;
import com.example.yyt_community_plugin.bean.ZanNum;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.example.yyt_community_plugin.util.MessageEvent;
import com.example.yyt_community_plugin.util.ProgressDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavan.yyt.util.ApkUtil;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wjx.android.ninegridview.adapter.NineGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.jsoup.Jsoup;

/**
 * Implements the comment-layout callbacks for second-level comments in the bottom sheet, and the
 * load-more callback that bottomSheetAdapter triggers when rv_dialog_lists reaches its end.
 */
public class SubCommonActivity extends BAty implements VerticalCommentLayout.CommentItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView listView;
    private ImageView menuImage;
    private ListView zdLv;
    private RelativeLayout post_layout;
    private ImageView head;
    private CommonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView titleTv;
    /**
     * Filled from the "zsq_iiid" extra in initView, with a fixed fallback id when the extra is
     * absent. It is used as a URL path segment in getList and getZdList, and as the "sqid" or
     * "zsqid" parameter in posting and permission requests.
     */
    private java.lang.String zsqid = "";
    /**
     * Selector passed into getList and reused by refresh, onResume and addPost. It starts at 0 for
     * dataType 3 and 1 otherwise, and the radio listeners in initTitle rewrite it before each
     * reload.
     */
    int e = 1;
    ImageView img_menu_managment;
    /**
     * Request map shared by getList, getZdList and joinSocial. getList clears it first and fills
     * it only for dataType 3, so for dataType 1 and 2 the other two send it empty.
     */
    private Map<java.lang.String, Object> map = new HashMap<>();
    private int size = 0;
    private TextView progress_txt;
    private ProgressBar progressBar;
    private TextView cancel;
    private Button btn_post;
    private RelativeLayout list_layout;
    private View squareEmptyView;
    private ImageView postTopicIV;
    private SubCommonAdapter subCommonAdapter;
    private RecyclerView rv_dialog_lists;
    private LinearLayout titleOther;
    private FrameLayout titleMine;
    private TextView tvJoin, tvJoinForShare;
    private RadioGroup radio;
    private RadioButton rbTitleTopic;
    private RadioButton rbTitlePraise;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Millisecond spans built from one another: minute 60,000, hour 3,600,000, day 86,400,000;
     * month uses 31 days and year uses 12 such months, which is 372 days.
     */
    private static final long minute = 60 * 1000, hour = 60 * minute, day = 24 * hour, month = 31 * day, year = 12 * month;
    /**
     * Top of the comment view that opened the input dialog. The list scrolls by this amount when
     * the dialog opens and by its negative when the dialog's dismiss callback fires, so the two
     * moves cancel out.
     */
    private int offsetY;
    private RecyclerViewUtil mRecyclerViewUtil;
    private CommentDialogSingleAdapter bottomSheetAdapter;
    private BottomSheetDialog bottomSheetDialog;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Last offset reported by the bottom sheet's onSlide. The settling handler dismisses the sheet
     * when this value is at or below -0.28.
     */
    public float slideOffset1 = 0;

    /**
     * Callback that zan uses to hand back the e it sent and the like count returned by the server.
     */
    interface ZanState {
        void zanSuccess(int e, int num);
    }

    private int REQUEST_POST_CODE = 101;
    private int REQUEST_CW_POST_CODE = 102;
    /**
     * Either "result" (set by onActivityResult) or "cwResult" (set by onGetMessage). addPost uses
     * it to choose between the short-post and long-post endpoints.
     */
    private java.lang.String from = "";

    /**
     * Parameters for the identity check in onStart. The same map is reused on every start, and its
     * three keys are overwritten each time.
     */
    Map<java.lang.String, Object> theMap = new HashMap<>();
    /**
     * Post payload taken from the PostActivity result extras or from a MessageWrap event, and read
     * key by key in addPost.
     */
    HashMap<java.lang.String, Object> result;
    java.lang.String str_url_higiest = Model.getUrlgetIdentityHighestLimit();
    private int dataType = 1;//1 社群 2广场 3我的
    /**
     * Reset to false at the start of getSeeAndSpeak and set true only by its response. Both post
     * buttons check it before opening PostActivity, so until that response arrives they only show
     * a toast.
     */
    private Boolean hasPostTopicRight = false;
    /**
     * Starts true, so initTitle's join-button branch does not run on the first build. The dataType
     * 2 branch of getList replaces it with the server's "join" flag, and joinSocial sets it back
     * to true on success.
     */
    private boolean isJoinSocial = true;
    private boolean isPlazaFromShare = false;
    /**
     * When non-empty, replaces str_shared_sqid as the "sqid" in every request and in the adapter.
     */
    private java.lang.String sqIdForPlaza = "";//广场的
    java.lang.String str_get_offId;
    java.lang.String str_zsqIId;
    /**
     * Set when a post comes back, so the onResume that follows skips the reload and leaves the
     * progress loop to refresh the list through addPost. The first step of the loop clears it.
     */
    boolean backFromPost = false;
    private java.lang.String content = "我听见你的声音，有种特别的感觉。让我不断想，不敢再忘记你。如果真的有一天，爱情理想会实现，我会加倍努力好好对你，永远不改变";

    /**
     * Lets a caller suppress the reload of the next onResume only, because onResume resets the
     * flag every time it runs.
     */
    public void setResumeNotLoad(boolean resumeNotLoad) {
        this.resumeNotLoad = resumeNotLoad;
    }

    private boolean resumeNotLoad = false;

    /**
     * Reloads the feed with the current e unless a post is in progress or a skip was requested.
     * For dataType 3 it refreshes the praise count only while that tab label is still the bare
     * text with no count. For dataType 1 it also reloads the pinned list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!backFromPost && !resumeNotLoad) {
            getList(e);
            if (dataType == 3 && rbTitlePraise.getText().equals("赞过"))
                getPraiseCount();
            if (dataType == 1)
                getZdList();
        }

        resumeNotLoad = false;
    }

    /**
     * The isRegistered guard matters because initView registers too, and EventBus rejects a second
     * registration of the same subscriber. The identity check runs only for dataType 1, and the
     * message-read update runs on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (dataType == 1) {
            // Same sqid choice as elsewhere: the plaza id from the intent if present, otherwise
            // the shared one.
            if (!TextUtils.isEmpty(sqIdForPlaza)) {
                theMap.put("sqid", sqIdForPlaza);
            } else {
                theMap.put("sqid", str_shared_sqid);
            }
            theMap.put("userid", str_shared_userId);
            theMap.put("zsqid", zsqid);
            requestCheckDevOfficalLimitAddMembers(str_url_higiest, false, "", false, false, theMap);
        }
        updateMessageStatus();
    }

    //根据身份权限决定是否显示管理按钮
    void requestCheckDevOfficalLimitAddMembers(java.lang.String url, Boolean isGet, java.lang.String shop, Boolean mini, Boolean form, Map<java.lang.String, Object> params) {
        // Can only reveal img_menu_managment, never hide it, because initView hides it once up
        // front. Which of remark, manageSfz and manageZsqfz combinations show it follows the
        // branches below. For example, remark "2" with manageSfz "1" and manageZsqfz "0" shows it,
        // while "0" and "0" leaves it hidden. A null response, bean, data or remark changes
        // nothing.
        HttpUtil.getDataFromNet(Model.URL + url, isGet, shop, mini, form, params, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                if (s != null) {
                    AllMessageForCommunityBeanData bean = JSON.toJavaObject(JSONObject.parseObject(s), AllMessageForCommunityBeanData.class);
                    if (bean != null && bean.getData() != null && bean.getData().getRemark() != null) {
                        java.lang.String remark = bean.getData().getRemark();
                        java.lang.String manageZsqfz = bean.getData().getManageZsqfz();
                        if (remark.equals("5")) {
                            img_menu_managment.setVisibility(View.VISIBLE);
                        }
                        if (remark.equals("4")) {
                            img_menu_managment.setVisibility(View.VISIBLE);
                        }
                        // For remark "3", any non-null manageZsqfz is enough, whatever its value.
                        if (remark.equals("3") && manageZsqfz != null) {
                            img_menu_managment.setVisibility(View.VISIBLE);
                        }
                        if (remark.equals("2")) {
                            // For remark "2" the icon shows when at least one of the two flags is
                            // "1" and the other is "0" or "1". Any other value, including null,
                            // leaves it hidden.
                            java.lang.String manageSfz = bean.getData().getManageSfz();
                            java.lang.String manageZsqfzOfMember = bean.getData().getManageZsqfz();
                            if ("1".equals(manageSfz) && "0".equals(manageZsqfzOfMember)) {
                                img_menu_managment.setVisibility(View.VISIBLE);
                            }
                            if ("1".equals(manageZsqfzOfMember) && "0".equals(manageSfz)) {
                                img_menu_managment.setVisibility(View.VISIBLE);
                            }
                            if ("1".equals(manageSfz) && "1".equals(manageZsqfzOfMember)) {
                                img_menu_managment.setVisibility(View.VISIBLE);
                            }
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
     * Marks messages as read for the current scope. dataType 1 sends zsqid as "sqid", dataType 2
     * sends the plaza or shared sqid, and dataType 3 sends nothing. Successful responses are
     * ignored, and only failures show a toast.
     */
    void updateMessageStatus() {
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("userid", str_shared_userId);
        if (dataType == 1) {
            map.put("sqid", zsqid);
            HttpUtil.getDataFromNet(Model.URL + Model.getUrlUpdateZsqMsgReadorNot(), true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }

                @Override
                public void onSuccess(java.lang.String s) {
                }
            });
        } else if (dataType == 2) {
            if (!TextUtils.isEmpty(sqIdForPlaza)) {
                map.put("sqid", sqIdForPlaza);
            } else {
                map.put("sqid", str_shared_sqid);
            }
            HttpUtil.getDataFromNet(Model.URL + Model.getUrlUpdateGuangchangMsgReadorNot(), true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }

                @Override
                public void onSuccess(java.lang.String s) {
                }
            });
        }
    }

    @Override
    public int initLayout() {
        return R.layout.acitivity_sub_square;
    }

    private ProgressDialog loadingDialog;

    /**
     * The subscription has no threadMode, so the handler runs on whichever thread posts the event.
     * The message "manageFromDelete" closes the screen, and any other non-null message becomes the
     * title text.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage() != null) {
            if (event.getMessage().equals("manageFromDelete")) {
                finish();
            }
            if (!event.getMessage().equals("manageFromDelete")) {
                titleTv.setText(event.getMessage());
            }
        }
    }

    /**
     * The order here matters. The extras must be read before e and the avatars are set up, and the
     * view fields that initTitle uses (menuImage, img_menu_managment, titleOther and the others)
     * must be assigned before initTitle runs.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataType = getIntent().getIntExtra("dataType", 1);
        titleStr = getIntent().getStringExtra("title");
        str_zsqIId = getIntent().getStringExtra("zsq_iiid");
        sqIdForPlaza = getIntent().getStringExtra("sqIdForPlaza");
        isPlazaFromShare = getIntent().getBooleanExtra("isPlazaFromShare", false);
        if (null == titleStr) {
            titleStr = "";
        }
        img_menu_managment = (ImageView) findViewById(R.id.menuset_managment);
        img_menu_managment.setVisibility(View.GONE);
        img_menu_managment.setOnClickListener(v -> {
            Intent intent = new Intent(SubCommonActivity.this, ManagementSubCommunityActivity.class);
            intent.putExtra("title", titleStr);
            intent.putExtra("zsqid", str_zsqIId);
            startActivity(intent);
        });
        if (dataType == 3) {
            e = 0;
        } else {
            e = 1;
        }
        titleOther = (LinearLayout) f(R.id.title_other);
        titleMine = (FrameLayout) f(R.id.title_mine);
        tvJoin = (TextView) f(R.id.tv_join);
        tvJoinForShare = (TextView) f(R.id.tv_join_share);
        radio = (RadioGroup) f(R.id.radio_group);
        head = (ImageView) f(R.id.head);
        // The header avatar applies only to dataType 1 and 2. A search launch prefers the "sqHead"
        // extra, and other launches use str_shared_sqhead. Without an image, "gfsq" equal to "1"
        // picks the official icon and anything else picks the default one.
        if (dataType == 1 || dataType == 2) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().skipMemoryCache(true);
            if (getIntent().hasExtra("isFromSearch")) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("sqHead"))) {
                    Glide.with(context).load(getIntent().getStringExtra("sqHead")).apply(options).into(head);
                } else {
                    if ("1".equals(getIntent().getStringExtra("gfsq"))) {
                        head.setImageResource(R.mipmap.the_one_shequ_guanfang);
                    } else {
                        head.setImageResource(R.mipmap.mine_communityicon);
                    }
                }
            } else {
                if (TextUtils.isEmpty(str_shared_sqhead)) {
                    if ("1".equals(getIntent().getStringExtra("gfsq"))) {
                        head.setImageResource(R.mipmap.the_one_shequ_guanfang);
                    } else {
                        head.setImageResource(R.mipmap.mine_communityicon);
                    }
                } else {
                    Glide.with(context).load(str_shared_sqhead).apply(options).into(head);
                }
            }
        }
        // On this first call bottomSheetDialog is still null, so showSheetDialog only builds the
        // sheet and does not show it. Later calls would show the cached instance.
        showSheetDialog();
        mRecyclerViewUtil = new RecyclerViewUtil();
        zsqid = getIntent().getStringExtra("zsq_iiid");
        titleTv = (TextView) f(R.id.title);
        titleTv.setText("" + titleStr);
        // A missing "zsq_iiid" extra falls back to a fixed id, so URL building never concatenates
        // null.
        if (zsqid == null) {
            zsqid = "1705051372260581377";
        }
        Log.d(TAG, "initData: " + zsqid);
        listView = (RecyclerView) f(R.id.list_view);
        menuImage = (ImageView) f(R.id.menu);
        zdLv = (ListView) f(R.id.lv_zd);
        post_layout = (RelativeLayout) f(R.id.post_layout);
        // Hidden until a post starts, when onActivityResult or onGetMessage makes it visible for
        // the progress loop.
        post_layout.setVisibility(View.GONE);
        ImageView postAvatar = (ImageView) f(R.id.post_image);
        // Same avatar selection as the header, applied to the progress row's avatar for every
        // dataType.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).diskCacheStrategy(DiskCacheStrategy.ALL).circleCrop().skipMemoryCache(true);
        if (getIntent().hasExtra("isFromSearch")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("sqHead"))) {
                Glide.with(context).load(getIntent().getStringExtra("sqHead")).apply(options).into(postAvatar);
            } else {
                if ("1".equals(getIntent().getStringExtra("gfsq"))) {
                    postAvatar.setImageResource(R.mipmap.the_one_shequ_guanfang);
                } else {
                    postAvatar.setImageResource(R.mipmap.mine_communityicon);
                }
            }
        } else {
            if (TextUtils.isEmpty(str_shared_sqhead)) {
                if ("1".equals(getIntent().getStringExtra("gfsq"))) {
                    postAvatar.setImageResource(R.mipmap.the_one_shequ_guanfang);
                } else {
                    postAvatar.setImageResource(R.mipmap.mine_communityicon);
                }
            } else {
                Glide.with(context).load(str_shared_sqhead).apply(options).into(postAvatar);
            }
        }
        progress_txt = (TextView) f(R.id.progress_txt);
        progressBar = (ProgressBar) f(R.id.progressBar);
        cancel = (TextView) f(R.id.cancel);
        // Each dataType gets its own empty-state view, and getList, the loop and onActivityResult
        // toggle whichever one was picked here.
        if (dataType == 1) {
            squareEmptyView = f(R.id.square_empty);
        } else if (dataType == 2){
            squareEmptyView = f(R.id.square_empty_plaza);
        } else if (dataType == 3){
            squareEmptyView = f(R.id.square_empty_mine);
        }

        btn_post = (Button) f(R.id.btn_post);
        list_layout = (RelativeLayout) f(R.id.list_layout);
        // Created on the main thread with no explicit Looper, so the progress runnable posted to
        // it runs on the UI thread and can touch views directly. A message with what 1 hides the
        // progress row.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    post_layout.setVisibility(View.GONE);
                }
            }
        };

        progress = 0;
        subprogress = 0;
        // Opening the confirmation pauses the progress loop through clickCancelThroughPost. The
        // constructor's callback only clears that flag so the loop continues. The cancel listener
        // also sets interruptPostThread, so the next loop step resets the progress and drops the
        // post without sending it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancelThroughPost = true;
                CustomDialogPopup customDialogPopup = new CustomDialogPopup(SubCommonActivity.this,
                        "是否取消发表？", "是", "否", () -> {
                    clickCancelThroughPost = false;
                });
                customDialogPopup.setCancelListener(() -> {
                    interruptPostThread = true;
                    clickCancelThroughPost = false;
                });
                new XPopup.Builder(SubCommonActivity.this)
                        .asCustom(customDialogPopup)
                        .show();
            }
        });
        // The topic count passed to MenuActivity is the current adapter's item count, and it is
        // omitted when no list has loaded yet.
        menuImage.setOnClickListener((View v) -> {
            Intent intent = new Intent(context, MenuActivity.class);
            intent.putExtra("zsqId", zsqid);
            intent.putExtra("title", titleStr);
            if (subCommonAdapter != null)
                intent.putExtra("topics", subCommonAdapter.getItemCount());
            startActivity(intent);
        });
        List<java.lang.String> iconList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            iconList.add("1");
            Log.d(TAG, "initView: ");
        }
        postTopicIV = findViewById(R.id.image_editor);
        // Both this icon and btn_post open PostActivity with request code 101, and
        // onActivityResult picks up the result.
        postTopicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPostTopicRight) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("spid", zsqid);
                    startActivityForResult(intent, REQUEST_POST_CODE);//101
                } else {
                    showCustomToast("您暂无发表帖子权限，请稍后再试！");
                }
            }
        });
        //除我们社区 外的其他圈子 不显示图片编辑
        if (dataType != 1) {
            postTopicIV.setVisibility(View.GONE);
        }
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPostTopicRight) {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("spid", zsqid);
                    startActivityForResult(intent, REQUEST_POST_CODE);//101
                } else {
                    showCustomToast("您暂无发表帖子权限，请稍后再试！");
                }
            }
        });
        initTitle();
        initEvent();
        list_layout.setVisibility(View.VISIBLE);
        squareEmptyView.setVisibility(View.GONE);

        // Pull-to-refresh reloads with the current e and closes the indicator after 200 ms,
        // whether or not the request has finished.
        refreshLayout = (SmartRefreshLayout) f(R.id.refresh_parent);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList(e);
                refreshLayout.finishRefresh(200);
            }
        });
        // Marks the main list as having no more data, so the refresh layout offers pull-to-refresh
        // only and never loads more.
        refreshLayout.setNoMoreData(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.back_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * dataType 3 gets a two-tab header where e 0 loads the user's posts and e 1 loads praised
     * posts. Every other type gets the shared header with a hot/new tab pair and plaza-only join
     * buttons.
     */
    private void initTitle() {
        if (dataType == 3) {
            //加载我的标题
            titleMine.setVisibility(View.VISIBLE);
            titleOther.setVisibility(View.GONE);
            radio.setVisibility(View.GONE);
            RadioGroup radioGroupMine = (RadioGroup) f(R.id.radio_group_mine);
            rbTitleTopic = (RadioButton) f(R.id.rb_mine_topic);
            rbTitlePraise = (RadioButton) f(R.id.rb_mine_praise);
            Drawable drawableMine = new ColorDrawable(getResources().getColor(R.color.theme_color));
            // Underline bounds in dp: left 0, top -10, right 28, bottom -8. That gives a bar 28 dp
            // wide and 2 dp tall drawn as the bottom compound drawable.
            drawableMine.setBounds(0, new ApkUtil().dp2px(context, -10), new ApkUtil().dp2px(context, 28), new ApkUtil().dp2px(context, -8));
            rbTitleTopic.setChecked(true);
            rbTitleTopic.setCompoundDrawables(null, null, null, drawableMine);
            // Each tab switch recolours both buttons, moves the underline, stores the new e and
            // reloads through getList.
            radioGroupMine.setOnCheckedChangeListener((group, checkedId) -> {
                if (rbTitleTopic.isChecked()) {
                    rbTitleTopic.setTextColor(Color.parseColor("#181928"));
                    rbTitleTopic.setCompoundDrawables(null, null, null, drawableMine);
                    rbTitlePraise.setTextColor(Color.parseColor("#74757E"));
                    rbTitlePraise.setCompoundDrawables(null, null, null, null);
                    e = 0;
                    getList(0);
                } else {
                    rbTitlePraise.setTextColor(Color.parseColor("#181928"));
                    rbTitlePraise.setCompoundDrawables(null, null, null, drawableMine);
                    rbTitleTopic.setTextColor(Color.parseColor("#74757E"));
                    rbTitleTopic.setCompoundDrawables(null, null, null, null);
                    e = 1;
                    getList(1);
                }
            });
        } else {
            //加载社区标题
            titleMine.setVisibility(View.GONE);
            titleOther.setVisibility(View.VISIBLE);
            radio.setVisibility(View.VISIBLE);
            if (dataType == 2) {
                // Because isJoinSocial starts true, this branch is skipped when called from
                // initView. getList applies the same choice later, once the plaza response
                // supplies the real flag.
                if (!isJoinSocial) {
                    if (isPlazaFromShare) {
                        tvJoin.setVisibility(View.GONE);
                        tvJoinForShare.setVisibility(View.VISIBLE);
                    } else {
                        tvJoin.setVisibility(View.VISIBLE);
                        tvJoinForShare.setVisibility(View.GONE);
                    }
                }
                // The plaza hides both the management and menu icons, so the identity check (which
                // runs only for dataType 1) never has to undo anything here.
                img_menu_managment.setVisibility(View.GONE);
                menuImage.setVisibility(View.GONE);
            } else {
                tvJoin.setVisibility(View.GONE);
                tvJoinForShare.setVisibility(View.GONE);
                menuImage.setVisibility(View.VISIBLE);
            }
            RadioButton hotRadio = (RadioButton) f(R.id.rb_hot);
            RadioButton newRadio = (RadioButton) f(R.id.rb_new);
            Drawable d = getResources().getDrawable(R.mipmap.tab_red);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            // The default tab is checked before the listener is attached, so this does not trigger
            // an extra getList. The initial load comes from onResume.
            newRadio.setChecked(true);
            newRadio.setCompoundDrawables(null, null, null, d);
            // The hot tab maps to e 0 and the new tab to e 1. Each change triggers exactly one
            // getList, and the underline and colours are updated separately for each button.
            radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (hotRadio.isChecked()) {
                        hotRadio.setTextColor(Color.parseColor("#181928"));
                        e = 0;
                        getList(0);
                        hotRadio.setCompoundDrawables(null, null, null, d);
                        newRadio.setTextColor(Color.parseColor("#181928"));
                    } else {
                        hotRadio.setTextColor(Color.parseColor("#74757E"));
                        e = 1;
                        getList(1);
                        hotRadio.setCompoundDrawables(null, null, null, null);
                    }
                    if (newRadio.isChecked()) {
                        newRadio.setTextColor(Color.parseColor("#181928"));
                        newRadio.setCompoundDrawables(null, null, null, d);
                    } else {
                        newRadio.setTextColor(Color.parseColor("#74757E"));
                        newRadio.setCompoundDrawables(null, null, null, null);
                    }
                }
            });
        }
    }

    /**
     * Both join buttons call joinSocial, and they are wired only for the plaza.
     */
    private void initEvent() {
        if (dataType == 2) {
            tvJoin.setOnClickListener(view -> joinSocial());
            tvJoinForShare.setOnClickListener(view -> joinSocial());
        }
    }

    /**
     * Posting rights are fetched only for dataType 1, which is also the only type whose post icon
     * stays visible.
     */
    @Override
    public void initData() {
        if (dataType == 1)
            getSeeAndSpeak();
    }

    /**
     * Does nothing when a dialog is already showing or the activity is finishing. Otherwise it
     * creates and shows a new ProgressDialog, replacing the stored reference.
     */
    protected void showLoadingDialog() {
        if (loadingDialog != null && (loadingDialog.isShowing() || isFinishing())) {
            return;
        }
        loadingDialog = new ProgressDialog(this, "");
        loadingDialog.show();
    }

    @Override
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The parameter e shadows the field. dataType 1 and 2 put e and the ids into the URL path and
     * send the cleared map with GET, so e 1, zsqid "A" and user "U" give base + "1/A/U". dataType
     * 3 sends e and userid as parameters instead. Every branch dismisses the loading dialog when
     * it ends.
     */
    private void getList(int e) {
        map.clear();
        if (dataType == 1) {
            HttpUtil.getDataFromNet(Model.getUrlAppPostNew() + e + "/" + zsqid + "/" + str_shared_userId, true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "url: " + Model.getUrlAppPostNew() + e + "/" + zsqid);
                    Log.d(TAG, "onSuccess: " + s);
                    // A response code other than 200 leaves the current list and visibility
                    // unchanged, and the loading dialog is still dismissed.
                    SubPostBean subPostBean = new Gson().fromJson(s, SubPostBean.class);
                    if (subPostBean.getCode() == 200) {
                        if (subPostBean.getData() != null && subPostBean.getData().size() > 0) {
                            initList(subPostBean.getData());
                            list_layout.setVisibility(View.VISIBLE);
                            squareEmptyView.setVisibility(View.GONE);
                        } else {
                            // Only dataType 1 replaces the adapter with an empty one. The other
                            // branches hide list_layout but keep their previous adapter.
                            initList(new ArrayList<>());
                            list_layout.setVisibility(View.GONE);
                            squareEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                    showCustomToast("请求失败");
                }
            });
        } else if (dataType == 2) {
            java.lang.String sqId = TextUtils.isEmpty(sqIdForPlaza) ?
                    str_shared_sqid : sqIdForPlaza;
            Log.d(TAG, "url: " + Model.getTopicListAtPlaza() + e + "/" + sqId);
            HttpUtil.getDataFromNet(Model.getTopicListAtPlaza() + e + "/" + sqId + "/" + str_shared_userId, true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    if (dataType == 2) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                            if (jsonObject.optInt("code", 0) == 200) {
                                org.json.JSONObject jsonData = jsonObject.optJSONObject("data");
                                // A missing "join" key reads as false, which shows one of the join
                                // buttons depending on isPlazaFromShare.
                                isJoinSocial = jsonData.optBoolean("join");
                                java.lang.String status = jsonData.optString("status");
                                // The posts come back as a nested value that is re-read as text
                                // and parsed by Gson. A missing key gives an empty string, which
                                // Gson turns into null, and the null check below handles that.
                                List<SubPostBean.DataDTO> dataList = new Gson().fromJson(jsonData.optString("appPostsVOList"), new TypeToken<List<SubPostBean.DataDTO>>() {
                                }.getType());
                                if (!isJoinSocial) {
                                    if (isPlazaFromShare) {
                                        tvJoin.setVisibility(View.GONE);
                                        tvJoinForShare.setVisibility(View.VISIBLE);
                                    } else {
                                        tvJoin.setVisibility(View.VISIBLE);
                                        tvJoinForShare.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvJoin.setVisibility(View.GONE);
                                    tvJoinForShare.setVisibility(View.GONE);
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    initList(dataList);
                                    list_layout.setVisibility(View.VISIBLE);
                                    squareEmptyView.setVisibility(View.GONE);
                                } else {
                                    list_layout.setVisibility(View.GONE);
                                    squareEmptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            return;
                        }
                    } else {
                        SubPostBean subPostBean = new Gson().fromJson(s, SubPostBean.class);
                        if (subPostBean.getCode() == 200) {
                            if (subPostBean.getData() != null && subPostBean.getData().size() > 0) {
                                initList(subPostBean.getData());
                                list_layout.setVisibility(View.VISIBLE);
                                squareEmptyView.setVisibility(View.GONE);
                            } else {
                                list_layout.setVisibility(View.GONE);
                                squareEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                    showCustomToast("请求失败");
                }
            });
        } else if (dataType == 3) {
            map.put("e", e);
            map.put("userid", str_shared_userId);
            HttpUtil.getDataFromNet(Model.getTopicListAtMine(), false, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "url: " + Model.getTopicListAtMine());
                    Log.d(TAG, "onSuccess: " + s);
                    SubPostBean subPostBean = new Gson().fromJson(s, SubPostBean.class);
                    int count = 0;
                    if (subPostBean.getCode() == 200) {
                        if (subPostBean.getData() != null && subPostBean.getData().size() > 0) {
                            count = subPostBean.getData().size();
                            initList(subPostBean.getData());
                            list_layout.setVisibility(View.VISIBLE);
                            squareEmptyView.setVisibility(View.GONE);
                        } else {
                            list_layout.setVisibility(View.GONE);
                            squareEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Tab labels show the count of returned posts. For example, 3 posts for e 0
                    // produce "帖子 3", while an empty or non-200 response restores the bare label.
                    if (e == 0) {
                        if (count == 0) {
                            rbTitleTopic.setText("帖子");
                        } else {
                            rbTitleTopic.setText(java.lang.String.format(Locale.CHINESE, "帖子 %d", count));
                        }
                    } else if (e == 1) {
                        if (count == 0) {
                            rbTitlePraise.setText("赞过");
                        } else {
                            rbTitlePraise.setText(java.lang.String.format(Locale.CHINESE, "赞过 %d", count));
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                    showCustomToast("请求失败");
                }
            });
        } else {
            // Any other dataType makes no request and only closes the loading dialog.
            dismissLoadingDialog();
        }
    }

    /**
     * Uses the same endpoint as dataType 3 with e fixed at 1, but with its own map so the shared
     * map is untouched. Only the praise tab label changes, and the list is left alone.
     */
    private void getPraiseCount() {
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("e", 1);
        map.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getTopicListAtMine(), false, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                SubPostBean subPostBean = new Gson().fromJson(s, SubPostBean.class);
                int count = 0;
                if (subPostBean.getCode() == 200 && subPostBean.getData() != null && subPostBean.getData().size() > 0) {
                    count = subPostBean.getData().size();
                }

                if (count == 0) {
                    rbTitlePraise.setText("赞过");
                } else {
                    rbTitlePraise.setText(java.lang.String.format(Locale.CHINESE, "赞过 %d", count));
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    private java.lang.String titleStr;

    /**
     * Installs a new adapter and a new LinearLayoutManager on every load, so the list starts again
     * from its first item. The adapter gets the dataType, user and the same sqid preference as the
     * requests.
     */
    private void initList(List<SubPostBean.DataDTO> list) {
        subCommonAdapter = new SubCommonAdapter(context, list, activity, new SubCommonAdapter.ItemClick() {
            @Override
            public void onClick(java.lang.String id) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("tzId", id);
                // Only dataType 1 tells PostDetailActivity to redirect to the sub-community and
                // clear the stack above it.
                if (dataType == 1) {
                    intent.putExtra("needRedirectSubSocialClearStackTop", true);
                }
                startActivity(intent);
            }

            @Override
            public void chat() {
                new XPopup.Builder(context)
                        .asCustom(new ChatPopup(context, activity))
                        .show();
            }
        });
        subCommonAdapter.setSourceListType(dataType);
        subCommonAdapter.setUserId(str_shared_userId);
        if (!TextUtils.isEmpty(sqIdForPlaza)) {
            subCommonAdapter.setSqId(sqIdForPlaza);
        } else {
            subCommonAdapter.setSqId(str_shared_sqid);
        }
        java.lang.String sqName = getIntent().getStringExtra("sqName");
        // A missing "sqName" extra becomes an empty string so the adapter never receives null.
        subCommonAdapter.setSqName(null == sqName ? "" : sqName);
        if (dataType == 1) {
            subCommonAdapter.setZsqName(titleStr);
        }
        subCommonAdapter.setZsqId(zsqid);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(subCommonAdapter);
        subCommonAdapter.notifyDataSetChanged();

    }

    /**
     * Sends authorId, e and tzid, and calls state.zanSuccess only when the code is 200, data is
     * present and status is neither "1" nor "2". Those two statuses show a toast instead, and a
     * missing data object shows the generic failure toast.
     */
    private void zan(int e, java.lang.String tzid, final ZanState state) {
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("authorId", Model.UID);
        map.put("e", e);
        map.put("tzid", tzid);

        HttpUtil.getDataFromNet(Model.getZanCaiUrl(), false, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d("zan1111", "onSuccess: " + s);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    // getInt throws when "code" is missing, and the catch below swallows that
                    // without notifying the caller.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ZanNum zanNum = new Gson().fromJson(s, ZanNum.class);
                        ZanNum.DataDTO data = zanNum.getData();
                        if (data == null) {
                            showCustomToast("请求失败");
                            return;
                        }

                        if ("1".equals(data.getStatus())) {
                            showCustomToast("该子社区暂时不支持查看，去其他地方逛逛吧");
                            return;
                        }

                        if ("2".equals(data.getStatus())) {
                            showCustomToast("子社区不存在哦~");
                            return;
                        }

                        state.zanSuccess(e, data.getZan());
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Nine-grid adapter whose items are image addresses. Each one is loaded with Glide into the
     * cell's layout_image view.
     */
    public class MyAdapter extends NineGridAdapter<java.lang.String> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void onBindData(View itemView, int position, java.lang.String item) {
            ImageView imageView = itemView.findViewById(R.id.layout_image);
            Glide.with(context).load(item).into(imageView);
        }
    }

    /**
     * On the first call it builds the dialog, adapter and listeners without showing anything.
     * Later calls only show the cached dialog.
     */
    private void showSheetDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
            return;
        }
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView iv_close = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rl_comment = view.findViewById(R.id.rl_comment);

        // Closing dismisses the dialog but keeps the instance, so the next showSheetDialog reuses
        // it.
        iv_close.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        // The comment bar opens the input dialog as a new top-level comment: no anchor view, not a
        // reply, no avatar and position -1.
        rl_comment.setOnClickListener(v -> {
            initInputTextMsgDialog(null, false, null, -1);
        });
        bottomSheetAdapter = new CommentDialogSingleAdapter(this, "");
        // The adapter is seeded from the data field, which is already an empty list because field
        // initializers run before initView.
        bottomSheetAdapter.setNewData(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());
        bottomSheetAdapter.setLoadMoreView(new SimpleLoadMoreView());
        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        initListener();

        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog_comment);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View view1 = (View) view.getParent();
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(view1);
        // The peek height is the full display height in pixels (for example 1920 on a
        // 1920-pixel-tall screen), so the collapsed state already opens the sheet to its full
        // height.
        mDialogBehavior.setPeekHeight(getWindowHeight()); //设置弹窗高度

        // A hidden sheet is pushed back to collapsed instead of staying hidden. While settling, a
        // last slide offset at or below -0.28 (dragged more than 28% of the way below collapsed)
        // dismisses the dialog.
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //弹窗被隐藏时重新设置为折叠状态
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset1 <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                slideOffset1 = slideOffset;
            }
        });
    }

    /**
     * Discards any previous dialog first, so the null check always passes and a new listener
     * captures this call's isReply, headImg and position. With an anchor view, the list scrolls by
     * its top, for example 400 px, and the dismiss callback scrolls back by -400.
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, java.lang.String headImg, int position) {
        dismissInputDialog();
        if (view != null) {
            offsetY = view.getTop();
            //scroll
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(java.lang.String msg) {
                    addComment(isReply, headImg, position, msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * Assumes initInputTextMsgDialog has just created the dialog, so the field is not null.
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Liking a first-level comment flips isLike between 0 and 1 and adjusts the count to match, so
     * count 5 with isLike 0 becomes 6 with isLike 1. The refresh targets the index that sort
     * stored in the item, which matches the adapter position only after sort has run.
     */
    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FirstLevelBean item = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.ll_like) {
                item.setLikeCount(item.getLikeCount() + (item.getIsLike() == 0 ? 1 : -1));
                item.setIsLike(item.getIsLike() == 0 ? 1 : 0);
                data.set(position, item);
                bottomSheetAdapter.notifyItemChanged(item.getPosition());
            } else if (view.getId() == R.id.rl_group) {
                // A tap on the comment body opens the input dialog anchored at that row's parent,
                // using the item's avatar and position.
                initInputTextMsgDialog((View) view.getParent(), false, item.getHeadImg(), position);
            }
        });

        // Attaches the scroll helper only when it exists at this point.
        if (null != mRecyclerViewUtil) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }
        // 软键盘监听
        mKeyBoardListener = new SoftKeyBoardListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        // Hiding the keyboard also closes and discards the input dialog, so it
                        // never stays open without a keyboard.
                        dismissInputDialog();
                    }
                });
    }

    /**
     * Cancels and drops the dialog, so the next open builds a fresh instance with new listener
     * values.
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * First-level comments for the bottom sheet. totalCount caps how far onLoadMoreRequested will
     * grow the list.
     */
    private List<FirstLevelBean> data = new ArrayList<>();
    private long totalCount = 30;

    /**
     * Writes each first-level index into its item and into every child, together with the child's
     * own index. For example, the children of data[2] get position 2 and childPosition 0, 1 and so
     * on. The like handlers use these values to find items.
     */
    private void sort() {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            FirstLevelBean firstLevelBean = data.get(i);
            firstLevelBean.setPosition(i);
            List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();
            if (secondLevelBeans == null || secondLevelBeans.isEmpty()) {
                continue;
            }
            int size1 = secondLevelBeans.size();
            for (int j = 0; j < size1; j++) {
                SecondLevelBean item = secondLevelBeans.get(j);
                item.setPosition(i);
                item.setChildPosition(j);
            }
        }
        bottomSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Any exception from the scroll is printed and ignored, so opening or closing the input dialog
     * continues.
     */
    public void scrollLocation(int offsetY) {
        try {
            rv_dialog_lists.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display height in pixels from the current resources, and the sheet uses it as
     * its peek height.
     */
    private int getWindowHeight() {
        Resources res = this.getResources();
        DisplayMetrics outMetrics = res.getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    @Override
    public void onMenu(SecondLevelBean secondLevelBean) {

    }

    /**
     * Tapping a second-level comment opens the input dialog as a reply, anchored at that view,
     * with the parent's position.
     */
    @Override
    public void onItemClick(View view, SecondLevelBean item, int parentPosition) {
        initInputTextMsgDialog(view, true, item.getHeadImg(), parentPosition);
    }


    @Override
    public void onMoreClick(View view, int position) {

    }


    /**
     * Flips isLike and the count the same way as first-level likes. The item is located through
     * the position and childPosition that sort stored, so sort must have run after the last change
     * to data.
     */
    @Override
    public void onLikeClick(View view, SecondLevelBean item, int parentPosition, VerticalCommentLayout.CommentItemClickCallback callback) {
        item.setLikeCount(item.getLikeCount() + (item.getIsLike() == 1 ? -1 : 1));
        item.setIsLike(item.getIsLike() == 1 ? 0 : 1);
        List<SecondLevelBean> secondLevelBeans = data.get(item.getPosition()).getSecondLevelBeans();
        secondLevelBeans.set(item.getChildPosition(), item);
        bottomSheetAdapter.notifyItemChanged(item.getPosition());
    }

    /**
     * Each call appends ten locally built entries and renumbers them through sort, with ids
     * continuing from the adapter's current item count. Starting empty, calls at sizes 0, 10 and
     * 20 each add ten, and the call at size 30 ends loading.
     */
    @Override
    public void onLoadMoreRequested() {
        if (data.size() >= totalCount) {
            //数据全部加载完毕
            bottomSheetAdapter.loadMoreEnd(false);
        } else {
            for (int i = 0; i < 10; i++) {
                FirstLevelBean firstLevelBean = new FirstLevelBean();
                firstLevelBean.setUserName("赵丽颖 add more" + i);
                firstLevelBean.setId(bottomSheetAdapter.getItemCount() + i + 1 + "");
                firstLevelBean.setHeadImg("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1918451189,3095768332&fm=26&gp=0.jpg");
                firstLevelBean.setContent("add more" + i);
                firstLevelBean.setLikeCount(0);
                firstLevelBean.setSecondLevelBeans(new ArrayList<>());
                data.add(firstLevelBean);
            }
            sort();
            bottomSheetAdapter.loadMoreComplete();
        }
    }

    /**
     * Releases the scroll helper, detaches the keyboard listener and unregisters from EventBus.
     * The unregister is unconditional because initView always registers first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mRecyclerViewUtil) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if (null != mKeyBoardListener) {
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener = null;
        }
        bottomSheetAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the pinned posts for zsqid with the shared map and parses the response with
     * fastjson. onResume and addPost call it only in contexts that refresh the dataType 1 feed.
     */
    private void getZdList() {
        HttpUtil.getDataFromNet(Model.getZDListUrl() + zsqid, true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "ZdListurl: " + Model.getZDListUrl() + zsqid);
                Log.d(TAG, "onSuccess: " + s);
                ZDBean zdBean = JSON.parseObject(s, ZDBean.class);
                initZdList(zdBean.getData());
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Each pinned row opens PostDetailActivity. Its text is the title if there is one, otherwise
     * the plain text extracted from the HTML content. When that text is empty too, a non-empty
     * "frist" gives the video label, and anything else gives the image label plus a thumbnail of
     * the last picture.
     */
    private void initZdList(List<ZDBean.DataDTO> list) {
        adapter = new CommonAdapter<ZDBean.DataDTO>(context, list, R.layout.layout_top) {
            @Override
            public void convert(ViewHolder holder, final ZDBean.DataDTO item) {
                holder.getView(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("tzId", item.getId());
                        if (dataType == 1) {
                            intent.putExtra("needRedirectSubSocialClearStackTop", true);
                        }
                        startActivity(intent);
                    }
                });
                TextView textView = holder.getView(R.id.title);
                ImageView imageView = holder.getView(R.id.img);
                // ListView recycles rows, so the thumbnail is hidden on every bind and shown again
                // only for image-only posts.
                imageView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    textView.setText(item.getTitle());
                } else {
                    // A null content is parsed as an empty string, so Jsoup always gets a document
                    // and body().text() returns text without markup.
                    java.lang.String text = Jsoup.parse(item.getContent() == null ? "" : item.getContent()).body().text();
                    if (TextUtils.isEmpty(text)) {
                        if (!TextUtils.isEmpty(item.getFrist())) {
                            //头图为视频
                            text = "分享视频";
                        } else {
                            if (item.getPiclist() != null && item.getPiclist().size() > 0) {
                                imageView.setVisibility(View.VISIBLE);
                                Glide.with(context).load(item.getPiclist().get(item.getPiclist().size() - 1)).into(imageView);
                            }
                            text = "分享图片";
                        }
                    }
                    textView.setText(text);
                }
            }
        };
        zdLv.setAdapter(adapter);
    }

    /**
     * Only a RESULT_OK return for request 101 with a non-null intent starts the post.
     * onActivityResult runs before onResume, so setting backFromPost here makes that onResume skip
     * its reload. The loop starts immediately with from set to "result".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                backFromPost = true;
                post_layout.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                squareEmptyView.setVisibility(View.GONE);
                handler.post(thread);
                result = (HashMap<java.lang.String, Object>) data.getExtras().get("result");
                from = "result";
            }
        }
    }

    /**
     * Handles the long-post path in the same way as onActivityResult, but starts the loop 200 ms
     * later and tags the payload "cwResult".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//threadMode指定接收到消息在哪个线程操作,MAIN代表主线程
    public void onGetMessage(MessageWrap event) {
        backFromPost = true;
        post_layout.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        squareEmptyView.setVisibility(View.GONE);
        handler.postDelayed(thread, 200);
        result = (HashMap<java.lang.String, Object>) event.message;
        from = "cwResult";
    }

    //progress控制线程
    int progress;
    /**
     * Set by the cancel confirmation. The next loop step resets the progress, hides the progress
     * row and returns without reposting.
     */
    boolean interruptPostThread = false;

    Handler handler;
    /**
     * A Runnable stored as a Thread but driven only through handler posts, so every step runs on
     * the main looper. Each step advances progress by 1 and reposts after 10 ms, so 100 steps take
     * about a second plus scheduling delay. A pause reposts without advancing.
     */
    Thread  thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Cleared on the first step so later resumes reload normally again.
            backFromPost = false;
            if (progress < 100) {
                if (clickCancelThroughPost) {//暂时中止线程
                    handler.postDelayed(thread, 10);
                    return;
                }
                // The increment happens before the interrupt check, but an interrupt resets
                // progress to 0 anyway. After the interrupt, the empty view is shown only when
                // there is no adapter or it has no items.
                progress++;
                //中止线程并刷新界面
                if (interruptPostThread) {
                    interruptPostThread = false;
                    progress = 0;
                    progressBar.setProgress(progress);
                    progress_txt.setText("发表中，请稍后" + progress + "%");
                    post_layout.setVisibility(View.GONE);
                    if (subCommonAdapter == null || subCommonAdapter.getItemCount() == 0) {
                        squareEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        squareEmptyView.setVisibility(View.GONE);
                    }
                    return;
                }
                progressBar.setProgress(progress);
                progress_txt.setText("发表中，请稍后" + progress + "%");
                handler.postDelayed(thread, 10);
            } else {
                // When progress goes from 99 to 100, the bar is set to 100 and the runnable
                // reposts once more. That next run lands here, sends the post and resets both
                // counters for the next post.
                if (progressBar.getProgress() == 100) {
                    cancel.setVisibility(View.GONE);
                    addPost(from, result);
                    post_layout.setVisibility(View.GONE);
                    progress = 0;
                    subprogress = 0;
                }
            }
        }
    });
    int subprogress;
    private boolean clickCancelThroughPost = false;

    /**
     * "result" posts to the short-post endpoint with e fixed at "0" and a missing tuPianList
     * replaced by an empty list. "cwResult" posts to the long-post endpoint with the title, the
     * payload's own e and videoList, plus the base-class shopId, isMini and isForm. Any other
     * value sends nothing.
     */
    private void addPost(java.lang.String from, HashMap<java.lang.String, Object> result) {
        if (from.equals("result")) {
            Map<java.lang.String, Object> map1 = new HashMap<>();
            map1.put("authorId", str_shared_userId);
            map1.put("content", result.get("content"));
            map1.put("e", "0");
            map1.put("isTzSp", result.get("isTzSp"));
            map1.put("frist", result.get("frist"));
            map1.put("qtcy", result.get("qtcy"));
            map1.put("tuPianList", result.get("tuPianList") == null ? new ArrayList<>() : result.get("tuPianList"));
            map1.put("sqid", zsqid);
            map1.put("tz", result.get("tz"));
            map1.put("zsqList", result.get("zsqList"));
            map1.put("userList", result.get("userList"));
            map1.put("plain", result.get("plain"));

            HttpUtil.getDataFromNet(Model.getAppPost(), false, "", false, false, map1, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // Success toasts and reloads the pinned list and the feed with the
                            // field e. runOnUiThread keeps these view updates on the main thread
                            // whichever thread the callback arrives on.
                            runOnUiThread(() -> {
                                showCustomToast("咻~已更新一条帖子");
                                getZdList();
                                getList(e);
                            });
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }
            });
        } else if (from.equals("cwResult")) {
            HashMap<java.lang.String, Object> map1 = new HashMap<>();
            map1.put("authorId", str_shared_userId);
            map1.put("title", result.get("title"));
            map1.put("content", result.get("content"));
            map1.put("e", result.get("e"));
            map1.put("sqid", zsqid);
            map1.put("tuPianList", result.get("tuPianList"));
            map1.put("videoList", result.get("videoList"));
            map1.put("zsqList", result.get("zsqList"));
            map1.put("userList", result.get("userList"));
            map1.put("frist", result.get("frist"));
            map1.put("tz", result.get("tz"));
            map1.put("plain", result.get("plain"));
            HttpUtil.getDataFromNet(Model.getLongPost(), false, shopId, isMini, isForm, map1, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            runOnUiThread(() -> {
                                showCustomToast("咻~已更新一条帖子");
                                getZdList();
                                getList(e);
                            });
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }
            });
        }
    }

    /**
     * Posting is allowed only when ftqx is "5". For remark "5" or "4" that alone is enough, and
     * for any other remark isSpeak must also be "1". For example, remark "2", ftqx "5" and isSpeak
     * "0" leaves posting disabled, and both post controls are dimmed to 0.2 alpha.
     */
    private void getSeeAndSpeak() {
        hasPostTopicRight = false;
        Map<java.lang.String, Object> map = new HashMap<>();
        map.put("zsqid", zsqid);
        if (!TextUtils.isEmpty(sqIdForPlaza)) {
            map.put("sqid", sqIdForPlaza);
        } else {
            map.put("sqid", str_shared_sqid);
        }
        map.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "url: " + Model.getSeeAndSpeakUrl() + "" + str_shared_sqid + "/" + zsqid + "/" + str_shared_userId);
                Log.d(TAG, "onSuccess: " + s);
                if (s != null) {
                    try {
                        org.json.JSONObject jsonObject1 = new org.json.JSONObject(s);
                        org.json.JSONObject jsonObject2 = jsonObject1.optJSONObject("data");
                        // Without a data object it returns early, so rights stay false and the
                        // post controls keep their current look.
                        if (jsonObject2 == null) {
                            return;
                        }
                        // getString throws when a key is missing, and the catch below then leaves
                        // hasPostTopicRight false.
                        java.lang.String ftqx = jsonObject2.getString("ftqx");//发帖权限
                        java.lang.String isSpeak = jsonObject2.getString("isSpeak");//是否被禁言
                        java.lang.String remark = jsonObject2.getString("remark");//是否是社群或者圈子成员
                        if (remark.equals("5") || remark.equals("4")) {
                            if (ftqx.equals("5")) {//所有人均可以发帖
                                hasPostTopicRight = true;
                            }
                        } else {
                            if (ftqx.equals("5")) {//所有人均可发帖且未被禁言
                                if (isSpeak.equals("1")) {
                                    hasPostTopicRight = true;
                                }
                            }
                        }
                        // The post icon is made visible again here because getSeeAndSpeak runs
                        // only for dataType 1.
                        postTopicIV.setVisibility(View.VISIBLE);
                        if (hasPostTopicRight) {
                            postTopicIV.setAlpha(1f);
                            btn_post.setAlpha(1f);
                        } else {
                            postTopicIV.setAlpha(0.2f);
                            btn_post.setAlpha(0.2f);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                Log.i("SubCommonActivity", "获取发帖权限失败");
            }
        });
    }

    //申请加入社群
    private void joinSocial() {
        // The URL ends in sqIdForPlaza and the user id, for example base + "X/U", and the request
        // sends the shared map with GET. The code is compared as the string "200". On success,
        // status "2" stops with a toast. Any other status hides both join buttons, posts a
        // MessageEvent carrying the sq id and closes the screen. Other codes show the server's
        // message.
        HttpUtil.getDataFromNet(java.lang.String.format(Model.URL + Model.getUrlJoinTheCommunity() + "%s/%s", sqIdForPlaza, str_shared_userId),
                true, "", false, false, map, new com.example.yyt_common_plugin.util.Callback<java.lang.String>() {

                    @Override
                    public void onSuccess(java.lang.String s) {
                        Log.d(TAG, "onSuccess: " + s);
                        if (s == null) {
                            return;
                        }

                        AllMessageForCommunityBean plaza_bean = JSON.toJavaObject(JSONObject.parseObject(s), AllMessageForCommunityBean.class);
                        if (plaza_bean == null) {
                            return;
                        }
                        if (plaza_bean.getCode() != null
                                && plaza_bean.getCode().equals("200")) {
                            if (plaza_bean.getData().getStatus().equals("2")) {
                                showCustomToast("社区暂不允许人员加入");
                                return;
                            }
                            isJoinSocial = true;
                            tvJoin.setVisibility(View.GONE);
                            tvJoinForShare.setVisibility(View.GONE);
                            showCustomToast("加入成功");
                            EventBus.getDefault().post(new MessageEvent(sqIdForPlaza));
                            finish();
                        } else {
                            showCustomToast(plaza_bean.getData().getMsg());
                        }

                    }

                    @Override
                    public void onFail() {
                        showCustomToast("加入失败");
                    }
                });
    }

    private void addComment(boolean isReply, java.lang.String headImg, int position, java.lang.String msg) {
    }
}
