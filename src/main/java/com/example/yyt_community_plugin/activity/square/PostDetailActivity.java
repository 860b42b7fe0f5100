/*
 * Shows one community post, loaded by the id in the launching intent. The screen renders the
 * post's HTML body in a WebView, an image grid, a strip of emoji reactions and a two-level comment
 * list. From it the user can comment, reply, react, share and manage the post. getPostDetail
 * drives the screen: it stores the response in topicInfo, starts the permission, global-notice and
 * community-header requests, builds a new comment adapter and fills the views. The comment list in
 * data is cleared and rebuilt by initD after every load, post or delete, so data stays in step
 * with topicInfo's content list. Permission flags set by queryUserRight are read each time a
 * ManagePopup is created. The comment composer expands and collapses with the keyboard, the emoji
 * panel and the isChoosingCommentPic flag.
 */
package com.example.yyt_community_plugin.activity.square;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.CommentDialogSingleAdapter;
import com.example.yyt_community_plugin.activity.square.comment.FirstLevelBean;
import com.example.yyt_community_plugin.activity.square.comment.RecyclerViewUtil;
import com.example.yyt_community_plugin.activity.square.comment.SecondLevelBean;
import com.example.yyt_community_plugin.activity.square.comment.SoftKeyBoardListener;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.comment.VerticalCommentLayout;
import com.example.yyt_community_plugin.activity.square.popup.CustomDialogPopup;
import com.example.yyt_community_plugin.activity.square.popup.EmojiPopup;
import com.example.yyt_community_plugin.activity.square.popup.EmojiView;
import com.example.yyt_community_plugin.activity.square.popup.JingPopup;
import com.example.yyt_community_plugin.activity.square.popup.PLPopup;
import com.example.yyt_community_plugin.activity.square.popup.SharePopup;
import com.example.yyt_community_plugin.adapter.ImageGridAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.JingBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.bean.SqNickAndHeadBean;
import com.example.yyt_community_plugin.bean.ZanNum;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.FilesUtils;
import com.example.yyt_community_plugin.util.VideoActivity;
import com.example.yyt_community_plugin.widget.FlowLayoutManager;
import com.example.yyt_community_plugin.widget.SpaceItemDecoration;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

/**
 * 帖子详情
 * 通过 intent 传入的 tzId 调用接口获取帖子相关的所有信息
 */
public class PostDetailActivity extends BAty {

    private TextView ydNum;
    private TextView titleTv;
    private ImageView titleHead;
    private TextView titleGlobal;
    private TextView name;
    private TextView tvLabelRole;
    private TextView tvLabelFloor;
    private TextView timeTv;
    private TextView plNum;
    private RecyclerView commentRv;
    private LinearLayout llNoticeAction, llAction, llComment;
    private ImageView zanImage;
    private TextView zanNum;
    private ImageView caiImage;
    private ImageView headImg;
    private ImageView ivCommentHead;
    private TextView tvTopicTitle;
    private RecyclerView imageGrid;
    private RecyclerView rcvEmoji;
    private RelativeLayout rlCommentContainer, rlRemoveNotice, rlParticipateComment, rlCommentEdit;
    private ImageView ivCommentImage, ivCommentDelete, ivCommentAddImage, ivCommentAddEmoji;
    private Button btnCommentSend;
    private TextView tvCommentLabel;
    private EditText etInputComment;
    private CommentDialogSingleAdapter bottomSheetAdapter;
    /**
     * Value sent as the last path segment of the top request in addZd. ManagePopup resets it from
     * isZd each time it is created, and a successful request flips it together with isZd.
     */
    private int zd = 0;
    /**
     * Backs the reaction strip in rcvEmoji. initTopicEmojis and emojiComment end it with one tile
     * whose isAdd is true, and showEmojiPopup inserts new picks at index 0, so that add tile stays
     * last.
     */
    private List<EmojiGridDatum> emojiData = new ArrayList<>();
    private EmojiView commentEmojiView;
    /**
     * Top state of the post, loaded from getTopping. A value of 0 makes the popup offer topping,
     * any other value offers the reverse, and addZd flips it after a successful request.
     */
    private int isZd = 0;
    private boolean isTopping = false;      // 是否允许置顶
    private boolean isMoving = false;       // 是否允许移帖
    private boolean isGlobe = false;        // 是否允许添加全局公告
    private boolean isDelete = false;       // 是否允许删除帖子
    private boolean isEdit = false;         // 是否允许修改帖子
    private boolean isExistGlobe = false;   // 是否已经存在全局公告
    private boolean isDeleteComment = false;   // 是否允许删除评论
    private boolean isNotice = false;       // 是否来自公告详情
    /**
     * Request code for the library ImagePicker path; onActivityResult matches it to pick up the
     * chosen comment image.
     */
    private final int REQUEST_CODE_COMMENT_IMAGE_PICKER = 0x901;
    /**
     * Passed to the edit screens; a RESULT_OK for this code makes onActivityResult reload the
     * whole post.
     */
    public static final int REQUEST_CODE_EDIT = 0x2001;
    /**
     * Image attached to the pending comment. It holds a local path on the ImagePicker path and an
     * uploaded URL from EnvUtil on the other path; empty means no image. Together with the input
     * text it decides whether the send button is shown.
     */
    private java.lang.String commentImageUrl = "";
    /**
     * Id of the comment being replied to; empty means the next send is a top-level comment. The
     * reply menu sets it, and it is cleared when the composer collapses and after a successful
     * post.
     */
    private java.lang.String commentIdForReply = "";
    /**
     * Starts as the intent extra and is replaced by the loaded post's id. Every post-level request
     * (zan, cai, top, delete, move, comment, reaction, report) reads it.
     */
    private java.lang.String tzId;
    public java.lang.String shareContent;
    /**
     * Last loaded post detail, null until the first successful getPostDetail. Many handlers
     * dereference it without a check, so they depend on that load having finished.
     */
    private PostDetailBean.DataDTO topicInfo;
    /**
     * Flipped by commentEmoji; true while the emoji panel is meant to be open instead of the
     * keyboard.
     */
    private boolean isShowCommentEmojiView = false;
    /**
     * Last keyboard height measured by the layout listener. It is reused as the emoji panel
     * height, so the composer stays at the same place when the panel replaces the keyboard.
     */
    private int keyboardHeightForEmojiView = 0;
    /**
     * True while a comment image is being picked or uploaded. It stops the layout listener from
     * collapsing the composer when the keyboard goes away for the picker, and each picker flow
     * clears it 500 ms after finishing.
     */
    private boolean isChoosingCommentPic = false;
    /**
     * Community header image URL from getSocialDetail, handed to the share popup; empty when the
     * community has none.
     */
    private java.lang.String sqHeadUrl = "";
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Top-level comments shown by the adapter, in the same order as topicInfo's content list.
     * Every rebuild clears it first and refills it through initD, so list index and content-list
     * index match.
     */
    private List<FirstLevelBean> data = new ArrayList();
    private RecyclerViewUtil mRecyclerViewUtil;
    private int offsetY;

    @Override
    public int initLayout() {
        return R.layout.activity_post_detail;
    }

    /**
     * Reads the intent extras and wires every view and listener; the post itself is fetched
     * through getPostDetail from initData. Fields assigned further down (llAction, llComment,
     * rlCommentEdit, btnCommentSend, commentEmojiView) are read only inside listeners, which run
     * after this method has returned.
     */
    @Override
    public void initView() {
        tzId = getIntent().getStringExtra("tzId");
        // The notice extra marks an entry from an announcement. It picks which label is shown at
        // the end of this method and whether queryUserRight calls initNoticeUI.
        isNotice = getIntent().getBooleanExtra("notice", false);
        titleTv = (TextView) f(R.id.title);
        titleGlobal = (TextView) f(R.id.tv_title_global);
        tvTopicTitle = (TextView) f(R.id.iv_topic_title);
        titleHead = (ImageView) f(R.id.zsqHead);
        findViewById(R.id.back).setOnClickListener((v) -> finish());
        // A new ManagePopup is built on every tap, so its menu reflects the permission flags and
        // top state as they are at that moment, not as they were when the screen opened.
        findViewById(R.id.more).setOnClickListener((v) -> new XPopup.Builder(context).asCustom(new ManagePopup(activity)).show());
        ydNum = (TextView) f(R.id.yd_num);
        name = (TextView) f(R.id.name);
        tvLabelFloor = (TextView) f(R.id.tv_label_floor);
        tvLabelRole = (TextView) f(R.id.tv_label_role);
        headImg = (ImageView) f(R.id.head);
        timeTv = (TextView) f(R.id.time);
        plNum = (TextView) f(R.id.pl_num);
        zanNum = (TextView) f(R.id.zan_num);
        imageGrid = (RecyclerView) f(R.id.image_grid);
        // The image grid, reaction strip and comment list all get the same setup: fixed size,
        // nested scrolling off so the outer page scrolls them with its content, a 600-item view
        // cache and a recycled pool of their own.
        if (imageGrid != null) {
            imageGrid.setHasFixedSize(true);
            imageGrid.setNestedScrollingEnabled(false);
            imageGrid.setItemViewCacheSize(600);
            RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
            imageGrid.setRecycledViewPool(mRecycledViewPool);
            imageGrid.setNestedScrollingEnabled(false);
        }

        rcvEmoji = (RecyclerView) f(R.id.rcv_emoji);
        if (rcvEmoji != null) {
            rcvEmoji.setHasFixedSize(true);
            rcvEmoji.setNestedScrollingEnabled(false);
            rcvEmoji.setItemViewCacheSize(600);
            RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
            rcvEmoji.setRecycledViewPool(mRecycledViewPool);
            rcvEmoji.setNestedScrollingEnabled(false);
        }

        zanImage = (ImageView) f(R.id.image_zan);
        caiImage = (ImageView) f(R.id.image_cai);
        commentRv = (RecyclerView) f(R.id.rv_comment);
        if (commentRv != null) {
            commentRv.setHasFixedSize(true);
            commentRv.setNestedScrollingEnabled(false);
            commentRv.setItemViewCacheSize(600);
            RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();
            commentRv.setRecycledViewPool(mRecycledViewPool);
            commentRv.setNestedScrollingEnabled(false);
        }

        // The share button goes straight to initShareUI, which reads topicInfo, so it needs the
        // post to be loaded first.
        findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareUI();
            }
        });

        rlCommentContainer = findViewById(R.id.rl_comment_container);

        etInputComment = findViewById(R.id.et_comment);
        // Infers the keyboard state on each layout pass from the gap between the root view height
        // and the bottom of the visible window frame.
        etInputComment.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            etInputComment.getWindowVisibleDisplayFrame(r);
            int screenHeight = etInputComment.getRootView().getHeight();
            int heightDifference = screenHeight - r.bottom;
            // Example: a root height of 2340 px and a visible bottom of 1500 px give a gap of 840,
            // above the 200 px threshold. The keyboard counts as open and 840 becomes the emoji
            // panel height. A gap of 120 counts as closed.
            if (heightDifference > 200) {
                //键盘弹出，展开评论输入区
                keyboardHeightForEmojiView = heightDifference;
                // Expansion runs only on the change from action bar to composer, because this
                // listener fires on every layout pass while the keyboard stays open.
                if (llAction.getVisibility() == View.VISIBLE) {
                    llAction.setVisibility(View.GONE);
                    llComment.setVisibility(View.VISIBLE);
                    // An image attached earlier is shown again along with its delete icon, since
                    // collapsing hid both without clearing commentImageUrl.
                    if (!TextUtils.isEmpty(commentImageUrl)) {
                        ivCommentDelete.setVisibility(View.VISIBLE);
                        ivCommentImage.setVisibility(View.VISIBLE);
                    }
                    // A reply sets its own hint in onReply, so the author hint is applied only
                    // when no reply target is set.
                    if (topicInfo != null && TextUtils.isEmpty(commentIdForReply)) {
                        etInputComment.setHint("评论 " + topicInfo.getUserName());
                    }
                    etInputComment.setMaxLines(3);
                    rlCommentEdit.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rlCommentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                //键盘收起，恢复底部操作栏
                if (commentEmojiView.getLayoutParams().height == 0 && !isChoosingCommentPic) {
                    if (llAction.getVisibility() == View.GONE) {
                        llAction.setVisibility(View.VISIBLE);
                        llComment.setVisibility(View.GONE);
                        ivCommentDelete.setVisibility(View.GONE);
                        ivCommentImage.setVisibility(View.GONE);
                        etInputComment.setHint("一起聊聊");
                        // Collapsing drops any reply target, so after the keyboard closes the next
                        // comment is top-level again.
                        commentIdForReply = "";
                        rlCommentEdit.getLayoutParams().height = AppUtil.dp2px(context, 36);
                        rlCommentContainer.getLayoutParams().height = AppUtil.dp2px(context, 68);
                    }
                }
            }
        });

        etInputComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is shown when there is text or an attached image; clearing all text while
                // an image is attached keeps it visible.
                if (s.length() <= 0 && TextUtils.isEmpty(commentImageUrl)) {
                    btnCommentSend.setVisibility(View.GONE);
                } else {
                    btnCommentSend.setVisibility(View.VISIBLE);
                }
            }
        });

        ivCommentImage = findViewById(R.id.iv_comment_image);

        ivCommentDelete = findViewById(R.id.iv_comment_image_delete);
        // Removing the image hides the preview and empties commentImageUrl. A late upload result
        // is then ignored because the preview is GONE.
        ivCommentDelete.setOnClickListener((v) -> {
            ivCommentImage.setVisibility(View.GONE);
            ivCommentDelete.setVisibility(View.GONE);
            ivCommentImage.setImageBitmap(null);
            commentImageUrl = "";
            // commentImageUrl was just emptied, so this test comes down to whether any text is
            // left.
            if (etInputComment.getText().length() <= 0 && TextUtils.isEmpty(commentImageUrl)) {
                btnCommentSend.setVisibility(View.GONE);
            } else {
                btnCommentSend.setVisibility(View.VISIBLE);
            }
        });

        llComment = findViewById(R.id.ll_comment);
        llAction = findViewById(R.id.ll_action);

        rlCommentEdit = findViewById(R.id.layout_edit);

        ivCommentAddImage = findViewById(R.id.iv_comment_image_add);
        ivCommentAddImage.setOnClickListener((v) -> {
            // Set before the picker opens so that the keyboard closing for the picker does not
            // collapse the composer.
            isChoosingCommentPic = true;
            // Two paths. Without Model.useAliOss, the library picker returns through
            // onActivityResult and the local path is kept. Otherwise UINativeSupport picks and
            // uploads through callbacks, and only the uploaded URL is kept.
            if (!Model.useAliOss) {
                ImagePicker imagePicker = new ImagePicker();
                imagePicker.pickType(ImagePickType.MULTI)
                        .maxNum(1)
                        .start(activity, REQUEST_CODE_COMMENT_IMAGE_PICKER);
            } else {
                UINativeSupport.selectImage(1, 1, false, new Callback<List<java.lang.String>>() {
                    @Override
                    public void onSuccess(List<java.lang.String> paths) {
                        // The keyboard is reopened as soon as the picker returns, before the
                        // result is checked, so the composer comes back even on an empty pick.
                        WindowInsetsControllerCompat windowInsetsController =
                                new WindowInsetsControllerCompat(getWindow(), etInputComment);
                        windowInsetsController.show(WindowInsetsCompat.Type.ime());
                        if (paths == null || paths.size() == 0) {
                            return;
                        }
                        java.lang.String firstPicFath = paths.get(0);
                        //处理上传图片
                        //校验图片大小
                        double imageBlytes = Double.valueOf(FilesUtils.getFileSize(firstPicFath));
                        imageBlytes = imageBlytes / 1000 / 1000;
                        imageBlytes = Math.floor(imageBlytes);
                        if (imageBlytes > 15) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomToast("图片超过15M");
                                }
                            }, 1000);
                            return;
                        }
                        // The preview is shown from the local path right away, while
                        // commentImageUrl stays unchanged until the upload succeeds.
                        ivCommentImage.setVisibility(View.VISIBLE);
                        ivCommentDelete.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.heimingdan_icon)
                                .error(R.mipmap.heimingdan_icon);
                        int dp4 = AppUtil.dp2px(context, 4);
                        GlideCornerTransform transform = new GlideCornerTransform(context, dp4);
                        transform.setNeedCorner(true, true, true, true);
                        options = options.transform(transform);
                        Glide.with(context).load(firstPicFath).apply(options).into(ivCommentImage);
                        // The picked paths are uploaded; only the first returned value is used,
                        // matching the single-image pick.
                        UINativeSupport.uploadImage(paths, new Callback<List<java.lang.String>>() {
                            @Override
                            public void onSuccess(List<java.lang.String> value) {
                                if (value == null || value.size() == 0) {
                                    return;
                                }
                                // The result is ignored if the screen is closing, or if the user
                                // already removed the preview with the delete icon, so a late
                                // upload cannot reattach a removed image.
                                if (isFinishing()) return;
                                if (ivCommentImage.getVisibility() == View.GONE) return;
                                //处理上传图片
                                commentImageUrl = EnvUtil.INSTANCE.imageURL(value.get(0));
                                if (etInputComment.getText().length() <= 0 && TextUtils.isEmpty(commentImageUrl)) {
                                    btnCommentSend.setVisibility(View.GONE);
                                } else {
                                    btnCommentSend.setVisibility(View.VISIBLE);
                                }
                                // The flag is cleared after a delay, giving the reopened keyboard
                                // time to appear before the layout listener may collapse the
                                // composer.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isChoosingCommentPic = false;
                                    }
                                }, 500);
                            }

                            @Override
                            public void onFail() {
                                // A failed upload hides the preview and reopens the keyboard, and
                                // commentImageUrl keeps whatever value it had before.
                                ivCommentImage.setVisibility(View.GONE);
                                ivCommentDelete.setVisibility(View.GONE);
                                WindowInsetsControllerCompat windowInsetsController =
                                        new WindowInsetsControllerCompat(getWindow(), etInputComment);
                                windowInsetsController.show(WindowInsetsCompat.Type.ime());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isChoosingCommentPic = false;
                                    }
                                }, 500);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A failed pick hides the preview and reopens the keyboard, then clears
                        // the picking flag after the same 500 ms delay.
                        ivCommentImage.setVisibility(View.GONE);
                        ivCommentDelete.setVisibility(View.GONE);
                        WindowInsetsControllerCompat windowInsetsController =
                                new WindowInsetsControllerCompat(getWindow(), etInputComment);
                        windowInsetsController.show(WindowInsetsCompat.Type.ime());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isChoosingCommentPic = false;
                            }
                        }, 500);
                    }
                });
            }
        });

        ivCommentAddEmoji = findViewById(R.id.iv_comment_smile);
        // Toggles the emoji panel in place of the keyboard; see commentEmoji.
        ivCommentAddEmoji.setOnClickListener((v) -> {
            commentEmoji();
        });

        btnCommentSend = findViewById(R.id.iv_comment_send);
        btnCommentSend.setOnClickListener((v) -> {
            // Before sending, an open emoji panel is closed by giving it zero height and restoring
            // the smile icon.
            if (isShowCommentEmojiView) {
                ivCommentAddEmoji.setImageResource(R.mipmap.xiaolian);
                commentEmojiView.getLayoutParams().height = 0;
            }
            // Sends the current text, image and reply target, then hides the keyboard. The layout
            // listener then collapses the composer, because the emoji panel now has no height.
            postComment(etInputComment.getText().toString(), commentImageUrl, commentIdForReply);
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), etInputComment);
            windowInsetsController.hide(WindowInsetsCompat.Type.ime());
        });

        commentEmojiView = findViewById(R.id.emoji_view);
        // A chosen emoji is appended at the end of the input, not at the cursor; the TextWatcher
        // then updates the send button.
        commentEmojiView.setSelectEmoji((emoji, id) -> {
            etInputComment.append(emoji);
        });

        tvCommentLabel = findViewById(R.id.tv_pl);

        ivCommentHead = findViewById(R.id.bottom_head);

        llNoticeAction = findViewById(R.id.ll_notice_action);
        rlRemoveNotice = findViewById(R.id.rl_remove_notice);
        // Removing the notice closes the screen a second after the server confirms; see
        // removeNotice.
        rlRemoveNotice.setOnClickListener((view) -> {
            removeNotice();
        });
        rlParticipateComment = findViewById(R.id.rl_participate_comment);
        // Only hides the notice action bar; no request is made.
        rlParticipateComment.setOnClickListener((view) -> {
            llNoticeAction.setVisibility(View.GONE);
        });

        // Notice mode shows the role label and hides the floor label, and normal mode does the
        // reverse; getPostDetail may later fill or hide the role label.
        if (isNotice) {
            tvLabelFloor.setVisibility(View.GONE);
            tvLabelRole.setVisibility(View.VISIBLE);
        } else {
            tvLabelFloor.setVisibility(View.VISIBLE);
            tvLabelRole.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMMENT_IMAGE_PICKER) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns ImageBeans; only the first is used, since the pick was
                // limited to one.
                ArrayList<ImageBean> mResultList = data.getParcelableArrayListExtra("ImageBeans");
                if (mResultList != null && mResultList.size() > 0) {
                    ivCommentImage.setVisibility(View.VISIBLE);
                    ivCommentDelete.setVisibility(View.VISIBLE);
                    ImageBean firstImage = mResultList.get(0);
                    java.lang.String firstPicFath = firstImage.getImagePath();
                    // On this path the local file path itself becomes commentImageUrl; no upload
                    // happens before postComment sends it.
                    commentImageUrl = firstPicFath;
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.heimingdan_icon)
                            .error(R.mipmap.heimingdan_icon);
                    int dp4 = AppUtil.dp2px(context, 4);
                    GlideCornerTransform transform = new GlideCornerTransform(context, dp4);
                    transform.setNeedCorner(true, true, true, true);
                    options = options.transform(transform);
                    Glide.with(context).load(commentImageUrl).apply(options).into(ivCommentImage);
                    btnCommentSend.setVisibility(View.VISIBLE);
                }
            }
            // The keyboard is reopened and the picking flag cleared 500 ms later for every result
            // of this request code, including a cancel.
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), etInputComment);
            windowInsetsController.show(WindowInsetsCompat.Type.ime());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isChoosingCommentPic = false;
                }
            }, 500);
        }
        // A successful edit reloads the whole post, which also builds a new comment adapter and
        // rebuilds the list.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            getPostDetail();
        }
    }

    /**
     * 初始化 Comment 数据
     */
    private void initComment() {
        //创建评论列表Adapter
        bottomSheetAdapter = new CommentDialogSingleAdapter(new VerticalCommentLayout.CommentItemClickListener() {
            // Expands a comment's replies. The bean already holds the replies copied by
            // initOneFirstData, so replies from index k onward are appended from topicInfo. For
            // example, with 5 replies and 2 shown, indices 2, 3 and 4 are added.
            @Override
            public void onMoreClick(View v, int position) {
                FirstLevelBean firstLevelBean = data.get(position);
                List<SecondLevelBean> oldList = firstLevelBean.getSecondLevelBeans();
                int k = oldList.size();
                // data and the content list are filled in the same order by initD, so one position
                // indexes both; the guard returns when the content list is shorter.
                if (topicInfo.getContentList().size() <= position) {
                    return;
                }
                PostDetailBean.DataDTO.ContentListDTO contentListDTO = topicInfo.getContentList().get(position);
                for (int i = k; i < contentListDTO.getReplylist().size(); i++) {
                    PostDetailBean.DataDTO.ContentListDTO itemData = contentListDTO.getReplylist().get(i);
                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                    secondLevelBean.setContent(itemData.getCommet());
                    // Reply times are parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as a
                    // span relative to now.
                    Date date = TimeUtils.parseServerTimeForDate(itemData.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
                    secondLevelBean.setCreateTime(TimeUtils.getRecentTimeSpanByNow(date.getTime()));
                    secondLevelBean.setHeadImg(itemData.getHeadUrl());
                    secondLevelBean.setImageUrl(itemData.getPhoto());
                    secondLevelBean.setId(itemData.getId());
                    secondLevelBean.setUserId(itemData.getUserid());
                    secondLevelBean.setIsLike(itemData.getZan());
                    // A missing zan count becomes 0 instead of failing when it is unboxed.
                    int likeCount = 0;
                    if (itemData.getZanNum() != null) {
                        likeCount = itemData.getZanNum();
                    }
                    secondLevelBean.setLikeNum(likeCount);
                    secondLevelBean.setUserName(itemData.getUserName());
                    secondLevelBean.setIsReply(1);
                    secondLevelBean.setPosition(i);
                    secondLevelBean.setChildPosition(i);
                    oldList.add(secondLevelBean);
                }
                // The whole list is refreshed, because replies were appended in place to the
                // bean's own list.
                bottomSheetAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLikeClick(View view, SecondLevelBean secondLevelBean, int isFirst, VerticalCommentLayout.CommentItemClickCallback callback) {
                Map<java.lang.String, Object> params = new HashMap<>();
                params.put("contentid", secondLevelBean.getId());
                params.put("type", isFirst);
                params.put("userId", str_shared_userId);
                HttpUtil.getDataFromNet(Model.getPostTopicCommentPraise(), false, "", false, false, params, new Callback<java.lang.String>() {
                    @Override
                    public void onSuccess(java.lang.String value) {
                        Log.d(TAG, "onSuccess: " + value);
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(value);
                            if (jsonObject.getInt("code") == 200) {
                                if (callback != null) {
                                    callback.onLikeCallback(jsonObject.optInt("data"));
                                }
                            } else {
                                showCustomToast(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail() {
                        showCustomToast("请求失败");
                    }
                });
            }

            @Override
            public void onMenu(SecondLevelBean commentBean) {
                // Delete is offered to holders of the comment-delete permission and also to the
                // reply's own author, matched by user id.
                boolean canDeleteComment = isDeleteComment;
                if (!canDeleteComment && str_shared_userId.equals(commentBean.getUserId())) {
                    canDeleteComment = true;
                }
                // Copy, delete and report actions for a reply; the reply action is left empty
                // here, unlike the top-level menu.
                new XPopup.Builder(BAty.context).asCustom(new PLPopup(activity, canDeleteComment, commentBean, new PLPopup.PLPopupItemClickListener() {
                    @Override
                    public void onCopySuccess() {
                        showCustomToast("复制成功");
                    }

                    @Override
                    public void onReply(FirstLevelBean firstLevelBean) {

                    }

                    @Override
                    public void onDeleteComment(FirstLevelBean firstLevelBean) {
                        // Deletion needs a second confirmation; deleteComment runs only from the
                        // confirm button.
                        new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                                PostDetailActivity.this,
                                "确定要删除吗",
                                "取消",
                                "确定",
                                () -> {
                                    deleteComment(firstLevelBean);
                                }
                        )).show();
                    }

                    @Override
                    public void onDeleteReply(SecondLevelBean secondLevelBean) {
                        // Same confirmation flow for deleting a single reply through deleteReply.
                        new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                                PostDetailActivity.this,
                                "确定要删除吗",
                                "取消",
                                "确定",
                                () -> {
                                    deleteReply(secondLevelBean);
                                }
                        )).show();
                    }

                    @Override
                    public void onWarning(java.lang.String contentId) {
                        warningComment(contentId);
                    }
                })).show();
            }
            @Override
            public void onItemClick(View v, SecondLevelBean secondLevelBean, int position) {
            }
        }, topicInfo.getAuthorId());
        // The adapter is built with the post author's id, so topicInfo must be loaded before this
        // runs. initD later fills data and notifies through commentRv's adapter.
        bottomSheetAdapter.setNewData(data);
        commentRv.setHasFixedSize(true);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.setItemAnimator(new DefaultItemAnimator());

        // Callbacks for top-level rows: like and menu. The menu here supports replying, which
        // starts a reply to that comment.
        bottomSheetAdapter.setOnCommentListener(new CommentDialogSingleAdapter.CommentDialogSingleAdapterListener() {
            @Override
            public void onLike(java.lang.String commentId, int isLike, CommentDialogSingleAdapter.CommentDialogSingleAdapterCallback callback) {
                Map<java.lang.String, Object> params = new HashMap<>();
                params.put("contentid", commentId);
                params.put("type", isLike);
                params.put("userId", str_shared_userId);
                HttpUtil.getDataFromNet(Model.getPostTopicCommentPraise(), false, "", false, false, params, new Callback<java.lang.String>() {
                    @Override
                    public void onSuccess(java.lang.String value) {
                        Log.d(TAG, "onSuccess: " + value);
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(value);
                            if (jsonObject.getInt("code") == 200) {
                                if (callback != null) {
                                    callback.onLikeCallback(jsonObject.optInt("data"));
                                }
                            } else {
                                showCustomToast(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail() {
                        showCustomToast("请求失败");
                    }
                });
            }

            @Override
            public void onMenu(FirstLevelBean commentBean) {
                // Delete is offered to holders of the comment-delete permission or to the
                // comment's own author.
                boolean canDeleteComment = isDeleteComment;
                if (!canDeleteComment && str_shared_userId.equals(commentBean.getUserId())) {
                    canDeleteComment = true;
                }
                new XPopup.Builder(BAty.context).asCustom(new PLPopup(activity, canDeleteComment, commentBean, new PLPopup.PLPopupItemClickListener() {
                    @Override
                    public void onCopySuccess() {
                        showCustomToast("复制成功");
                    }

                    // Starts a reply by setting the hint and the reply target, then opening the
                    // keyboard. The layout listener then expands the composer and keeps this hint,
                    // because commentIdForReply is now set.
                    @Override
                    public void onReply(FirstLevelBean firstLevelBean) {
                        etInputComment.setHint("回复 " + firstLevelBean.getUserName());
                        etInputComment.requestFocus();
                        etInputComment.requestFocusFromTouch();
                        commentIdForReply = firstLevelBean.getId();
                        WindowInsetsControllerCompat windowInsetsController =
                                new WindowInsetsControllerCompat(getWindow(), etInputComment);
                        windowInsetsController.show(WindowInsetsCompat.Type.ime());
                    }

                    @Override
                    public void onDeleteComment(FirstLevelBean firstLevelBean) {
                        new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                                PostDetailActivity.this,
                                "确定要删除吗",
                                "取消",
                                "确定",
                                () -> {
                                    deleteComment(firstLevelBean);
                                }
                        )).show();
                    }

                    @Override
                    public void onDeleteReply(SecondLevelBean secondLevelBean) {
                        new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                                PostDetailActivity.this,
                                "确定要删除吗",
                                "取消",
                                "确定",
                                () -> {
                                    deleteReply(secondLevelBean);
                                }
                        )).show();
                    }

                    @Override
                    public void onWarning(java.lang.String contentId) {
                        warningComment(contentId);
                    }
                })).show();
            }
        });

        // A load-more footer view is set, but no load-more listener is registered here.
        bottomSheetAdapter.setLoadMoreView(new SimpleLoadMoreView());
        //设置适配器
        commentRv.setAdapter(bottomSheetAdapter);
        // Listeners are attached only after the adapter exists, because initListener registers on
        // bottomSheetAdapter.
        initListener();
    }

    private void sort() {
        int n = data.size();
        for (int i = 0; i < n; i++) {
            FirstLevelBean firstLevelBean = data.get(i);
            firstLevelBean.setPosition(i);
            List<SecondLevelBean> c = firstLevelBean.getSecondLevelBeans();
            if (c == null || c.isEmpty()) continue;
            int l = c.size();
            for (int j = 0; j < l; j++) {
                SecondLevelBean secondLevelBean = c.get(j);
                secondLevelBean.setPosition(i);
                secondLevelBean.setChildPosition(j);
            }
        }
        bottomSheetAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化 Comment 数据
     */
    private void initD(List<PostDetailBean.DataDTO.ContentListDTO> contentList) {
        // Appends one FirstLevelBean per entry. Every caller clears data first, so positions start
        // at 0. A null list leaves data empty and still refreshes the adapter.
        for (int i = 0; contentList != null && i < contentList.size(); i++) {

            initOneFirstData(i, contentList.get(i));
        }
        // Uses the adapter already set on commentRv, so initComment must have run at least once
        // before this.
        commentRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Converts one top-level entry. Its position is its index, totalCount is the full reply count,
     * and only the first two replies are copied in; onMoreClick adds the rest later.
     */
    private void initOneFirstData(int i, PostDetailBean.DataDTO.ContentListDTO contentListDTO) {
        FirstLevelBean firstLevelBean = new FirstLevelBean();
        firstLevelBean.setContent(contentListDTO.getCommet());
        // The server time is parsed with the pattern yyyy-MM-dd HH:mm:ss and formatted by
        // TimeUtils for the comment row.
        Date date = TimeUtils.parseServerTimeForDate(contentListDTO.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
        firstLevelBean.setCreateTime(TimeUtils.parseBusinessStrByTopicCommentPostTime(date));
        firstLevelBean.setHeadImg(contentListDTO.getHeadUrl());
        firstLevelBean.setId(contentListDTO.getId());
        firstLevelBean.setUserId(contentListDTO.getUserid());
        firstLevelBean.setIsLike(contentListDTO.getZan());
        // A missing zan count becomes 0 instead of failing when it is unboxed.
        int likeCount = 0;
        if (contentListDTO.getZanNum() != null) {
            likeCount = contentListDTO.getZanNum();
        }
        firstLevelBean.setLikeNum(likeCount);
        firstLevelBean.setPosition(i);
        firstLevelBean.setUserName(contentListDTO.getUserName());
        firstLevelBean.setImageUrl(contentListDTO.getPhoto());

        // totalCount counts every reply, even though at most two are copied below, so the row can
        // tell that more replies exist.
        int totalCommentCount = contentListDTO.getReplylist() == null ? 0 : contentListDTO.getReplylist().size();
        firstLevelBean.setTotalCount(totalCommentCount);

        List<SecondLevelBean> secondLevelBeanList = new ArrayList<>();
        int count = 0;
        if (contentListDTO.getReplylist() != null) {
            for (PostDetailBean.DataDTO.ContentListDTO item1 : contentListDTO.getReplylist()) {
                SecondLevelBean secondLevelBean = new SecondLevelBean();
                secondLevelBean.setContent(item1.getCommet());
                Date subDate = TimeUtils.parseServerTimeForDate(item1.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
                secondLevelBean.setCreateTime(TimeUtils.parseBusinessStrByTopicCommentPostTime(subDate));
                secondLevelBean.setHeadImg(item1.getHeadUrl());
                secondLevelBean.setImageUrl(item1.getPhoto());
                secondLevelBean.setId(item1.getId());
                secondLevelBean.setUserId(item1.getUserid());
                secondLevelBean.setIsLike(item1.getZan());
                secondLevelBean.setUserName(item1.getUserName());
                secondLevelBean.setIsReply(1);
                secondLevelBean.setPosition(i);
                secondLevelBean.setChildPosition(count);
                secondLevelBeanList.add(secondLevelBean);
                count++;
                // Stops after two replies. For example, with 5 replies totalCount is 5 and only
                // childPositions 0 and 1 are built.
                if (count >= 2) break;
            }
        }

        firstLevelBean.setSecondLevelBeans(secondLevelBeanList);
        data.add(firstLevelBean);
    }


    /**
     * 初始化各种监听事件
     */
    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's data at the clicked position; a null entry
                // is ignored.
                final FirstLevelBean bean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                if (bean == null) return;
                // A tap on a row's like area flips the like locally, without a request. For
                // example, count 5 and isLike 0 become 6 and 1, and a second tap returns to 5 and
                // 0.
                if (view.getId() == R.id.ll_like) {
                    int likeCount = bean.getIsLike() == 0 ? 1 : -1;
                    bean.setLikeCount(bean.getLikeCount() + likeCount);
                    bean.setIsLike(bean.getIsLike() == 0 ? 1 : 0);
                    data.set(position, bean);
                    // Refreshes the row by the bean's stored position, which matches the adapter
                    // index because data is rebuilt in order.
                    bottomSheetAdapter.notifyItemChanged(bean.getPosition());
                } else if (view.getId() == R.id.rl_group) {

                }
            }
        });
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(commentRv);
        }
        // 监听键盘输入法的出现
        mKeyBoardListener = new SoftKeyBoardListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });

    }

    @Override
    public void initData() {
        getPostDetail();
    }

    private void getPostDetail() {
        // Loads the post for tzId and the current user and fills the screen. refreshComments
        // repeats the same request but updates only the comment part.
        HttpUtil.getDataFromNet(Model.getPostDetailUrl() + tzId + "/" + str_shared_userId, true, "", false, false, this.map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "url: " + Model.getPostDetailUrl() + tzId + "/" + str_shared_userId);
                Log.d(TAG, "onSuccess: " + s);
                // Parsed with fastjson into PostDetailBean. topicInfo is replaced even when data
                // is missing, and the check below then ends the screen.
                PostDetailBean postDetailBean = JSON.parseObject(s, PostDetailBean.class);
                topicInfo = postDetailBean.getData();
                // With no post data, a toast is shown and the screen closes one second later, and
                // nothing below runs.
                if (topicInfo == null) {
                    showCustomToast("帖子信息不存在！");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                }
                java.lang.String status = topicInfo.getStatus();
                // A status of 0 continues. Status 3 and every other value each show their own
                // toast and close the screen after a second, so nothing below runs.
                if ("0".equals(status)) {
                    //子社区存在
                } else if ("3".equals(status)) {
                    showCustomToast("该子社区暂时不支持查看，去其他地方逛逛吧");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                } else {
                    showCustomToast("子社区不存在哦～");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                }
                // These three requests run asynchronously and may finish in any order. Their
                // results only set flags and the header image, which the manage popup and the
                // share screen read later.
                queryUserRight();
                queryGlobalNotice();
                getSocialDetail(topicInfo.getSqId());
                // The role label comes from the post itself only in notice mode and when remark is
                // above 1. The colour arrives without the '#' prefix, which is added here.
                if (isNotice && topicInfo.getRemark() != null && topicInfo.getRemark() > 1) {
                    java.lang.String color = topicInfo.getNameColour();
                    java.lang.String projectCommittee = topicInfo.getSfzName();
                    if (!TextUtils.isEmpty(color)) {
                        name.setTextColor(Color.parseColor("#" + color));
                        tvLabelRole.setText(projectCommittee);
                        if (!TextUtils.isEmpty(projectCommittee)) {
                            tvLabelRole.setBackgroundColor(Color.parseColor("#" + color));
                            tvLabelRole.setVisibility(View.VISIBLE);
                        } else {
                            tvLabelRole.setVisibility(View.GONE);
                        }
                    } else {
                        tvLabelRole.setVisibility(View.GONE);
                    }
                }
                if (TextUtils.isEmpty(topicInfo.getTitle())) {
                    tvTopicTitle.setVisibility(View.GONE);
                } else {
                    tvTopicTitle.setVisibility(View.VISIBLE);
                    tvTopicTitle.setText(topicInfo.getTitle());
                }
                // From here on, requests use the server's id for the post rather than the intent
                // extra.
                tzId = topicInfo.getId();
                shareContent = topicInfo.getContent();
                // The comment list is rebuilt from scratch: clear it, create a new adapter, then
                // fill it. initComment must come before initD because initD notifies commentRv's
                // adapter.
                data.clear();
                initComment();
                initD(topicInfo.getContentList());
                // Icon states come from the flags in the detail response; zan and cai then send
                // their requests through the click listeners set just below.
                if (topicInfo.getZan() == 1) {
                    zanImage.setImageResource(R.drawable.red_zan);
                } else {
                    zanImage.setImageResource(R.drawable.zan);
                }
                if (topicInfo.getCai() == 1) {
                    caiImage.setImageResource(R.drawable.gray_cai);
                } else {
                    caiImage.setImageResource(R.drawable.cai);
                }
                zanImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zan();
                    }
                });
                caiImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cai();
                    }
                });
                // A zero count is shown as empty text, and so is a comment count of 0 or less.
                // deleteComment later parses plNum's text and skips its update when that text is
                // empty.
                if (topicInfo.getZancount() == 0) {
                    zanNum.setText("");
                } else {
                    zanNum.setText(java.lang.String.format(Locale.getDefault(), "%d", topicInfo.getZancount()));
                }
                if (topicInfo.getPlnum() > 0) {
                    plNum.setText(java.lang.String.format(Locale.getDefault(), "%d", topicInfo.getPlnum()));
                } else {
                    plNum.setText("");
                }
                titleTv.setText(postDetailBean.getData().getZsqName());
                // A gfsq of "1" picks the first built-in header icon; getSocialDetail may replace
                // it with the community's own image.
                if ("1".equals(topicInfo.getGfsq())) {
                    titleHead.setImageResource(R.mipmap.the_one_shequ_guanfang);
                } else {
                    titleHead.setImageResource(R.mipmap.mine_communityicon);
                }
                name.setText(!TextUtils.isEmpty(postDetailBean.getData().getUserName()) ? postDetailBean.getData().getUserName() : "");
                // The creation time is parsed with the same server pattern and shown with a suffix
                // through TimeUtils.
                Date time = TimeUtils.parseServerTimeForDate(topicInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
                java.lang.String timeStr = TimeUtils.parseBusinessStrByTopicPostTime(time);
                timeTv.setText(java.lang.String.format(Locale.getDefault(), "%s发表帖子", timeStr));
                ydNum.setText(java.lang.String.format(Locale.getDefault(), "阅读%d", postDetailBean.getData().getYdnum()));
                showGlide(BAty.context, headImg, postDetailBean.getData().getHeadUrl());
                showGlide(BAty.context, ivCommentHead, str_shared_userIcon);
                // cwb is used as the body when present, and content otherwise; both pass through
                // sanitizeHtml inside initWebView.
                if (!TextUtils.isEmpty(topicInfo.getCwb())) {
                    initWebView(topicInfo.getCwb());
                } else {
                    initWebView(topicInfo.getContent());
                }
                // The image grid is built only for posts without a title; titled posts keep the
                // grid as the layout defines it.
                if (TextUtils.isEmpty(topicInfo.getTitle())) {
                    initTopicImages(topicInfo);
                }
                initTopicEmojis(topicInfo);
                // The label counts top-level comments only, while plNum shows the server's total
                // count.
                tvCommentLabel.setText(java.lang.String.format(Locale.getDefault(), "评论 %d", topicInfo.getContentList() == null ? 0 : topicInfo.getContentList().size()));

                // The top state is kept so ManagePopup can choose its label and the value addZd
                // sends.
                isZd = topicInfo.getTopping();
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Fetches the same detail again but redraws only the comment list and the counts, reusing the
     * adapter made by getPostDetail. It applies the same missing-data and status checks, which can
     * still close the screen.
     */
    private void refreshComments() {
        HttpUtil.getDataFromNet(Model.getPostDetailUrl() + tzId + "/" + str_shared_userId, true, "", false, false, this.map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "url: " + Model.getPostDetailUrl() + tzId + "/" + str_shared_userId);
                Log.d(TAG, "onSuccess: " + s);
                PostDetailBean postDetailBean = JSON.parseObject(s, PostDetailBean.class);
                topicInfo = postDetailBean.getData();
                if (topicInfo == null) {
                    showCustomToast("帖子信息不存在！");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                }
                java.lang.String status = topicInfo.getStatus();
                if ("0".equals(status)) {
                    //子社区存在
                } else if ("3".equals(status)) {
                    showCustomToast("该子社区暂时不支持查看，去其他地方逛逛吧");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                } else {
                    showCustomToast("子社区不存在哦～");
                    new Handler().postDelayed(() -> {
                        finish();
                    }, 1000);
                    return;
                }

                // data is cleared before initD so the rebuilt list does not append to the old one.
                if (data != null) {
                    data.clear();
                }
                initD(topicInfo.getContentList());
                if (topicInfo.getPlnum() > 0) {
                    plNum.setText(java.lang.String.format(Locale.getDefault(), "%d", topicInfo.getPlnum()));
                } else {
                    plNum.setText("");
                }
                tvCommentLabel.setText(java.lang.String.format(Locale.getDefault(), "评论 %d", topicInfo.getContentList() == null ? 0 : topicInfo.getContentList().size()));
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    private void getSocialDetail(java.lang.String sqId) {
        // Loads the community header for sqId and the current user.
        HttpUtil.getDataFromNet(Model.getPostSocialInfoUrl() + sqId + "/" + str_shared_userId, true, "", false, false, this.map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "url: " + Model.getPostSocialInfoUrl() + sqId + "/" + str_shared_userId);
                Log.d(TAG, "onSuccess: " + s);
                SqNickAndHeadBean sqNickAndHeadBean = new Gson().fromJson(s, SqNickAndHeadBean.class);
                SqNickAndHeadBean.DataDTO data = sqNickAndHeadBean.getData();
                // Only a 200 code with data changes anything. A non-empty headurl is shown and
                // kept for sharing; otherwise a built-in icon chosen by gfsq is shown and the
                // stored URL is cleared.
                if (sqNickAndHeadBean.getCode().intValue() == 200 && data != null) {
                    if (data.getHeadurl() != null && !data.getHeadurl().isEmpty()) {
                        sqHeadUrl = data.getHeadurl();
                        showGlide(PostDetailActivity.this, titleHead, data.getHeadurl());
                    } else {
                        if ("1".equals(data.getGfsq())) {
                            titleHead.setImageResource(R.mipmap.the_one_shequ_guanfang);
                        } else {
                            titleHead.setImageResource(R.mipmap.mine_communityicon);
                        }
                        sqHeadUrl = "";
                    }
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    public void initWebView(java.lang.String text) {
        // Renders the post body in the content WebView. JavaScript is on so the injected scripts
        // and the Android bridge work, every navigation is intercepted, and the HTML passes
        // through sanitizeHtml before loading.
        WebView mWebView = findViewById(R.id.content);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);

        // 设置WebView属性，能够执行Javascript脚本
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebView.getSettings().setJavaScriptEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    if (request.getUrl().toString().startsWith("social://")) {
                        java.lang.String urlPath = Uri.decode(request.getUrl().toString());
                        urlPath = urlPath.substring("social://".length());
                        java.lang.String[] pp = urlPath.split("/");
                        java.lang.String spId = "";
                        if (pp.length > 0) {
                            spId = pp[0];
                        }
                        java.lang.String sqId = "";
                        if (pp.length > 1) {
                            sqId = pp[1];
                            if (sqId.startsWith("#")) {
                                sqId = sqId.substring(1);
                            }
                        }
                        // A link to the sub-community the post already belongs to closes this
                        // screen instead of opening that sub-community again.
                        if (topicInfo.getZsqId().equals(spId)) {
                            finish();
                        } else {
                            Intent intent = new Intent(PostDetailActivity.this, SubCommonActivity.class);
                            if (topicInfo != null) {
                                intent.putExtra("zsq_iiid", spId);
                                intent.putExtra("title", sqId);
                                intent.putExtra("sqName", topicInfo.getSqName());
                            }
                            startActivity(intent);

                            //依次关闭栈顶页面，直到关闭一个子社区页面
                            boolean needRedirectSubSocialClearStackTop = getIntent().getBooleanExtra("needRedirectSubSocialClearStackTop", false);
                            if (needRedirectSubSocialClearStackTop) {
                                // Pops from the top down and stops right after popping the first
                                // SubCommonActivity, so that one is removed too; the loop also
                                // ends once getLastActivity returns null.
                                Activity topActivity = activityManagerUtil.getLastActivity();
                                while (topActivity != null) {
                                    //如果当前最上层的界面是子社区，则直接停止继续清空
                                    activityManagerUtil.popOneActivity(topActivity);
                                    if (topActivity instanceof SubCommonActivity) {
                                        break;
                                    }
                                    topActivity = activityManagerUtil.getLastActivity();
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, java.lang.String url) {
                // The scripts run after loading so that the img and video elements exist. They
                // call the bridge registered below under the name Android, and the link colour is
                // applied again after load.
                super.onPageFinished(view, url);
                // 为图片绑定点击预览，为视频绑定播放拦截
                mWebView.loadUrl("javascript:var images = document.getElementsByTagName(\"img\");for(var i = 0; i < images.length;i++){images[i].onclick = function(){Android.onPreviewImage(this.src);}}");
                mWebView.loadUrl("javascript:" +
                        "var videos = document.getElementsByTagName(\"video\");" +
                        "for(var i = 0; i < videos.length;i++){" +
                        "    videos[i].addEventListener('play', function(e) {\n" +
                        "      window.Android.onPlay(this.src);\n" +
                        "    });\n" +
                        "}");
                mWebView.evaluateJavascript("javascript:(function(){var links = document.getElementsByTagName('a');for (var i=0; i<links.length; i++) {links[i].style.color='#5B84D0';}})();", null);
            }

            @Override
            public void onPageStarted(WebView view, java.lang.String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The link colour is also applied when loading starts, when the new document may
                // not yet contain its links; onPageFinished applies it again.
                mWebView.evaluateJavascript("javascript:(function(){var links = document.getElementsByTagName('a');for (var i=0; i<links.length; i++) {links[i].style.color='#5B84D0';}})();", null);
            }
        });


        // 注入供页面调用的 Android 接口
        mWebView.addJavascriptInterface(new AndroidJavaScript(this, mWebView), "Android");
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Loaded as data with no base URL, after cleaning.
        mWebView.loadDataWithBaseURL(null, sanitizeHtml(text), "text/html", "utf-8", null);
    }

    /**
     * Cleans the body with Jsoup's relaxed safelist plus media and formatting tags. style, class
     * and align are kept on every tag, and social links are allowed so shouldOverrideUrlLoading
     * can handle them. Video and source URLs must use http or https, and pretty printing is off so
     * whitespace is not reformatted. A null input returns null.
     */
    private static java.lang.String sanitizeHtml(java.lang.String html) {
        if (html == null) {
            return null;
        }
        Safelist safelist = Safelist.relaxed()
                .addTags("video", "source", "span", "font", "hr", "center", "s", "strike")
                .addAttributes(":all", "style", "class", "align")
                .addAttributes("video", "src", "poster", "controls", "width", "height", "preload")
                .addAttributes("source", "src", "type")
                .addAttributes("font", "color", "size", "face")
                .addProtocols("a", "href", "social")
                .addProtocols("img", "src", "data")
                .addProtocols("video", "src", "http", "https")
                .addProtocols("video", "poster", "http", "https")
                .addProtocols("source", "src", "http", "https");
        return Jsoup.clean(html, "", safelist, new Document.OutputSettings().prettyPrint(false));
    }

    /**
     * Builds the share data from topicInfo and opens SharePopup only after the server returns a
     * non-empty share URL. A non-200 code shows the server's message, and in every other case
     * nothing opens.
     */
    private void initShareUI() {
        SharePopup.ShareData shareData = new SharePopup.ShareData();
        shareData.setTzId(topicInfo.getId());
        shareData.setSqId(topicInfo.getSqId());
        shareData.setSqName(topicInfo.getSqName());
        shareData.setZsqId(topicInfo.getZsqId());
        shareData.setZsqName(topicInfo.getZsqName());
        shareData.setCommentNum(topicInfo.getContentList() == null ? 0 : topicInfo.getContentList().size());
        shareData.setGfsq(topicInfo.getGfsq());
        shareData.setUserName(topicInfo.getUserName());
        // sqHeadUrl is whatever getSocialDetail stored, which is empty if that request has not
        // finished yet.
        shareData.setSqHeadUrl(sqHeadUrl);
        if (!TextUtils.isEmpty(topicInfo.getTitle())) {
            shareData.setTopicContent(topicInfo.getTitle());
        } else {
            // Untitled posts share the plain text of their HTML body, with tags removed by Jsoup;
            // a null body is treated as empty.
            java.lang.String text = Jsoup.parse(topicInfo.getContent() == null ? "" : topicInfo.getContent()).text();
            shareData.setTopicContent(text);
        }
        // The cover is frist when set, otherwise the first picture, and no cover when neither
        // exists.
        if (!TextUtils.isEmpty(topicInfo.getFrist())) {
            shareData.setTopicCover(topicInfo.getFrist());
        } else if (topicInfo.getPiclist() != null && topicInfo.getPiclist().size() > 0) {
            shareData.setTopicCover(topicInfo.getPiclist().get(0).getPic());
        }
        // Up to three reaction emojis are shared. Entries with an empty code are skipped and do
        // not count, so with five entries where the second is empty, entries 1, 3 and 4 are used.
        if (topicInfo.getEmojlist() != null && topicInfo.getEmojlist().size() > 0) {
            List<java.lang.String> emojis = new ArrayList<>();
            for (PostDetailBean.DataDTO.EmojiDTO emojiDTO : topicInfo.getEmojlist()) {
                if (emojis.size() >= 3) {
                    break;
                }
                if (emojiDTO != null && !TextUtils.isEmpty(emojiDTO.getCode())) {
                    // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, and
                    // Character.toChars turns the code point into one or two chars; a malformed
                    // code throws NumberFormatException.
                    java.lang.String emoji = new java.lang.String(Character.toChars(Integer.decode(emojiDTO.getCode())));
                    emojis.add(emoji);
                }
            }
            shareData.setEmojis(emojis);
        }

        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("sqId", shareData.getSqId());
        params.put("userId", str_shared_userId);
        params.put("tzId", shareData.getTzId());
        params.put("zsqId", shareData.getZsqId());
        // type is "0" for untitled posts and "1" for titled ones, the same split used to choose
        // the edit screen.
        if (TextUtils.isEmpty(topicInfo.getTitle())) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        HttpUtil.getDataFromNet(Model.getShareUrlForTopicUrl(), false, "", false, false, params, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                Log.d(TAG, "onSuccess: " + value);
                // Any exception while reading the response, including a missing code that fails to
                // unbox, is caught and printed, and no popup opens.
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(value);
                    if (jsonObject != null) {
                        if (jsonObject.getInteger("code") == 200) {
                            com.alibaba.fastjson.JSONObject dataJson = jsonObject.getJSONObject("data");
                            if (dataJson != null) {
                                java.lang.String shareUrl = dataJson.getString("shareUrl");
                                if (!TextUtils.isEmpty(shareUrl)) {
                                    shareData.setUrl(shareUrl);
                                    new XPopup.Builder(BAty.context).asCustom(new SharePopup(activity, shareData)).show();
                                }
                            }
                        } else {
                            showCustomToast(jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    public void zan() {
        // zan and cai post to the same endpoint and differ only in e (0 here, 1 in cai). The
        // response carries the new count and both icon states, so the screen shows the server's
        // result rather than a local toggle.
        Map<java.lang.String, Object> zanParams = new HashMap<>();
        zanParams.put("authorId", str_shared_userId);
        zanParams.put("e", 0);
        zanParams.put("tzid", tzId);
        HttpUtil.getDataFromNet(Model.getZanCaiUrl(), false, "", false, false, zanParams, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "onSuccess: " + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        ZanNum zanNum = new Gson().fromJson(s, ZanNum.class);
                        ZanNum.DataDTO data = zanNum.getData();
                        if (data == null) {
                            showCustomToast("请求失败");
                            return;
                        }
                        // Status 1 and 2 each show a toast and leave the icons and count as they
                        // were.
                        if ("1".equals(data.getStatus())) {
                            showCustomToast("该子社区暂时不支持查看，去其他地方逛逛吧");
                            return;
                        } else if ("2".equals(data.getStatus())) {
                            showCustomToast("子社区不存在哦~");
                            return;
                        }
                        // remake ui
                        PostDetailActivity.this.runOnUiThread(() -> {
                            remakeBottomAction(zanNum);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    public void cai() {
        // Same flow as zan, with e set to 1; the response updates the same count and icons.
        Map<java.lang.String, Object> caiParams = new HashMap<>();
        caiParams.put("authorId", str_shared_userId);
        caiParams.put("e", 1);
        caiParams.put("tzid", tzId);
        HttpUtil.getDataFromNet(Model.getZanCaiUrl(), false, "", false, false, caiParams, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "onSuccess: " + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        ZanNum zanNum = new Gson().fromJson(s, ZanNum.class);
                        ZanNum.DataDTO data = zanNum.getData();
                        if (data == null) {
                            showCustomToast("请求失败");
                            return;
                        }
                        if ("1".equals(data.getStatus())) {
                            showCustomToast("该子社区暂时不支持查看，去其他地方逛逛吧");
                            return;
                        } else if ("2".equals(data.getStatus())) {
                            showCustomToast("子社区不存在哦~");
                            return;
                        }
                        // remake ui
                        PostDetailActivity.this.runOnUiThread(() -> {
                            remakeBottomAction(zanNum);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Loads url into iv cropped to a circle, with icon_img1 shown while loading and on error. It
     * is static, so the caller supplies the context.
     */
    public static void showGlide(Context context, ImageView iv, java.lang.String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(iv);
    }


    /**
     * Bridge object exposed to page scripts under the name Android; its methods are the targets of
     * the scripts injected in onPageFinished.
     */
    private class AndroidJavaScript {

        private Context mContxt;
        private WebView webView;

        public AndroidJavaScript(Context context, WebView webView) {
            mContxt = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void onPreviewImage(java.lang.String url) {
            Intent intent = new Intent(PostDetailActivity.this, ImagePreviewActivity.class);
            intent.putExtra(ImagePreviewActivity.PARAM_IMAGE_URL, url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void onPlay(java.lang.String url) {
            VideoActivity.intentTo(PostDetailActivity.this, url, "", true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void interceptPlay(java.lang.String url) {
        }
    }

    /**
     * Switches between keyboard and emoji panel in place. Showing the panel hides the keyboard and
     * gives the panel the last measured keyboard height; hiding it does the reverse. If the
     * keyboard was never measured, that height is 0 and the panel gets no height.
     */
    private void commentEmoji() {
        isShowCommentEmojiView = !isShowCommentEmojiView;
        if (isShowCommentEmojiView) {
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), etInputComment);
            windowInsetsController.hide(WindowInsetsCompat.Type.ime());
            ivCommentAddEmoji.setImageResource(R.mipmap.icon_emoji_red);
            commentEmojiView.getLayoutParams().height = keyboardHeightForEmojiView;
        } else {
            WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(getWindow(), etInputComment);
            windowInsetsController.show(WindowInsetsCompat.Type.ime());
            ivCommentAddEmoji.setImageResource(R.mipmap.xiaolian);
            commentEmojiView.getLayoutParams().height = 0;
        }
    }

    /**
     * Created on first use and reused on later opens, so the same popup and its callback serve
     * every pick.
     */
    BasePopupView emojiPopupView = null;

    /**
     * Opens the picker for adding a reaction. A pick already in the strip (same emojiId) only
     * closes the popup. A new one is inserted at the front with count 1 and sent through
     * emojiComment, whose response then replaces the whole list.
     */
    private void showEmojiPopup() {
        if (emojiPopupView == null) {
            emojiPopupView = new XPopup.Builder(context)
                    .setPopupCallback(null)
                    .asCustom(new EmojiPopup(activity, (emoji, emojiId) -> {
                        boolean exists = false;
                        for (EmojiGridDatum e : emojiData) {
                            if (e.getEmojiId() != null && e.getEmojiId().equals(emojiId)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            EmojiGridDatum emojiGridDatum = new EmojiGridDatum();
                            emojiGridDatum.setAdd(false);
                            emojiGridDatum.setEmojiId(emojiId);
                            emojiGridDatum.setEmoji(emoji);
                            emojiGridDatum.setCount(1);
                            emojiData.add(0, emojiGridDatum);
                            emojiComment(emojiId);
                        }
                        emojiPopupView.dismiss();
                    }));
        }
        emojiPopupView.show();
    }

    /**
     * Sends one reaction for the post. On a 200 response the strip is rebuilt from the server's
     * emojlist plus a trailing add tile, and the zan count text is updated from zancount. Any
     * other code shows msg and keeps the local list, including a tile inserted by showEmojiPopup.
     */
    private void emojiComment(java.lang.String emojiId) {
        Map<java.lang.String, Object> emojiParams = new HashMap<>();
        emojiParams.put("emojiId", emojiId);
        emojiParams.put("userid", str_shared_userId);
        emojiParams.put("tzid", tzId);
        HttpUtil.getDataFromNet(Model.getPostSaveEmojiUrl(), false, "", false, false, emojiParams, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                Log.d(TAG, "onSuccess: " + value);
                JSONObject jsonObject = null;
                try {
                    // Built apart from the local list so the response fully replaces it only once parsed.
                    List<EmojiGridDatum> newEmojiData = new ArrayList<>();
                    jsonObject = new JSONObject(value);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray emoji = data.optJSONArray("emojlist");
                            if (emoji != null && emoji.length() > 0) {
                                for (int i = 0; i < emoji.length(); i++) {
                                    JSONObject itemJson = emoji.getJSONObject(i);
                                    EmojiGridDatum emojiGridDatum = new EmojiGridDatum();
                                    emojiGridDatum.setAdd(false);
                                    emojiGridDatum.setEmojiId(itemJson.optString("emojid"));
                                    emojiGridDatum.setCount(itemJson.optInt("count"));
                                    // Each code is turned into its emoji text the same way as in
                                    // initShareUI; a malformed code throws and is not caught by
                                    // the JSONException handler.
                                    java.lang.String emoji_text = new java.lang.String(Character.toChars(Integer.decode(itemJson.optString("code"))));
                                    emojiGridDatum.setEmoji(emoji_text);
                                    newEmojiData.add(emojiGridDatum);
                                }
                            }
                            // A zancount of 0 is shown as empty text, matching getPostDetail.
                            if (data.optInt("zancount") == 0) {
                                zanNum.setText("");
                            } else {
                                zanNum.setText(java.lang.String.format(Locale.getDefault(), "%d", data.optInt("zancount")));
                            }
                        }
                        emojiData.clear();
                        emojiData.addAll(newEmojiData);
                        // The add tile is appended last, keeping it at the end where
                        // getItemViewType shows it as the smile image.
                        EmojiGridDatum emojiGridDatum = new EmojiGridDatum();
                        emojiGridDatum.setAdd(true);
                        emojiData.add(emojiGridDatum);
                        rcvEmoji.getAdapter().notifyDataSetChanged();
                    } else {
                        showCustomToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    private void remakeBottomAction(ZanNum zanNumData) {
        // Shows dznum as the count, so 0 appears as "0" here, unlike the empty text in
        // getPostDetail; each icon follows its 1-or-other flag.
        zanNum.setText(java.lang.String.format(Locale.getDefault(), "%d", zanNumData.getData().getDznum()));
        if (zanNumData.getData().getZan().intValue() == 1) {
            zanImage.setImageResource(R.drawable.red_zan);
        } else {
            zanImage.setImageResource(R.drawable.zan);
        }
        if (zanNumData.getData().getCai().intValue() == 1) {
            caiImage.setImageResource(R.drawable.gray_cai);
        } else {
            caiImage.setImageResource(R.drawable.cai);
        }
    }

    /**
     * Posts a comment, or a reply when commentIdForReply is non-empty (sent as parentid). Text and
     * photo are sent as given, even when empty.
     */
    private void postComment(java.lang.String commentText, java.lang.String commentImage, java.lang.String commentIdForReply) {
        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("commet", commentText);
        params.put("photo", commentImage);
        params.put("userid", str_shared_userId);
        params.put("tzid", tzId);
        if (!TextUtils.isEmpty(commentIdForReply)) {
            params.put("parentid", commentIdForReply);
        }
        HttpUtil.getDataFromNet(Model.getPostTopicComment(), false, "", false, false, params, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                Log.d(TAG, "onSuccess: " + value);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(value);
                    if (jsonObject.getInt("code") == 200) {
                        // Success requires a non-null data object. Only then are the image, the
                        // reply target and the text cleared, so a failed send keeps the draft.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            commentImageUrl = "";
                            PostDetailActivity.this.commentIdForReply = "";
                            etInputComment.setText("");
                            if (data.optInt("plnum") > 0) {
                                plNum.setText(java.lang.String.format(Locale.getDefault(), "%d", data.optInt("plnum")));
                            } else {
                                plNum.setText("");
                            }
                            // The label counts the top-level entries in the response's
                            // contentList, not plnum.
                            tvCommentLabel.setText(java.lang.String.format(Locale.getDefault(), "评论 %d", data.optJSONArray("contentList") == null ? 0 : data.optJSONArray("contentList").length()));

                            // The response is parsed again as a PostDetailBean. Its content list
                            // rebuilds the comments and replaces topicInfo's list, so onMoreClick
                            // and the delete handlers see the new comment.
                            PostDetailActivity.this.data.clear();
                            PostDetailBean tempTopicData = JSON.parseObject(value, PostDetailBean.class);
                            initD(tempTopicData.getData().getContentList());
                            topicInfo.setContentList(tempTopicData.getData().getContentList());
                            // A full refreshComments follows one second later and redraws the list
                            // and counts from the detail endpoint.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshComments();
                                }
                            }, 1000);
                        }
                    } else {
                        showCustomToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }
        });
    }

    /**
     * Chooses the image grid for an untitled post. A video cover (frist) becomes one tile whose
     * preview URL is the first video's pic; otherwise the number of pictures sets the column
     * count.
     */
    private void initTopicImages(PostDetailBean.DataDTO topic) {
        int mode = 0;
        List<ImageGridAdapter.ImageGridDatum> images = new ArrayList<>();
        if (TextUtils.isEmpty(topic.getFrist())) {
            if (topic.getPiclist() != null && topic.getPiclist().size() > 0) {
                imageGrid.setVisibility(View.VISIBLE);
                for (PostDetailBean.DataDTO.PictureDTO picture : topic.getPiclist()) {
                    ImageGridAdapter.ImageGridDatum datum = new ImageGridAdapter.ImageGridDatum();
                    datum.setSourceType(0);
                    datum.setShowUrl(picture.getPic());
                    datum.setPreviewUrl(picture.getPic());
                    images.add(datum);
                }
                // Columns by picture count: 1 gives 1 column, 2 to 4 give 2, and 5 to 9 give 3.
                // More than 9 gives mode 0, laid out below as one column. For example, 4 pictures
                // form two rows of two and 6 pictures two rows of three.
                if (topic.getPiclist().size() <= 1) {
                    mode = 1;
                } else if (topic.getPiclist().size() <= 4) {
                    mode = 2;
                } else if (topic.getPiclist().size() <= 9) {
                    mode = 3;
                } else {
                    mode = 0;
                }
            } else {
                imageGrid.setVisibility(View.GONE);
                mode = 0;
            }
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            mode = 1;
            ImageGridAdapter.ImageGridDatum datum = new ImageGridAdapter.ImageGridDatum();
            datum.setSourceType(1);
            datum.setShowUrl(topic.getFrist());
            if (topic.getVideoList() != null && topic.getVideoList().size() > 0) {
                datum.setPreviewUrl(topic.getVideoList().get(0).getPic());
            }
            images.add(datum);
        }
        ImageGridAdapter adapter = new ImageGridAdapter(activity, images);
        // Only one decoration is kept: the first is removed before a new one is added, so
        // reloading after an edit does not stack spacing.
        if (imageGrid.getItemDecorationCount() > 0) {
            imageGrid.removeItemDecorationAt(0);
        }
        if (mode > 0) {
            // generateLayoutParams is overridden so every cell spans its column width and wraps
            // its height.
            imageGrid.setLayoutManager(new GridLayoutManager(context, mode) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            imageGrid.addItemDecoration(new GridSpacingItemDecoration(mode, 10, true));
        } else {
            imageGrid.setLayoutManager(new GridLayoutManager(context, 1) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            imageGrid.addItemDecoration(new GridSpacingItemDecoration(1, 10, true));
        }
        imageGrid.setAdapter(adapter);
    }

    /**
     * Fills the reaction strip from the post and installs its adapter, with reactions first and
     * the add tile last. Tapping a reaction sends it again through emojiComment, and tapping the
     * add tile opens the picker.
     */
    private void initTopicEmojis(PostDetailBean.DataDTO topic) {
        emojiData.clear();
        if (topic.getEmojlist() != null && topic.getEmojlist().size() > 0) {
            for (PostDetailBean.DataDTO.EmojiDTO emoji : topic.getEmojlist()) {
                EmojiGridDatum emojiGridDatum = new EmojiGridDatum();
                emojiGridDatum.setAdd(false);
                emojiGridDatum.setEmojiId(emoji.getEmojid());
                emojiGridDatum.setCount(emoji.getCount());
                // Each reaction code becomes emoji text through Integer.decode and
                // Character.toChars; a malformed code throws NumberFormatException here.
                java.lang.String emoji_text = new java.lang.String(Character.toChars(Integer.decode(emoji.getCode())));
                emojiGridDatum.setEmoji(emoji_text);
                emojiData.add(emojiGridDatum);
            }
        }
        EmojiGridDatum addEmoji = new EmojiGridDatum();
        addEmoji.setAdd(true);
        emojiData.add(addEmoji);
        rcvEmoji.setLayoutManager(new FlowLayoutManager());
        rcvEmoji.addItemDecoration(new SpaceItemDecoration(AppUtil.dp2px(context, 12)));
        rcvEmoji.setAdapter(new RecyclerView.Adapter() {
            // Views are built in code: a 32 dp tall cell with a rounded pink background, holding
            // either the smile image (type 1) or a centred text view.
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int dp2 = AppUtil.dp2px(context, 4);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.dp2px(context, 32));
                PaintDrawable painterDrawable = new PaintDrawable();
                painterDrawable.getPaint().setStyle(Paint.Style.FILL);//实心
                painterDrawable.getPaint().setAntiAlias(true); // 防止边缘的锯齿
                painterDrawable.setCornerRadius(AppUtil.dp2px(context, 4));
                painterDrawable.getPaint().setColor(Color.parseColor("#FFF6F7"));

                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setBackground(painterDrawable);
                relativeLayout.setLayoutParams(lp);
                int imageWidth = AppUtil.dp2px(context, 32);
                EmojiGridHolder holder = null;
                if (viewType == 1) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.mipmap.ic_smile);
                    imageView.setPadding(dp2, 0, dp2, 0);
                    relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                    holder = new EmojiGridHolder(relativeLayout);
                    holder.imageView = imageView;
                } else {
                    TextView textView = new TextView(context);
                    textView.setIncludeFontPadding(false);
                    textView.setBackground(painterDrawable);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.theme_color));
                    textView.setTextSize(14);
                    textView.setPadding(dp2, 0, dp2, 0);
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageWidth);
                    textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    relativeLayout.addView(textView, textLayoutParams);
                    holder = new EmojiGridHolder(relativeLayout);
                    holder.textView = textView;
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder ho, int position) {
                // Reads by absolute adapter position, and the click handler below captures this
                // datum, so a tap acts on the tile as it was when bound.
                EmojiGridDatum emojiData1 = emojiData.get(ho.getAbsoluteAdapterPosition());
                if (emojiData1 == null) {
                    return;
                }
                if (!emojiData1.isAdd() && ho instanceof EmojiGridHolder) {
                    EmojiGridHolder holder = (EmojiGridHolder) ho;
                    // The text is a space, the emoji, a space, the count and a space, and the size
                    // span starts right after the emoji. For example, an emoji of length 2 with
                    // count 12 makes 7 characters, and indices 3 to 7 (" 12 ") get 15 sp.
                    java.lang.String txt = java.lang.String.format(Locale.getDefault(), " %s %d ", emojiData1.getEmoji(), emojiData1.getCount());
                    SpannableString spannableString = new SpannableString(txt);
                    spannableString.setSpan(new AbsoluteSizeSpan(AppUtil.sp2px(context, 15)), emojiData1.getEmoji().length() + 1, txt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.textView.setText(spannableString);
                }
                ho.itemView.setOnClickListener((view) -> {
                    if (emojiData1.isAdd()) {
                        showEmojiPopup();
                    } else {
                        java.lang.String emoji_text = emojiData1.getEmojiId();
                        emojiComment(emoji_text);
                    }
                });

            }

            @Override
            public int getItemCount() {
                return emojiData.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 is the add tile and builds the image cell; every other tile builds the
                // text cell.
                if (emojiData.get(position).isAdd()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * One tile of the reaction strip: either a reaction with its id, display text and count, or
     * the add tile when isAdd is true.
     */
    public static class EmojiGridDatum {
        private boolean isAdd = false;
        private java.lang.String emojiId;
        private java.lang.String emoji;
        private int count;

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public java.lang.String getEmojiId() {
            return emojiId;
        }

        public void setEmojiId(java.lang.String emojiId) {
            this.emojiId = emojiId;
        }

        public java.lang.String getEmoji() {
            return emoji;
        }

        public void setEmoji(java.lang.String emoji) {
            this.emoji = emoji;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Only one of the two views is set, depending on the view type the holder was created for.
     */
    public static class EmojiGridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public EmojiGridHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Derives the menu permissions from the user's role in this community. The remark overrides
     * come first, then essence and manageZsqnr become the flags, and authorship adds delete and
     * edit. For example, remark 3 for a non-author forces manageZsqnr to 1, giving topping,
     * moving, comment delete and post delete but not edit.
     */
    private void queryUserRight() {
        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("zsqid", topicInfo.getZsqId());
        params.put("sqid", topicInfo.getSqId());
        params.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false, params, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson == null) return;
                        // getString throws when a key is missing, which jumps to the catch and
                        // leaves all flags as they were before the call.
                        java.lang.String essence = dataJson.getString("essence"); //精华
                        java.lang.String manageZsqnr = dataJson.getString("manageZsqnr"); //子社区管理员
                        java.lang.String remark = dataJson.getString("remark");

                        if ("5".equals(remark) || "4".equals(remark)){
                            // 各类管理员可以置顶,添加全局公告,移贴,删帖
                            manageZsqnr = "1";
                            essence = "1";
                        }else if ("3".equals(remark)){
                            // 被点名者可以删帖
                            manageZsqnr = "1";
                        }else if ("1".equals(remark)){
                            // 普通成员
                            manageZsqnr = "0";
                            essence = "0";
                        }

                        if ("1".equals(essence)) {
                            isGlobe = true;
                        } else {
                            isGlobe = false;
                        }
                        if ("1".equals(manageZsqnr)) {
                            isTopping = true;
                            isMoving = true;
                            isDeleteComment = true;
                        } else {
                            isTopping = false;
                            isMoving = false;
                            isDeleteComment = false;
                        }

                        // The author always gets delete and edit, whatever the role; for anyone
                        // else, edit stays off.
                        if (str_shared_userId.equals(topicInfo.getAuthorId())) {
                            isDelete = true;
                            isEdit = true;
                        } else {
                            if ("1".equals(manageZsqnr)) {
                                isDelete = true;
                            } else if ("3".equals(remark)){
                                // 被点名者可以删帖
                                isDelete = true;
                            } else {
                                isDelete = false;
                            }
                            isEdit = false;
                        }
                        // The notice UI needs isGlobe, so it is applied only after the flags are
                        // known.
                        if (isNotice) {
                            initNoticeUI();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                Log.i(TAG, "获取发帖权限失败");
            }
        });
    }

    /**
     * Swaps the title bar for the global-notice title. The notice action bar and its remove button
     * appear only when the user may manage global notices.
     */
    private void initNoticeUI() {
        titleTv.setVisibility(View.GONE);
        titleHead.setVisibility(View.GONE);
        titleGlobal.setVisibility(View.VISIBLE);
        if (isGlobe) {
            rlRemoveNotice.setVisibility(View.VISIBLE);
            llNoticeAction.setVisibility(View.VISIBLE);
        } else {
            rlRemoveNotice.setVisibility(View.GONE);
            llNoticeAction.setVisibility(View.GONE);
        }
    }


    /**
     * Asks whether the community already has a global notice. A non-empty ggnr in appSqSyVO sets
     * isExistGlobe, which picks the confirmation text of the notice menu item. Missing data or a
     * missing page object counts as no notice, and a failed request leaves the value unchanged.
     */
    private void queryGlobalNotice() {
        Map<java.lang.String, Object> params = new HashMap();
        params.put("current", 0);
        // current 0 and size 10000 request one large page in a single call.
        params.put("size", 10000);
        params.put("sqid", topicInfo.getSqId());
        params.put("userid", str_shared_userId);

        HttpUtil.getDataFromNet(Model.URL + Model.getUrlGetAllMsgToCommunity(), false, "", false, false, params, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(value);
                        com.alibaba.fastjson.JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (dataJson == null) {
                            isExistGlobe = false;
                            return;
                        }
                        com.alibaba.fastjson.JSONObject pageObj = dataJson.getJSONObject("appSqSyVO");
                        if (pageObj == null) {
                            isExistGlobe = false;
                            return;
                        }
                        if (!TextUtils.isEmpty(pageObj.getString("ggnr"))) {
                            isExistGlobe = true;
                        } else {
                            isExistGlobe = false;
                        }
                    } catch (com.alibaba.fastjson.JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Bottom menu of post actions. Each item closes the popup before acting, and onCreate decides
     * from the permission flags which items are shown.
     */
    public class ManagePopup extends BottomPopupView {
        private TextView zdText;
        private TextView ggText;

        public ManagePopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_manage;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            zdText = findViewById(R.id.text_zd);
            ggText = findViewById(R.id.text_gg);

            // zd is reset from isZd each time the popup is created, so the label and the value
            // sent by addZd agree.
            if (isZd == 0) {
                zdText.setText("置顶");
                zd = 0;
            } else {
                zdText.setText("取消置顶");
                zd = 1;
            }
            findViewById(R.id.layout_share).setOnClickListener((v) -> {
                dismiss();
                initShareUI();
            });
            findViewById(R.id.layout_zd).setOnClickListener((v) -> {
                dismiss();
                addZd();
            });
            // Moving first counts the target sub-communities: the top-level zsqlist plus each
            // group's zsqlist. For example, 1 ungrouped and two groups holding 2 and 0 give 3, so
            // the picker opens. A total of 1 or less shows the toast, since the current
            // sub-community is counted too.
            findViewById(R.id.layout_yt).setOnClickListener((v) -> {
                dismiss();
                Map<java.lang.String, Object> params = new HashMap<>();
                params.put("sqid", topicInfo.getSqId());
                params.put("userid", str_shared_userId);
                HttpUtil.getDataFromNet(Model.getSubPeoList(), false, "", false, false, params, new Callback<java.lang.String>() {
                    @Override
                    public void onSuccess(java.lang.String s) {
                        Log.d("JingPopup", "onSuccess: " + s);
                        JingBean bean = new Gson().fromJson(s, JingBean.class);
                        int num = bean.getData().getZsqlist() != null ? bean.getData().getZsqlist().size() : 0;
                        if (bean.getData().getFzlist() != null) {
                            for (int i = 0; i < bean.getData().getFzlist().size(); i++) {
                                if (bean.getData().getFzlist().get(i).getZsqlist() != null) {
                                    num += bean.getData().getFzlist().get(i).getZsqlist().size();
                                }
                            }
                        }
                        if (num <= 1) {
                            showCustomToast("无其他帖子子社区支持移贴");
                        } else {
                            JingPopup jingPopup = new JingPopup(activity, str_shared_sqid, str_shared_userId, new SelectJing() {
                                @Override
                                public void success(java.lang.String gqName, Long gqId) {
                                    java.lang.String defaultMessage_temp = "确定将帖子移动到%s吗？";
                                    java.lang.String defaultMessage = java.lang.String.format(Locale.CHINESE, defaultMessage_temp, gqName);
                                    CustomDialogPopup customDialogPopup = new CustomDialogPopup(
                                            PostDetailActivity.this,
                                            defaultMessage,
                                            "取消",
                                            "确定",
                                            () -> {
                                                moveTopic(gqId);
                                            }
                                    );
                                    customDialogPopup.showTitle("提示");
                                    SpannableString spannableString = new SpannableString(defaultMessage);
                                    // The name follows the eight characters before %s in the
                                    // template, so the highlight covers index 8 up to 8 plus the
                                    // name length. For example, a three-character name is coloured
                                    // at indices 8 to 10.
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5B84D0")), 8, 8 + gqName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    customDialogPopup.setSpannableContent(spannableString);
                                    customDialogPopup.customRightColor(Color.parseColor("#464753"));
                                    new XPopup.Builder(PostDetailActivity.this).asCustom(customDialogPopup).show();
                                }
                            });
                            List<java.lang.String> exists = new ArrayList<>();
                            exists.add(topicInfo.getZsqId());
                            // The current sub-community is excluded from the move targets.
                            jingPopup.setExcludedSqIds(exists);
                            new XPopup.Builder(BAty.context).asCustom(jingPopup).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        showCustomToast("请求失败");
                    }
                });
            });
            findViewById(R.id.layout_del).setOnClickListener((v) -> {
                dismiss();
                new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                        PostDetailActivity.this,
                        "确定要删除吗",
                        "取消",
                        "确定",
                        () -> {
                            del();
                        }
                )).show();
            });
            findViewById(R.id.layout_gg).setOnClickListener((v) -> {
                // The confirmation text depends on isExistGlobe, so it reflects queryGlobalNotice
                // only if that request has already finished.
                java.lang.String defaultMessage = isExistGlobe ? "将替换当前全局公告" : "将在社区首页设置全局公告";
                dismiss();
                new XPopup.Builder(PostDetailActivity.this).asCustom(new CustomDialogPopup(
                        PostDetailActivity.this,
                        defaultMessage,
                        "取消",
                        "确定",
                        () -> {
                            gg();
                        }
                )).show();

            });
            findViewById(R.id.layout_jb).setOnClickListener((v) -> {
                dismiss();
                jubao();
            });
            findViewById(R.id.layout_edit).setOnClickListener((v) -> {
                dismiss();
                // Untitled posts reopen in PostActivity and titled ones in PostLongActivity. Both
                // return through REQUEST_CODE_EDIT, which reloads the post.
                if (TextUtils.isEmpty(topicInfo.getTitle())) {
                    Intent intent = new Intent(BAty.context, PostActivity.class);
                    intent.putExtra("spid", topicInfo.getZsqId());
                    intent.putExtra("topic", topicInfo);
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                } else {
                    Intent intent = new Intent(BAty.context, PostLongActivity.class);
                    intent.putExtra("zsqId_fromPost", topicInfo.getZsqId());
                    intent.putExtra("topic", topicInfo);
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                }
            });

            // Top, notice, edit, move and delete items follow their flags; share and report are
            // left as the layout defines them.
            if (isTopping) {
                findViewById(R.id.layout_zd).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_zd).setVisibility(View.GONE);
            }
            if (isTopping) {
                findViewById(R.id.layout_zd).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_zd).setVisibility(View.GONE);
            }
            if (isGlobe) {
                findViewById(R.id.layout_gg).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_gg).setVisibility(View.GONE);
            }
            if (isEdit) {
                findViewById(R.id.layout_edit).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_edit).setVisibility(View.GONE);
            }
            if (isMoving) {
                findViewById(R.id.layout_yt).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_yt).setVisibility(View.GONE);
            }
            if (isDelete) {
                findViewById(R.id.layout_del).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_del).setVisibility(View.GONE);
            }
        }

        /**
         * Sends top or untop for tzId using zd. On success both isZd and zd flip, so the next
         * popup shows the opposite label; for example, isZd 0 sends /0 and success sets both to 1.
         * A data status of 1 reports the limit and flips nothing.
         */
        public void addZd() {
            Log.d(TAG, "addZd: " + Model.getZDUrl() + tzId + "/" + zd);
            //网络请求
            HttpUtil.getDataFromNet(Model.getZDUrl() + tzId + "/" + zd, true, "", false, false, map, new Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (code == 200) {
                            if (data != null && "1".equals(data.optString("status"))) {
                                showCustomToast("置顶失败,一个子社区同时最多允许3个置顶");
                                return;
                            }
                            if (isZd == 0) {
                                showCustomToast("置顶成功");
                                isZd = 1;
                                zd = 1;
                            } else {
                                showCustomToast("取消置顶成功");
                                isZd = 0;
                                zd = 0;
                            }
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }
            });
        }

        /**
         * Deletes the post for the current user and closes the screen one second after a 200
         * response; any other code shows msg.
         */
        public void del() {
            //网络请求
            HttpUtil.getDataFromNet(Model.getDelUrl() + tzId + "/" + str_shared_userId, true, "", false, false, map, new Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("code") == 200) {
                            showCustomToast("删除成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }
            });
        }

        /**
         * Sets this post as the community's global notice. A data status of 1 or 2 means it was
         * refused and shows the reason; other statuses report success.
         */
        public void gg() {
            //网络请求
            HttpUtil.getDataFromNet(Model.getGgUrl() + tzId + "/0/" + str_shared_userId, true, "", false, false, map, new Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (code == 200) {
                            java.lang.String status = data.optString("status");
                            if ("1".equals(status)) {
                                showCustomToast("子社区不存在哦～");
                                return;
                            } else if ("2".equals(status)) {
                                showCustomToast("子社区为指定人员可见，不可设置全局公告");
                                return;
                            }
                            showCustomToast("全局公告设置成功");
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    showCustomToast("请求失败");
                }
            });
        }

        /**
         * Reports the post. tzid and userid are written into the activity's shared map, so they
         * remain in it for later requests that send map, such as getPostDetail and addZd.
         */
        public void jubao() {
            PostDetailActivity.this.map.put("tzid", tzId);
            PostDetailActivity.this.map.put("userid", str_shared_userId);
            //网络请求
            HttpUtil.getDataFromNet(Model.getJbUrl(), false, "", false, false, PostDetailActivity.this.map, new Callback<java.lang.String>() {
                @Override
                public void onSuccess(java.lang.String s) {
                    Log.d(TAG, "onSuccess: " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("code") == 200) {
                            showCustomToast("举报成功");
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Moves the post to the chosen sub-community and closes the screen a second after a 200
     * response; any other code shows msg.
     */
    private void moveTopic(long sqId) {
        //网络请求
        HttpUtil.getDataFromNet(Model.getYTUrl() + tzId + "/" + sqId + "/" + str_shared_userId, true, "", false, false, new HashMap(), new Callback<java.lang.String>() {
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }

            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.getInt("code") == 200) {
                            showCustomToast("移帖成功");
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 1000);
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reports a comment or reply by id; only a toast shows the outcome, and the list is not
     * changed.
     */
    private void warningComment(java.lang.String commentId) {
        Map<java.lang.String, Object> params = new HashMap<>();
        params.put("contentid", commentId);
        params.put("userid", str_shared_userId);
        //网络请求
        HttpUtil.getDataFromNet(Model.getPostTopicCommentWarningUrl(), false, "", false, false, params, new Callback<java.lang.String>() {
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }

            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.getInt("code") == 200) {
                            showCustomToast("举报成功");
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes a top-level comment, removes it from topicInfo's list and lowers plNum by the
     * comment plus its replies. For example, plNum "12" with 3 replies gives 12 - 4 = 8. If plNum
     * is empty, the parse fails and the text stays empty. The list is then rebuilt from topicInfo.
     */
    private void deleteComment(FirstLevelBean firstLevelBean) {
        if (firstLevelBean == null) return;
        //网络请求
        HttpUtil.getDataFromNet(Model.getPostTopicDeleteCommentUrl() + firstLevelBean.getId() + "/" + str_shared_userId, true, "", false, false, new HashMap(), new Callback<java.lang.String>() {
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }

            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.getInt("code") == 200) {
                            int delReplyNum = 0;
                            // The loop breaks right after remove, so the for-each does not go on
                            // over the changed list.
                            for (PostDetailBean.DataDTO.ContentListDTO item : topicInfo.getContentList()) {
                                if (item.getId().equals(firstLevelBean.getId())) {
                                    delReplyNum = item.getReplylist() == null ? 0 : item.getReplylist().size();
                                    delReplyNum += 1;
                                    topicInfo.getContentList().remove(item);
                                    break;
                                }
                            }
                            try {
                                int remainCommentCount = Integer.parseInt(plNum.getText().toString()) - delReplyNum;
                                // The count is clamped at 0, and 0 is shown as empty text,
                                // matching how getPostDetail shows it.
                                if (remainCommentCount < 0) remainCommentCount = 0;
                                if (remainCommentCount > 0) {
                                    plNum.setText(java.lang.String.format(Locale.getDefault(), "%d", remainCommentCount));
                                } else {
                                    plNum.setText("");
                                }
                            } catch (NumberFormatException e) {

                            }
                            tvCommentLabel.setText(java.lang.String.format(Locale.getDefault(), "评论 %d", topicInfo.getContentList().size()));

                            PostDetailActivity.this.data.clear();
                            initD(topicInfo.getContentList());
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes one reply. It searches every comment's reply list for the id, removes the first
     * match, and lowers plNum by one only if a match was found. The top-level label keeps its
     * value because replies are not counted there.
     */
    private void deleteReply(SecondLevelBean secondLevelBean) {
        if (secondLevelBean == null) return;
        //网络请求
        HttpUtil.getDataFromNet(Model.getPostTopicDeleteCommentUrl() + secondLevelBean.getId() + "/" + str_shared_userId, true, "", false, false, new HashMap(), new Callback<java.lang.String>() {
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }

            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.getInt("code") == 200) {
                            boolean hasFound = false;
                            for (PostDetailBean.DataDTO.ContentListDTO item : topicInfo.getContentList()) {
                                if (item.getReplylist() != null) {
                                    for (PostDetailBean.DataDTO.ContentListDTO reply : item.getReplylist()) {
                                        if (reply.getId().equals(secondLevelBean.getId())) {
                                            hasFound = true;
                                            item.getReplylist().remove(reply);
                                            break;
                                        }
                                    }
                                }
                                if (hasFound) {
                                    break;
                                }
                            }
                            try {
                                int remainCommentCount = Integer.parseInt(plNum.getText().toString()) - (hasFound ? 1 : 0);
                                if (remainCommentCount < 0) remainCommentCount = 0;
                                if (remainCommentCount > 0) {
                                    plNum.setText(java.lang.String.format(Locale.getDefault(), "%d", remainCommentCount));
                                } else {
                                    plNum.setText("");
                                }
                            } catch (NumberFormatException e) {

                            }
                            tvCommentLabel.setText(java.lang.String.format(Locale.getDefault(), "评论 %d", topicInfo.getContentList().size()));

                            PostDetailActivity.this.data.clear();
                            initD(topicInfo.getContentList());
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes the community's global notice, taking the community id from str_shared_sqid rather
     * than from the post, and closes the screen a second after a 200 response.
     */
    private void removeNotice() {
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlRemoveGlobalAnnouncement() + str_shared_sqid, true, "", false, false, new HashMap<>(), new Callback<java.lang.String>() {
            @Override
            public void onFail() {
                showCustomToast("请求失败");
            }

            @Override
            public void onSuccess(java.lang.String value) {
                if (value != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.getInt("code") == 200) {
                            showCustomToast("移除成功");
                            new Handler().postDelayed(() -> {
                                finish();
                            }, 1000);
                        } else {
                            showCustomToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getTopRight(java.lang.String sqId) {
        Map map = new HashMap();
        map.put("sqid", sqId);
        map.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.URL + Model.getUrlgetIdentityHighestLimit(), false, "", false, false, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                Log.d(TAG, "url: " + Model.URL + Model.getUrlgetIdentityHighestLimit() + sqId + "/" + str_shared_userId);
                Log.d(TAG, "onSuccess: " + s);
                if (s == null) {
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                AllMessageForCommunityBeanData allMessageForCommunityBeanData = JSON.toJavaObject(jsonObject, AllMessageForCommunityBeanData.class);
                if (allMessageForCommunityBeanData == null || allMessageForCommunityBeanData.getData() == null) {
                    return;
                }
                java.lang.String color = allMessageForCommunityBeanData.getData().getNameColour();
                java.lang.String projectCommittee = allMessageForCommunityBeanData.getData().getSfzName();

                if (!TextUtils.isEmpty(color)) {
                    name.setTextColor(Color.parseColor("#" + color));
                    tvLabelRole.setText(projectCommittee);
                    if (!TextUtils.isEmpty(projectCommittee)) {
                        tvLabelRole.setBackgroundColor(Color.parseColor("#" + color));
                        tvLabelRole.setVisibility(View.VISIBLE);
                    } else {
                        tvLabelRole.setVisibility(View.GONE);
                    }
                } else {
                    tvLabelRole.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
