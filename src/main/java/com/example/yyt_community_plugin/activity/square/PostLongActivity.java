/*
 * Runs the screen for composing or editing a long post: a title field plus a WebView-based rich
 * text editor that holds text, emoji, images, videos, @-mentions and community tags. initData
 * decides the mode: a "topic" extra loads an existing post for editing, and otherwise any saved
 * draft is fetched and offered. Posting is asynchronous in two stages. postLong injects JavaScript
 * that collects the editor's img, video and link tags and calls back through the "Android" bridge,
 * and that callback rebuilds the media and mention lists from the live DOM before postLongReal
 * sends them. The picture/video buttons, the mention dialog and the draft prompt all share these
 * activity-level lists and flags, so each path must keep the parallel lists the same length.
 */
package com.example.yyt_community_plugin.activity.square;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.eventsbus.MessageWrap;
import com.example.yyt_community_plugin.activity.square.popup.EmojiPopup;
import com.example.yyt_community_plugin.activity.square.popup.GiveUpPopup;
import com.example.yyt_community_plugin.activity.square.popup.InviteJoinPopup;
import com.example.yyt_community_plugin.activity.square.popup.JingPopup;
import com.example.yyt_community_plugin.activity.square.popup.OpenDraftPopup;
import com.example.yyt_community_plugin.activity.square.popup.PhotoPopup;
import com.example.yyt_community_plugin.activity.square.popup.SavePopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.CgBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.bean.TUPian;
import com.example.yyt_community_plugin.bean.VideoBean;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.FilesUtils;
import com.example.yyt_community_plugin.util.GlideEngine;
import com.example.yyt_community_plugin.util.ProgressDialog;
import com.example.yyt_community_plugin.util.RichEditorNew;
import com.example.yyt_community_plugin.util.VideoActivity;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in BAty's initLayout/initView/initData hooks. Fields such as str_shared_sqid,
 * str_shared_userId, str_shared_createName, shopId, isMini, isForm, context, activity and TAG are
 * not declared here, so they come from the base class.
 */
public class PostLongActivity extends BAty {

    private EditText edit_title;
    private TextView tvPost;
    private ImageView emojiIv;
    private TextView numText;
    private RichEditorNew mEditor;
    /**
     * Toggled by the font ("T") button. When true, the tLayout formatting row is shown and the
     * button icon is red.
     */
    private boolean isCheck = false;
    private LinearLayout tLayout;
    private ImageView ivUndo;
    private ImageView ivRedo;
    /**
     * The six format buttons in order: bold, italic, underline, align left, align center, align
     * right. Their pressed look is driven by the imte1..imte6 flags further down.
     */
    ImageView imgItem1, imgItem2, imgItem3, imgItem4, imgItem5, imgItem6;
    private LinearLayout llRichTextEditorPanel;
    public static final int RESULT_CHOOSE = 123;
    private ImageView ivEditorFont;

    /**
     * Both image lists always receive the same URLs in the same order. They are rebuilt together
     * from the editor DOM by the bridge, from a topic or a draft, or appended to after an upload.
     */
    private ArrayList<String> allSelectList;
    private ArrayList<String> categoryLists;
    /**
     * Parallel, index-aligned lists: videoLists holds video URLs and videoFirstLists holds the
     * matching poster/first-frame URL. postLongReal reads videoFirstLists.get(i) for every i in
     * videoLists, so every path adds to both together, using "" when there is no poster.
     */
    private ArrayList<String> videoLists;
    private ArrayList<String> videoFirstLists;

    private int num = 10000;
    private List<String> useridLists = new ArrayList();
    private List<Long> shequLists = new ArrayList<>();
    /**
     * Request code for the ImagePicker launch in takePhoto. It is matched in onActivityResult.
     */
    private final int REQUEST_CODE_PICKER = 100;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Non-null only when an existing post arrived in the "topic" extra. It then supplies the
     * zsqid/sqid for permission checks and the tz id, and it sends every submit through the direct
     * HTTP path.
     */
    private PostDetailBean.DataDTO topicInfo;
    /**
     * Set to 1 once the user accepts a server draft in getCg. After that, postLongReal sends cgId
     * as tz and showDraftHint uses GiveUpPopup instead of SavePopup.
     */
    private int hasCg = 0;
    private String cgId;
    /**
     * Read from the intent in initData. A missing extra becomes "".
     */
    String spid = "";

    @Override
    public int initLayout() {
        return R.layout.activity_post_long;
    }


    @Override
    public void initView() {
        // Cached so the click handlers can swap the backgrounds of the format buttons without
        // looking them up again.
        imgItem1 = (ImageView) f(R.id.bold);
        imgItem2 = (ImageView) f(R.id.xie);
        imgItem3 = (ImageView) f(R.id.xhx);
        imgItem4 = (ImageView) f(R.id.t_left);
        imgItem5 = (ImageView) f(R.id.t_middle);
        imgItem6 = (ImageView) f(R.id.t_right);

        edit_title = (EditText) f(R.id.edit_title);
        tLayout = (LinearLayout) f(R.id.layout_tt);

        mEditor = (RichEditorNew) f(R.id.rich_editor);
        emojiIv = (ImageView) f(R.id.emoji);
        numText = (TextView) f(R.id.text_nums);

        //初始化数据
        mEditor.setNeedAutoPosterUrl(true);
        // Initial editor setup: focus, a height of 200, a font size of 14, the level-one text
        // colour, padding and the placeholder shown while the editor is empty.
        mEditor.focusEditor();
        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(14);
        mEditor.setEditorFontColor(getResources().getColor(R.color.text_level_one));
        mEditor.setPadding(16, 10, 16, 10);
        mEditor.setPlaceholder("期待你的分享...");
        // On every content change, the counter shows the plain-text length against 10000; e.g. 42
        // plain characters show "42/10000". When the HTML is empty or just "<br>", the undo/redo
        // icons turn grey, otherwise they show as active. The post button state is then refreshed.
        mEditor.setOnTextChangeListener(new RichEditorNew.OnTextChangeNewListener() {
            @Override
            public void onTextChange(String text) {
                //正文
                int htmlNum = mEditor.getPlain() == null ? 0 : mEditor.getPlain().length();
                numText.setText(String.format(Locale.getDefault(), "%d/%d", htmlNum, 10000));
                if (TextUtils.isEmpty(mEditor.getHtml()) || "<br>".equals(mEditor.getHtml())) {
                    ivUndo.setImageResource(R.mipmap.icon_back_grey);
                    ivRedo.setImageResource(R.mipmap.icon_next_grey);
                } else {
                    ivUndo.setImageResource(R.mipmap.ic_undo_focused);
                    ivRedo.setImageResource(R.mipmap.icon_next);
                }
                postButtonState();
            }
        });
        // The formatting panel is visible only while the editor has focus. The listener reads
        // llRichTextEditorPanel when it fires, so it relies on that field being assigned a few
        // lines below before any focus change is delivered.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    llRichTextEditorPanel.setVisibility(View.VISIBLE);
                } else {
                    llRichTextEditorPanel.setVisibility(View.GONE);
                }
            }
        });
        // Exposes AndroidJavaScript to page scripts as "Android". Every injected script below
        // calls Android.queryAllHtmlTags, queryOnlyImages, queryOnlyVideos or onPlay, so this name
        // must match them. The initial-load listener on the next line waits one second and then
        // binds play handlers to any video tags already in the loaded HTML, such as those from a
        // topic or draft.
        mEditor.addJavascriptInterface(new AndroidJavaScript(this, mEditor), "Android");
        //延迟1秒再绑定视频播放事件
        mEditor.setOnInitialLoadListener(isReady -> new Handler().postDelayed(() -> processHtmlVideoTag(), 1000));
        llRichTextEditorPanel = findViewById(R.id.ll_rich_editor);

        //标题
        edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Title edits also re-evaluate whether the post button is enabled.
            @Override
            public void afterTextChanged(Editable s) {
                postButtonState();
            }
        });
        // The on-screen cancel button and the hardware back key (onKeyDown) both go through
        // showDraftHint, so leaving always offers to save or discard typed content.
        View backBtn = findViewById(R.id.cancel);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDraftHint();
            }
        });
        findViewById(R.id.at).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(PostLongActivity.this);
            }
        });

        findViewById(R.id.jing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context).asCustom(new JingPopup(PostLongActivity.this.activity,
                        str_shared_sqid, str_shared_userId, new SelectJing() {
                    @Override
                    public void success(String name, Long sqid) {
                        // 标签（ sqid/显示的名称）
                        String atjing = String.format("social://%d/%s", sqid, name + "&nbsp;");
                        mEditor.insertLink(atjing, name + " ");
                        shequLists.add(sqid);
                    }
                })).show();
            }
        });
        // The emoji button icon turns red while the popup is open and reverts when it closes. A
        // chosen emoji arrives as an HTML fragment (aaurl) that is inserted as-is; eid is not used
        // here.
        findViewById(R.id.emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        emojiIv.setImageResource(R.mipmap.icon_emoji_red);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        emojiIv.setImageResource(R.mipmap.xiaolian);
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {
                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }
                }).asCustom(new EmojiPopup(activity, new SelectEmoji() {
                    @Override
                    public void seleSuccuss(String aaurl, String eid) {
                        mEditor.insertHtml(aaurl);
                    }
                })).show();
            }
        });
        // Before picking, the DOM is queried (queryOnlyImages/queryOnlyVideos) so the image or
        // video lists match what is still in the editor. Media the user deleted is therefore
        // dropped, and the limits in takePhoto/takeVideo count only what remains.
        findViewById(R.id.pic).setOnClickListener(view -> {
            new XPopup.Builder(context).asCustom(new PhotoPopup(activity, new SelectPhoto() {
                @Override
                public void photo() {
                    queryOnlyImages();
                }

                @Override
                public void video() {
                    queryOnlyVideos();
                }
            })).show();
        });
        // After undo or redo, the editor's bold/italic/underline state at the cursor may no longer
        // match the toolbar flags, so syncBoldItalicUnderline forces it back into line.
        ivUndo = findViewById(R.id.iv_undo);
        ivUndo.setOnClickListener(view -> {
            mEditor.undo();
            syncBoldItalicUnderline();
        });
        ivRedo = findViewById(R.id.next);
        ivRedo.setOnClickListener(view -> {
            mEditor.redo();
            syncBoldItalicUnderline();
        });

        // The imte flags are inverted: true means the format is off. Starting from imte1 = true, a
        // click selects the button, shows the active icon, sets imte1 to false and toggles bold in
        // the editor. A second click reverses each of these steps.
        findViewById(R.id.bold).setOnClickListener(view -> {
            imgItem1.setSelected(imte1);
            if (imte1) {
                imgItem1.setBackground(getResources().getDrawable(R.mipmap.icon_bold));
            } else {
                imgItem1.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item_icon2));
            }
            imte1 = !imte1;
            mEditor.setBold();
            syncBoldItalicUnderline();
        });

        // Toggles isCheck and shows or hides the formatting row, swapping the T icon between red
        // and plain.
        ivEditorFont = findViewById(R.id.tPlus);
        ivEditorFont.setOnClickListener(view -> {
            isCheck = !isCheck;
            if (isCheck) {
                tLayout.setVisibility(View.VISIBLE);
                ivEditorFont.setImageResource(R.mipmap.ic_t_red);
            } else {
                tLayout.setVisibility(View.GONE);
                ivEditorFont.setImageResource(R.mipmap.icon_t);
            }
        });

        // Italic follows the same inverted-flag toggle as bold, using imte2.
        findViewById(R.id.xie).setOnClickListener(view -> {

            imgItem2.setSelected(imte2);
            if (imte2) {
                imgItem2.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item_icon3));
            } else {
                imgItem2.setBackground(getResources().getDrawable(R.mipmap.xie));
            }
            imte2 = !imte2;
            mEditor.setItalic();
            syncBoldItalicUnderline();
        });
        // Underline follows the same inverted-flag toggle, using imte3.
        findViewById(R.id.xhx).setOnClickListener(view -> {
            imgItem3.setSelected(imte3);
            if (imte3) {
                imgItem3.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item_icon5));
            } else {
                imgItem3.setBackground(getResources().getDrawable(R.mipmap.xhx));
            }
            imte3 = !imte3;
            mEditor.setUnderline();
            syncBoldItalicUnderline();
        });
        // The three alignment flags act as a radio group, where false marks the highlighted
        // choice. Clicking left flips imte4 and always applies left alignment. It then resets
        // center and right to true and restores their plain icons, but only where they were
        // highlighted. For example, with center active (imte5 false), clicking left highlights
        // left and un-highlights center.
        findViewById(R.id.t_left).setOnClickListener(view -> {
            if (imte4) {
                imgItem4.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item2_01));
            } else {
                imgItem4.setBackground(getResources().getDrawable(R.mipmap.t_left));
            }
            imte4 = !imte4;
            mEditor.setAlignLeft();
            if (!imte5) {
                imgItem5.setBackground(getResources().getDrawable(R.mipmap.t_middle));
            }
            imte5 = true;
            if (!imte6) {
                imgItem6.setBackground(getResources().getDrawable(R.mipmap.t_right));
            }
            imte6 = true;
        });
        // Center alignment follows the same radio logic: imte5 flips, and left and right reset to
        // their plain state.
        findViewById(R.id.t_middle).setOnClickListener(view -> {
            if (imte5) {
                imgItem5.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item2_02));
            } else {
                imgItem5.setBackground(getResources().getDrawable(R.mipmap.t_middle));
            }
            imte5 = !imte5;
            mEditor.setAlignCenter();
            if (!imte4) {
                imgItem4.setBackground(getResources().getDrawable(R.mipmap.t_left));
            }
            imte4 = true;
            if (!imte6) {
                imgItem6.setBackground(getResources().getDrawable(R.mipmap.t_right));
            }
            imte6 = true;
        });
        // Right alignment follows the same radio logic: imte6 flips, and left and center reset to
        // their plain state.
        findViewById(R.id.t_right).setOnClickListener(view -> {
            if (imte6) {
                imgItem6.setBackground(getResources().getDrawable(R.mipmap.select_geshi_item2_03));
            } else {
                imgItem6.setBackground(getResources().getDrawable(R.mipmap.t_right));
            }
            imte6 = !imte6;
            mEditor.setAlignRight();
            if (!imte4) {
                imgItem4.setBackground(getResources().getDrawable(R.mipmap.t_left));
            }
            imte4 = true;
            if (!imte5) {
                imgItem5.setBackground(getResources().getDrawable(R.mipmap.t_middle));
            }
            imte5 = true;
        });

        // Posting checks three things in order: a non-blank title (trimmed), a body that is
        // neither empty nor "<br>", and then a server permission lookup. Only a successful lookup
        // starts postLong(0).
        tvPost = findViewById(R.id.post);
        tvPost.setOnClickListener(view -> {

            if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                showCustomToast("请输入标题");
                return;
            }

            //视频内容校验
            if ((TextUtils.isEmpty(mEditor.getHtml()) || "<br>".equals(mEditor.getHtml()))) {
                showCustomToast("请输入内容");
                return;
            }


            // The permission lookup uses the topic's board and community ids when editing.
            // Otherwise it uses zsqid from the intent and the shared community id.
            Map<String, Object> map = new HashMap<>();
            if (topicInfo != null) {
                map.put("zsqid", topicInfo.getZsqId()); //发帖板块ID zsqid
                map.put("sqid", topicInfo.getSqId()); //当前社群ID
            } else {
                map.put("zsqid", zsqid); //发帖板块ID zsqid
                map.put("sqid", str_shared_sqid); //当前社群ID
            }
            map.put("userid", str_shared_userId);
            HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false, map, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (data!=null){
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            JSONObject dataJson=jsonObject.optJSONObject("data");
                            // getString throws JSONException if a key is missing, and the catch
                            // below only logs it. optJSONObject returns null when "data" is
                            // absent, and then nothing is posted.
                            if (dataJson == null) {
                                return;
                            }
                            String ftqx=dataJson.getString("ftqx");
                            String isSpeak=dataJson.getString("isSpeak");
                            String remark=dataJson.getString("remark");
                            //群主(5)或管理员(4)只看ftqx，其他人还需要isSpeak为1
                            boolean canPostLong=false;
                            // Worked cases: remark "4" with ftqx "5" may post whatever isSpeak is.
                            // Remark "1" with ftqx "5" and isSpeak "0" is refused. Remark "5" with
                            // ftqx "3" is refused.
                            if ("5".equals(remark)||"4".equals(remark)){
                                canPostLong="5".equals(ftqx);
                            } else if ("5".equals(ftqx)&&"1".equals(isSpeak)){
                                canPostLong=true;
                            }
                            if (canPostLong){
                                postLong(0);
                            }else {
                                showCustomToast("您暂无发表帖子权限，请稍后再试！");
                            }
                        }catch (JSONException js){
                            js.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail() {
                    Log.i(TAG, "获取发帖权限失败");
                }
            });
        });
        // The post button starts unclickable. postButtonState enables it once the title or the
        // editor has content.
        tvPost.setClickable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is consumed, and it opens the draft prompt. Repeated
        // events from a held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Log.d(TAG, "onKeyDown: 返回键Back键测试");
            showDraftHint();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // The four image/video lists are created lazily so that later .size() and .add() calls
        // never meet null, even when no topic or draft fills them.
        if (allSelectList == null) {
            allSelectList = new ArrayList<>();
        }
        if (categoryLists == null) {
            categoryLists = new ArrayList<>();
        }
        if (videoLists == null) {
            videoLists = new ArrayList<>();
        }
        if (videoFirstLists == null) {
            videoFirstLists = new ArrayList<>();
        }

        // Missing intent extras are replaced with "", so zsqid and spid are never null when they
        // are put into request maps.
        spid = getIntent().getStringExtra("spid");
        zsqid = getIntent().getStringExtra("zsqId_fromPost");
        if (spid == null) {
            spid = "";
        }
        if (zsqid == null) {
            zsqid = "";
        }
        // Editing mode: the topic is deserialized and copied into the editor. The draft lookup
        // runs only when there is no topic. initEditData touches mEditor and edit_title, so
        // initView must already have run.
        if (getIntent().hasExtra("topic")) {
            topicInfo = (PostDetailBean.DataDTO) getIntent().getSerializableExtra("topic");
            initEditData();
        }
        if (topicInfo == null) {
            getCg();
        }

    }

    /**
     * Copies an existing post into the form. Each list is replaced only when the topic provides
     * it, so an absent list keeps the empty list from initData. Video URLs come from getPic and
     * posters from getFirst, added in pairs to keep the two lists aligned.
     */
    private void initEditData() {

        if (!TextUtils.isEmpty(topicInfo.getCwb())) {
            //获取编辑的html
            mEditor.setHtml(topicInfo.getCwb());
        }
        if (!TextUtils.isEmpty(topicInfo.getTitle())) {
            edit_title.setText(topicInfo.getTitle());
        }

        if (topicInfo.getVideoList() != null) {
            videoLists = new ArrayList<>();
            videoFirstLists = new ArrayList<>();
            for (int i = 0; i < topicInfo.getVideoList().size(); i++) {
                videoLists.add(topicInfo.getVideoList().get(i).getPic());
                videoFirstLists.add(topicInfo.getVideoList().get(i).getFirst());
            }
        }

        if (topicInfo.getPiclist() != null) {
            allSelectList = new ArrayList<>();
            categoryLists = new ArrayList<>();
            for (int i = 0; i < topicInfo.getPiclist().size(); i++) {
                String pic = topicInfo.getPiclist().get(i).getPic();
                allSelectList.add(pic);
                categoryLists.add(pic);
            }
        }
        // Null entries and repeated user ids are skipped, so each mentioned id appears once.
        if (topicInfo.getUserList() != null) {
            useridLists = new ArrayList<>();
            for (PostDetailBean.DataDTO.UserListDTO userListDTO : topicInfo.getUserList()) {
                if (userListDTO != null && !useridLists.contains(userListDTO.getId())) {
                    useridLists.add(userListDTO.getId());
                }
            }
        }

        // Board ids arrive as strings and are parsed with Long.parseLong, which throws
        // NumberFormatException for a non-numeric id. Duplicates are skipped.
        if (topicInfo.getZsqList() != null) {
            shequLists = new ArrayList<>();
            for (PostDetailBean.DataDTO.ZsqDTO zsqDTO : topicInfo.getZsqList()) {
                if (zsqDTO != null && !shequLists.contains(Long.parseLong(zsqDTO.getZsqid()))) {
                    shequLists.add(Long.parseLong(zsqDTO.getZsqid()));
                }
            }
        }

        postButtonState();

    }

    /**
     * Inverted toolbar state flags for imgItem1..imgItem6: true means off, or not highlighted.
     * syncBoldItalicUnderline trusts the first three as the wanted editor state.
     */
    boolean imte1 = true;
    boolean imte2 = true;
    boolean imte3 = true;
    boolean imte4 = true;
    boolean imte5 = true;
    boolean imte6 = true;


    /**
     * Fetches this author's drafts for the board held in zsqid; the request's "sqid" key carries
     * that board id. The first draft with a non-empty body or title triggers OpenDraftPopup.
     * Accepting it loads that draft, and both noSave and cancel close the activity. If no draft
     * qualifies, nothing happens and the form stays empty.
     */
    private void getCg() {
        Map<String, Object> map = new HashMap<>();
        map.put("authorId", str_shared_userId); //用户id
        map.put("sqid", zsqid); //帖子所属板块id
        HttpUtil.getDataFromNet(Model.getCgUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: " + data);
                CgBean cgBean = new Gson().fromJson(data, CgBean.class);
                if (cgBean.getCode() == 200 && cgBean.getData() != null && cgBean.getData().size() > 0) {
                    for (int i = 0; i < cgBean.getData().size(); i++) {
                        // The draft is skipped only when both the body (cwb) and the title are
                        // empty. A title-only draft still counts.
                        if (!(TextUtils.isEmpty(cgBean.getData().get(i).getCwb()) && TextUtils.isEmpty(cgBean.getData().get(i).getTitle()))) {
                            //弹窗提示是否加载草稿
                            new XPopup.Builder(context).asCustom(new OpenDraftPopup(activity, new SavePost() {
                                @Override
                                public void save() {
                                    // The inner loop repeats the outer test and breaks at its
                                    // first match, so it loads the same draft that triggered the
                                    // popup.
                                    for (int i = 0; i < cgBean.getData().size(); i++) {
                                        if (!(TextUtils.isEmpty(cgBean.getData().get(i).getCwb()) && TextUtils.isEmpty(cgBean.getData().get(i).getTitle()))) {
                                            // hasCg and cgId make postLongReal send this draft's
                                            // id as tz, and they switch the back-key prompt to
                                            // GiveUpPopup.
                                            hasCg = 1;
                                            cgId = cgBean.getData().get(i).getId();
                                            if (!TextUtils.isEmpty(cgBean.getData().get(i).getCwb())) {
                                                //获取编辑的html
                                                mEditor.setHtml(cgBean.getData().get(i).getCwb());
                                            }
                                            if (!TextUtils.isEmpty(cgBean.getData().get(i).getTitle())) {
                                                edit_title.setText(cgBean.getData().get(i).getTitle());

                                            }
                                            // Draft videos are added in pairs, skipping null
                                            // entries, so videoLists and videoFirstLists stay the
                                            // same length.
                                            if (cgBean.getData().get(i).getVideoListTwo() != null) {
                                                videoLists = new ArrayList<>();
                                                videoFirstLists = new ArrayList<>();
                                                for (int j = 0; j < cgBean.getData().get(i).getVideoListTwo().size(); j++) {
                                                    CgBean.DataDTO.VideoDTO videoDTO = cgBean.getData().get(i).getVideoListTwo().get(j);
                                                    if (videoDTO != null) {
                                                        videoLists.add(videoDTO.getPic());
                                                        videoFirstLists.add(videoDTO.getFirst());
                                                    }
                                                }
                                            }

                                            // The draft's image list is a plain list of URL
                                            // strings, copied into both image lists.
                                            if (cgBean.getData().get(i).getPiclist() != null) {
                                                allSelectList = new ArrayList<>();
                                                categoryLists = new ArrayList<>();
                                                for (int j = 0; j < cgBean.getData().get(i).getPiclist().size(); j++) {
                                                    String imagePath = cgBean.getData().get(i).getPiclist().get(j);
                                                    allSelectList.add(imagePath);
                                                    categoryLists.add(imagePath);
                                                }
                                            }
                                            if (cgBean.getData().get(i).getUserList() != null) {
                                                useridLists = new ArrayList<>();
                                                for (CgBean.DataDTO.UserListDTO userListDTO : cgBean.getData().get(i).getUserList()) {
                                                    if (userListDTO != null && !useridLists.contains(userListDTO.getId())) {
                                                        useridLists.add(userListDTO.getId());
                                                    }

                                                }
                                            }
                                            if (cgBean.getData().get(i).getZsqList() != null) {
                                                shequLists = new ArrayList<>();
                                                for (CgBean.DataDTO.ZsqListDTO zsqListDTO : cgBean.getData().get(i).getZsqList()) {
                                                    if (zsqListDTO != null && !shequLists.contains(Long.parseLong(zsqListDTO.getZsqid()))) {
                                                        shequLists.add(Long.parseLong(zsqListDTO.getZsqid()));
                                                    }
                                                }
                                            }
                                            postButtonState();
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void noSave() {
                                    finish();
                                }

                                @Override
                                public void cancel() {
                                    finish();
                                }
                            })).show();
                            break;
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
     * Does not submit directly. It injects the tag-collecting script, and the bridge's
     * queryAllHtmlTags callback rebuilds the lists and then calls postLongReal(e) on the UI
     * thread. e is 0 from the post button and 1 from "save" in the draft prompt.
     */
    private void postLong(int e) {
        queryAllHtmlTags(e);
    }

    /**
     * Builds the submit payload from the title, the editor HTML and plain text, and the lists just
     * rebuilt from the DOM. e is sent as a string and the board id goes under "sqid".
     */
    private void postLongReal(int e) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("authorId", str_shared_userId);
        map.put("title", edit_title.getText().toString());
        map.put("content", mEditor.getHtml());
        map.put("e", e + "");
        map.put("sqid", zsqid); //帖子所属板块id

        // Each image becomes a TUPian with an empty first argument and the URL as the second.
        List<TUPian> serList = new ArrayList<>();
        if (allSelectList != null) {
            for (int i = 0; i < allSelectList.size(); i++) {
                serList.add(new TUPian("", allSelectList.get(i)));
            }
            map.put("tuPianList", serList);
        }

        List userList = new ArrayList<String>();
        for (int i = 0; i < useridLists.size(); i++) {
            userList.add(useridLists.get(i));
        }
        // Each video becomes VideoBean(poster, url). The poster of the first video is also sent
        // separately under "frist".
        List videoList = new ArrayList<VideoBean>();
        if (videoLists != null) {
            for (int i = 0; i < videoLists.size(); i++) {
                videoList.add(new VideoBean(videoFirstLists.get(i), videoLists.get(i)));
                if (i == 0) {
                    map.put("frist", videoFirstLists.get(0)); //视频首图
                }
            }

            map.put("videoList", videoList);
        }


        map.put("zsqList", shequLists);
        map.put("userList", userList);
        // Priority for tz: an accepted draft's id first, then the id of the post being edited,
        // otherwise "".
        if (hasCg == 1) {
            map.put("tz", cgId); //非必填	草稿帖子ID
        } else {
            if (topicInfo != null) {
                map.put("tz", topicInfo.getId()); //非必填	草稿帖子ID
            } else {
                map.put("tz", ""); //非必填	草稿帖子ID
            }
        }
        map.put("plain", mEditor.getPlain());

        // A draft save (e == 1) or an edit goes straight to the long-post endpoint and waits for
        // the reply. A new post (e == 0 with no topic) is instead handed to EventBus as a
        // MessageWrap, and the activity closes at once without waiting for any response.
        if (e==1||topicInfo != null){
            HttpUtil.getDataFromNet(Model.getLongPost(), false, shopId, isMini, isForm, map, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d(TAG, "onSuccess: " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("code");
                        // Only code 200 closes the screen. When editing, RESULT_OK is set first so
                        // the caller knows the post changed. Other codes leave the screen open
                        // with no message.
                        if (code == 200) {
                            if (topicInfo != null) {
                                setResult(RESULT_OK);
                            }
                            finish();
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
        }else {
            EventBus.getDefault().post(MessageWrap.getInstance(map));
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the ImagePicker result, which is launched from takePhoto only when
        // Model.useAliOss is false. Each returned ImageBean is inserted into the editor and
        // appended to both image lists.
        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK && data != null) {
            List<ImageBean> imgPathList = data.getParcelableArrayListExtra("ImageBeans");
            for (ImageBean imageBean : imgPathList) {
                imageBean.setImagePath("http://10.10.67.33:8001/image/fatietu.jpg");
                mEditor.insertImage(imageBean.getImagePath());
            }
            showSelectPic(imgPathList);
            postButtonState();

        }

    }

    //调取相册显示图片
    private void showSelectPic(List<ImageBean> list) {
        // Appends each image path to both parallel image lists and logs it.
        for (int i = 0; i < list.size(); i++) {
            allSelectList.add(list.get(i).getImagePath());
            categoryLists.add(list.get(i).getImagePath());
            Log.e(TAG, "图片链接: " + list.get(i).getImagePath());
        }
    }

    /**
     * 视频首帧
     */
    public static Bitmap getFirstFrame(String videoUrl) {
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoUrl);
            Bitmap bmp = media.getFrameAtTime(0);
            media.release();
            return bmp;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps the output with
     * line breaks every 76 characters.
     */
    public static String imageToBase64(Bitmap bitmap) {
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * 视频长度
     */
    private String getDuration(String videoUrl) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videoUrl);
            player.prepare();
        } catch (Exception e) {
            Log.d(TAG, "getDuration: " + e.toString());
        }
        double duration = player.getDuration();
        Log.d(TAG, "getDuration: " + duration);
        player.release();

        return String.valueOf(duration / 1000);
    }

    /**
     * Returns the raw duration in milliseconds. takeVideo compares it with its 10-minute limit.
     */
    private long getVideoDuration(String videoUrl) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videoUrl);
            player.prepare();
        } catch (Exception e) {
            Log.d(TAG, "getDuration: " + e.toString());
        }
        long duration = player.getDuration();
        Log.d(TAG, "getDuration: " + duration);
        player.release();
        return duration;
    }

    /**
     * Views of the mention dialog. They are recreated on every show() call and shared with the two
     * adapters below.
     */
    Dialog dialog;
    TextView tx_finish;
    EditText searchEt;
    AddMembersAdpter addMembersAdpter;
    RecyclerView re_add_identify;
    private RecyclerView rcvAtPeopleResult;

    /**
     * Members ticked in multi-select mode, listed in the result grid. The "完成" branch inserts a
     * mention for each of them and then clears the list.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();
    /**
     * Selection mode of the mention list: 0 means a tap on a row inserts a mention at once, and 1
     * means rows show checkboxes and selections collect in addMembers.
     */
    int checkBoxShowOrNot = 0;//0--为20张标签  1--为多选时的状态
    String zsqid = ""; //版块id

    private AtPeopleResultAdapter atPeopleResultAdapter;
    /**
     * Whether an invite row is appended to the member list. It is recomputed only for an empty
     * search, so a name search keeps the value from the last unfiltered load.
     */
    private boolean showInviteInAtUserList = false;

    /**
     * Builds the bottom-anchored mention dialog. The global layout listener caps the window height
     * at screen height minus dp2px(44) minus the status bar. For example, with heightPixels 2000,
     * a dp2px result of 132 and a status bar of 72, any content taller than 1796 px is limited to
     * 1796. The listener stays attached and is checked on every layout pass.
     */
    public void show(Context context) {
        final View view = View.inflate(context, R.layout.dialog_post_show, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int statusBar = getStatusBarHeight(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Log.i(TAG, view.getHeight() + "");
            if (view.getHeight() > screenHeight - AppUtil.dp2px(context, 44) - statusBar) {
                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                attr.height = screenHeight - AppUtil.dp2px(context, 44) - statusBar;
                dialog.getWindow().setAttributes(attr);
            }
        });

        tx_finish = view.findViewById(R.id.text_multi);
        searchEt = view.findViewById(R.id.searchEt);
        // The keyboard's search action reloads the member list filtered by the typed name.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getPeoList(v.getText().toString());
                return true;
            }
            return false;
        });
        tx_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text selects the mode. "多选" switches every row to checkbox mode,
                // shows the selected-members grid in place of the search box and carries the typed
                // text into the grid's own search cell. Any text starting with "完成", such as
                // "完成（3）", inserts one mention per selected member and closes the dialog.
                if (tx_finish.getText().toString().equals("多选")) {
                    for (int i = 0; i < listOfAllMembers.size(); i++) {
                        listOfAllMembers.get(i).setShowOrNot(true);
                    }
                    addMembersAdpter.notifyDataSetChanged();
                    tx_finish.setText("完成");
                    tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                    checkBoxShowOrNot = 1;
                    rcvAtPeopleResult.setVisibility(View.VISIBLE);
                    searchEt.setVisibility(View.GONE);
                    // etResultText stays null until the grid adapter has created its search cell,
                    // hence the check.
                    if (atPeopleResultAdapter.etResultText != null) {
                        atPeopleResultAdapter.etResultText.setText(searchEt.getText());
                    }
                } else if (tx_finish.getText().toString().startsWith("完成")) {
                    for (int i = 0; i < addMembers.size(); i++) {
                        String peopleName = "@" + addMembers.get(i).getUserName() + "&nbsp;";
                        String userid = addMembers.get(i).getId();
                        String link = String.format("user://%s", userid);
                        mEditor.insertLink(link, peopleName);
                        if (!useridLists.contains(userid)) {
                            useridLists.add(userid);
                        }
                    }
                    // The selection, mode and list are reset before dismissing, because dismiss()
                    // does not fire the cancel listener registered below.
                    addMembers.clear();
                    atPeopleResultAdapter.notifyDataSetChanged();
                    checkBoxShowOrNot = 0;
                    if (listOfAllMembers.size() > 0) {
                        listOfAllMembers.clear();
                    }
                    dialog.dismiss();
                    rcvAtPeopleResult.setVisibility(View.GONE);
                    searchEt.setVisibility(View.VISIBLE);
                }
            }
        });
        re_add_identify = view.findViewById(R.id.dialog_recycleviewfor_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PostLongActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re_add_identify.setLayoutManager(linearLayoutManager);
        addMembersAdpter = new AddMembersAdpter();
        rcvAtPeopleResult = view.findViewById(R.id.rcv_search);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PostLongActivity.this, 4);
        rcvAtPeopleResult.setLayoutManager(gridLayoutManager);
        rcvAtPeopleResult.addItemDecoration(new GridSpacingItemDecoration(4, 5, true));
        // The grid has 4 columns, and the trailing search cell fills the rest of the last row.
        // With 5 selected, position 5 spans 4 - 1 = 3 columns. With 4 selected, it spans 4 - 0 =
        // 4, a full row of its own.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == addMembers.size() ? 4 - (addMembers.size() % 4) : 1;
            }
        });
        atPeopleResultAdapter = new AtPeopleResultAdapter();
        rcvAtPeopleResult.setAdapter(atPeopleResultAdapter);
        re_add_identify.setAdapter(addMembersAdpter);
        // Loads the unfiltered member list before the dialog appears.
        getPeoList("");
        dialog.show();
        // Cancelling by back or an outside touch resets to single-tap mode and empties the list,
        // so the next show() starts fresh. addMembers is left as it is.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checkBoxShowOrNot = 0;
                if (listOfAllMembers.size() > 0) {
                    listOfAllMembers.clear();
                }
            }
        });
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name. It returns 0 when the resource
     * is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Rows of the mention list, including two synthetic rows told apart by remark: id "001" with
     * remark "15" is the all-members row, and id "002" with remark "11" is the invite row.
     */
    ArrayList<OfficalData> listOfAllMembers = new ArrayList<>();

    /**
     * Two chained requests. The member search runs first, and only when it succeeds does a
     * permission lookup run. The list is cleared between them and refilled only when the second
     * request succeeds, with the all-members row first, then the members, then an optional invite
     * row.
     */
    public void getPeoList(String userName) {
        Map<String, Object> map = new HashMap<>();
        map.put("sqid", str_shared_sqid);
        map.put("userName", userName);
        map.put("zsqid", zsqid);
        HttpUtil.getDataFromNet(Model.getPostCommunityAddMemberSearchUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("PeoplePopup", "onSuccess: " + data);
                if (data != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                    Offical offical = JSON.toJavaObject(jsonObject, Offical.class);
                    if (offical != null && offical.getData() != null) {
                        if (listOfAllMembers.size() > 0) {
                            listOfAllMembers.clear();
                        }
                        Map<String, Object> map = new HashMap<>();
                        if (topicInfo != null) {
                            map.put("zsqid", topicInfo.getZsqId()); //发帖板块ID zsqid
                            map.put("sqid", topicInfo.getSqId()); //当前社群ID
                        } else {
                            map.put("zsqid", zsqid); //发帖板块ID zsqid
                            map.put("sqid", str_shared_sqid); //当前社群ID
                        }
                        map.put("userid", str_shared_userId);
                        HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false, map, new Callback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (data!=null){
                                    try {
                                        JSONObject jsonObject=new JSONObject(data);
                                        JSONObject dataJson=jsonObject.optJSONObject("data");
                                        if (dataJson == null) {
                                            return;
                                        }
                                        String remark=dataJson.getString("remark");
                                        //群主(5)或管理员(4)可以@全体成员
                                        boolean canPost=false;
                                        // Remark "5" or "4" adds the all-members row at the top of
                                        // the list. Any other remark leaves it out.
                                        if ("5".equals(remark)||"4".equals(remark)){
                                            canPost=true;
                                        }
                                        // Mode 0 rows keep their own showOrNot, while mode 1 rows
                                        // (including the all-members row) are forced to showOrNot
                                        // true, so a search made during multi-select still shows
                                        // checkboxes.
                                        if (checkBoxShowOrNot==0){
                                            if (canPost){
                                                OfficalData officalData = new OfficalData();
                                                officalData.setId("001");
                                                officalData.setUserName("全体成员");
                                                officalData.setRemark("15");
                                                listOfAllMembers.add(officalData);
                                            }
                                            listOfAllMembers.addAll(offical.getData());
                                            //判断搜索框是否有内容
                                            if (TextUtils.isEmpty(userName)){
                                                // Only an unfiltered load decides the invite row.
                                                // For example, a manager with one member has 2 rows
                                                // (all-members plus one), which is under 3, so the
                                                // invite row is added. An ordinary user with 3
                                                // members has 3 rows, so it is not.
                                                if (listOfAllMembers.size() < 3) {
                                                    showInviteInAtUserList = true;
                                                } else {
                                                    showInviteInAtUserList = false;
                                                }
                                            }
                                            if (showInviteInAtUserList){
                                                OfficalData officalData = new OfficalData();
                                                officalData.setId("002");
                                                officalData.setRemark("11");
                                                listOfAllMembers.add(officalData);
                                            }
                                        }
                                        if (checkBoxShowOrNot==1){
                                            if (canPost) {
                                                OfficalData officalData = new OfficalData();
                                                officalData.setId("001");
                                                officalData.setUserName("全体成员");
                                                officalData.setRemark("15");
                                                officalData.setShowOrNot(true);
                                                listOfAllMembers.add(officalData);
                                            }
                                            for (int i = 0; i < offical.getData().size(); i++) {
                                                offical.getData().get(i).setShowOrNot(true);
                                                listOfAllMembers.add(offical.getData().get(i));
                                            }
                                            //判断搜索框是否有内容
                                            if (TextUtils.isEmpty(userName)){
                                                if (listOfAllMembers.size() < 3) {
                                                    showInviteInAtUserList = true;
                                                } else {
                                                    showInviteInAtUserList = false;
                                                }
                                            }
                                            if (showInviteInAtUserList){
                                                OfficalData officalData = new OfficalData();
                                                officalData.setId("002");
                                                officalData.setRemark("11");
                                                listOfAllMembers.add(officalData);
                                            }
                                        }
                                        addMembersAdpter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                Log.i(TAG, "获取权限失败");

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
     * The member list adapter. getItemViewType maps each row's remark to one of three layouts: the
     * invite row (BOTTOM), the all-members row (TOP) or an ordinary member (IDENTITY).
     */
    class AddMembersAdpter extends RecyclerView.Adapter<AddMembersAdpter.ViewHholder> {

        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHholder vh;
            if (ViewHholder.TOP == viewType) {
                View view = LayoutInflater.from(PostLongActivity.this).inflate(R.layout.dialog_post_show_top, parent, false);
                vh = new TopHolder(view);
            } else if (ViewHholder.BOTTOM == viewType) {
                View view = LayoutInflater.from(PostLongActivity.this).inflate(R.layout.dialog_post_show_bottom, parent, false);
                vh = new BottmoHolder(view);
            } else {
                View view = LayoutInflater.from(PostLongActivity.this).inflate(R.layout.office_check_add_identity_item2, parent, false);
                vh = new ChoiceHolder(view);
            }
            return vh;
        }


        @Override
        public void onBindViewHolder(ViewHholder holder, int position) {
            // The invite row opens InviteJoinPopup, filled with the current user, community and
            // creator name.
            if (holder instanceof BottmoHolder) {
                ((BottmoHolder) holder).rebottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InviteJoinPopup.ShareData data = new InviteJoinPopup.ShareData();
                        data.setShareUserId(str_shared_userId);
                        data.setType("");
                        data.setSqId(str_shared_sqid);

                        data.setCreateUserName(str_shared_createName);
                        new XPopup.Builder(PostLongActivity.this)
                                .asCustom(new InviteJoinPopup(PostLongActivity.this, data))
                                .show();
                    }
                });
            }
            if (holder instanceof TopHolder) {
                if (listOfAllMembers.get(position).isShowOrNot()) {
                    ((TopHolder) holder).checkBoxTop.setVisibility(View.VISIBLE);
                    ((TopHolder) holder).linallitem.setClickable(false);
                } else {
                    ((TopHolder) holder).checkBoxTop.setVisibility(View.GONE);
                    ((TopHolder) holder).linallitem.setClickable(true);
                    ((TopHolder) holder).linallitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String peopleName = "@" + ((TopHolder) holder).tvName.getText().toString() + "&nbsp;";
                            String userId = listOfAllMembers.size() > holder.getAbsoluteAdapterPosition() ?
                                    listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId() : "";
                            String link = String.format("user://%s", userId);
                            mEditor.insertLink(link, peopleName);
                            dialog.dismiss();
                        }
                    });
                }
                ((TopHolder) holder).checkBoxTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking removes the entry with the same id from addMembers and marks
                        // the row remark "0". Checking adds the row once and marks it "1". Either
                        // way the done button shows the count, e.g. "完成（2）", or plain "完成" when
                        // nothing is selected.
                        if (!isChecked) {
                            int adapterPosition = holder.getAdapterPosition();
                            for (int i = 0; i < addMembers.size(); i++) {
                                if (addMembers.get(i).getId().equals(listOfAllMembers.get(adapterPosition).getId())) {
                                    addMembers.remove(i);
                                    break;
                                }
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }
                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()) {
                                listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("0");
                            }
                        } else {
                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()) {
                                OfficalData officalData1 = listOfAllMembers.get(holder.getAbsoluteAdapterPosition());
                                if (!addMembers.contains(officalData1)) {
                                    addMembers.add(listOfAllMembers.get(holder.getAdapterPosition()));
                                }
                                listOfAllMembers.get(holder.getAdapterPosition()).setRemark("1");
                                if (addMembers.size() > 0) {
                                    tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                    tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                                } else {
                                    tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                    tx_finish.setText("完成");
                                }
                            }

                        }
                        atPeopleResultAdapter.notifyDataSetChanged();
                    }
                });
            }

            if (holder instanceof ChoiceHolder) {
                // In checkbox mode ordinary rows ignore taps. In single-tap mode a tap inserts
                // that member's mention, closes the dialog and records the id once in useridLists.
                if (checkBoxShowOrNot == 1) {
                    ((ChoiceHolder) holder).linallitem.setClickable(false);
                }
                if (checkBoxShowOrNot == 0) {
                    ((ChoiceHolder) holder).linallitem.setClickable(true);
                    ((ChoiceHolder) holder).linallitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String peopleName = "@" + ((ChoiceHolder) holder).tvName.getText().toString() + "&nbsp;";
                            String userId = listOfAllMembers.size() > holder.getAbsoluteAdapterPosition() ?
                                    listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId() : "";
                            String link = String.format("user://%s", userId);
                            mEditor.insertLink(link, peopleName);
                            dialog.dismiss();
                            if (!useridLists.contains(userId)) {
                                useridLists.add(userId);
                            }
                        }
                    });
                }
                ((ChoiceHolder) holder).tvName.setText(listOfAllMembers.get(position).getUserName());
                //获取真实头像url
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.icon_img1)
                        .error(R.mipmap.icon_img1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true).circleCrop();
                // The avatar is loaded as a circle crop, with the same placeholder image for
                // loading and for errors. The memory cache is skipped while the disk cache keeps
                // all versions.
                Glide.with(context).load(listOfAllMembers.get(position).getGrheadUrl())
                        .apply(requestOptions).into(((ChoiceHolder) holder).ivHead);

                // The checkbox state is restored from remark "1" or "0" because recycled views do
                // not keep it. setChecked runs before this binding attaches its own listener.
                if (listOfAllMembers.get(position).getRemark() != null) {
                    if (listOfAllMembers.get(position).getRemark().equals("1")) {
                        ((ChoiceHolder) holder).checkBox.setChecked(true);
                    } else {
                        ((ChoiceHolder) holder).checkBox.setChecked(false);
                    }
                }
                if (listOfAllMembers.get(position).isShowOrNot()) {
                    ((ChoiceHolder) holder).checkBox.setVisibility(View.VISIBLE);
                } else {
                    ((ChoiceHolder) holder).checkBox.setVisibility(View.GONE);
                }
                ((ChoiceHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds the row's member once and tells the grid about the new
                        // last item, which keeps the search cell at the end. Unchecking removes
                        // the entry with the same id and notifies the grid of that position.
                        // Afterwards the done button text and colour follow the remaining count.
                        if (isChecked) {
                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()) {
                                OfficalData officalData1 = listOfAllMembers.get(holder.getAbsoluteAdapterPosition());
                                if (!addMembers.contains(officalData1)) {
                                    addMembers.add(officalData1);
                                    atPeopleResultAdapter.notifyItemInserted(addMembers.size() - 1);
                                }
                                listOfAllMembers.get(holder.getAdapterPosition()).setRemark("1");
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }
                        } else {
                            int adapterPosition = holder.getAdapterPosition();
                            if (listOfAllMembers.size() > adapterPosition) {
                                for (int i = 0; i < addMembers.size(); i++) {
                                    if (addMembers.get(i).getId().equals(listOfAllMembers.get(adapterPosition).getId())) {
                                        addMembers.remove(i);
                                        atPeopleResultAdapter.notifyItemRemoved(i);
                                        break;
                                    }
                                }
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }
                            listOfAllMembers.get(holder.getAdapterPosition()).setRemark("0");
                        }
                    }
                });
            }
        }

        /**
         * Remark "11" counts as the invite row only while showInviteInAtUserList is true. Remark
         * "15" is the all-members row, and every other remark (including null) is an ordinary
         * member.
         */
        @Override
        public int getItemViewType(int position) {
            if (showInviteInAtUserList && listOfAllMembers.get(position).getRemark() != null && listOfAllMembers.get(position).getRemark().equals("11")) {
                return ViewHholder.BOTTOM;
            } else if (listOfAllMembers.get(position).getRemark() != null && listOfAllMembers.get(position).getRemark().equals("15")) {
                return ViewHholder.TOP;
            } else {
                return ViewHholder.IDENTITY;
            }
        }

        @Override
        public int getItemCount() {
            if (listOfAllMembers.size() > 0) {
                return listOfAllMembers.size();
            } else {
                return 0;
            }
        }

        /**
         * A shared holder type with every view field any row might use. Each subclass looks up
         * only the views of its own layout, so fields of other row types stay null. IDENTITY, TOP
         * and BOTTOM are the view-type codes.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            CheckBox checkBox, checkBoxTop;
            TextView tvName, tvName2;
            ImageView ivHead;
            RelativeLayout rebottom;
            LinearLayout linallitem;
            final static int IDENTITY = 1;
            final static int TOP = 2;
            final static int BOTTOM = 3;

            public ViewHholder(View itemView) {
                super(itemView);

            }

        }

        class BottmoHolder extends ViewHholder {

            public BottmoHolder(View itemView) {
                super(itemView);
                rebottom = itemView.findViewById(R.id.invite_join_layoutb);
            }
        }

        class TopHolder extends ViewHholder {

            public TopHolder(View itemView) {
                super(itemView);
                checkBoxTop = itemView.findViewById(R.id.identity_checkbox_office_all);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                linallitem = itemView.findViewById(R.id.item_linAll);
            }
        }

        class ChoiceHolder extends ViewHholder {

            public ChoiceHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.identity_checkbox_office);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                ivHead = itemView.findViewById(R.id.members_icons_item);
                linallitem = itemView.findViewById(R.id.item_linAll);

            }
        }
    }


    //post
    private void postButtonState() {
        // The button is disabled only when the title has no characters and the editor HTML is
        // empty. A title of spaces or a body of just "<br>" still enables it, and the click
        // handler then rejects the post.
        if (edit_title.getText().length() == 0 && TextUtils.isEmpty(mEditor.getHtml())) {
            tvPost.setTextColor(getResources().getColor(R.color.text_level_two));
            tvPost.setClickable(false);
        } else {
            tvPost.setTextColor(getResources().getColor(R.color.text_level_one));
            tvPost.setClickable(true);
        }
    }

    private boolean needSaveDraft() {
        // The inverse of postButtonState's disabled condition: any title character or any editor
        // HTML means there is something to keep.
        return edit_title.getText().length() > 0 || !TextUtils.isEmpty(mEditor.getHtml());
    }

    private void showDraftHint() {
        // An empty form closes at once. After a draft was loaded, GiveUpPopup's save just closes.
        // Otherwise SavePopup's save stores the content as a draft through postLong(1) and the
        // direct HTTP path, noSave closes without saving, and cancel stays on the screen.
        if (needSaveDraft()) {
            if (hasCg == 1) {
                new XPopup.Builder(context).asCustom(new GiveUpPopup(activity, new SavePost() {
                    @Override
                    public void save() {
                        finish();
                    }

                    @Override
                    public void noSave() {
                    }

                    @Override
                    public void cancel() {

                    }
                })).show();
            } else {
                //保存提示
                new XPopup.Builder(context).asCustom(new SavePopup(activity, new SavePost() {
                    @Override
                    public void save() {
                        postLong(1);
                    }

                    @Override
                    public void noSave() {
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                })).show();
            }

        } else {
            finish();
        }
    }

    /**
     * Reads the editor's bold, italic and underline state asynchronously and toggles any that
     * disagree with the inverted flags. For example, with bold wanted (imte1 false) and the editor
     * reporting "false" after an undo, setBold turns it back on. Each callback applies at most one
     * toggle.
     */
    private void syncBoldItalicUnderline() {
        mEditor.getBold(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                if ("true".equals(value)) {
                    if (imte1) {
                        mEditor.setBold();
                    }
                } else {
                    if (!imte1) {
                        mEditor.setBold();
                    }
                }
            }
        });
        mEditor.getItalic(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                if ("true".equals(value)) {
                    if (imte2) {
                        mEditor.setItalic();
                    }
                } else {
                    if (!imte2) {
                        mEditor.setItalic();
                    }
                }
            }
        });
        mEditor.getUnderline(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                if ("true".equals(value)) {
                    if (imte3) {
                        mEditor.setUnderline();
                    }
                } else {
                    if (!imte3) {
                        mEditor.setUnderline();
                    }
                }
            }
        });
    }

    private void processHtmlVideoTag() {
        // Binds a play listener once to each video element; the __playBound marker makes repeated
        // calls harmless. On play, the page reports the src to Android.onPlay, then blurs the
        // editor and scrolls it into view.
        mEditor.loadUrl("javascript:(function() {\n" +
                "        var videos = document.getElementsByTagName('video');\n" +
                //遍历添加监听事件
                "        for(var i = 0; i < videos.length; i++) {\n" +
                "            if (videos[i].__playBound) continue;\n" +
                "            videos[i].__playBound = true;\n" +
                "            videos[i].addEventListener('play', function(e) {\n" +
                "                Android.onPlay(this.src);\n" +
                "                RE.editor.blur();\n" +
                "                RE.editor.scrollIntoView(false);\n" +
                "            });\n" +
                "        };\n" +
                "    }) ();");
    }

    /**
     * Builds three strings, each item prefixed with '|'. Videos are written as "src》poster", and
     * only href values starting with social: or user: are kept. For example, two images give
     * "|a.jpg|b.jpg". e is written into the script as a number and comes back unchanged in the
     * callback.
     */
    private void queryAllHtmlTags(int e) {
        String javaScript = "(function() {\n" +
                "        var itemImages = document.getElementsByTagName('img');\n" +
                "        var resultImages = '';\n" +
                "        for(var i = 0; i < itemImages.length; i++) {\n" +
                "            resultImages = resultImages + '|' + itemImages[i].src;\n" +
                "        };\n" +
                "        var itemVideos = document.getElementsByTagName('video');\n" +
                "        var resultVideos = '';\n" +
                "        for(var i = 0; i < itemVideos.length; i++) {\n" +
                "            resultVideos = resultVideos + '|' + itemVideos[i].src + '》' + itemVideos[i].poster;\n" +
                "        };\n" +
                "        var itemLinks = document.getElementsByTagName('a');\n" +
                "        var resultLinks = '';\n" +
                "        for(var i = 0; i < itemLinks.length; i++) {\n" +
                "            if (itemLinks[i].href.startsWith('social:') || itemLinks[i].href.startsWith('user:')) { \n" +
                "               resultLinks = resultLinks + '|' + itemLinks[i].href;\n" +
                "            };\n" +
                "        };\n" +
                "        Android.queryAllHtmlTags( " + e + ", resultImages, resultVideos, resultLinks);\n" +
                "    }) ();";
        mEditor.loadUrl("javascript:" + javaScript);
    }

    /**
     * Reports only the current image srcs, which the bridge uses to refresh the image lists before
     * takePhoto.
     */
    private void queryOnlyImages() {
        String javaScript = "(function() {\n" +
                "        var itemImages = document.getElementsByTagName('img');\n" +
                "        var resultImages = '';\n" +
                "        for(var i = 0; i < itemImages.length; i++) {\n" +
                "            resultImages = resultImages + '|' + itemImages[i].src;\n" +
                "        };\n" +
                "        Android.queryOnlyImages(resultImages);\n" +
                "    }) ();";
        mEditor.loadUrl("javascript:" + javaScript);
    }

    /**
     * Reports only the current video src/poster pairs, which the bridge uses to refresh the video
     * lists before takeVideo.
     */
    private void queryOnlyVideos() {
        String javaScript = "(function() {\n" +
                "        var itemVideos = document.getElementsByTagName('video');\n" +
                "        var resultVideos = '';\n" +
                "        for(var i = 0; i < itemVideos.length; i++) {\n" +
                "            resultVideos = resultVideos + '|' + itemVideos[i].src + '》' + itemVideos[i].poster;\n" +
                "        };\n" +
                "        Android.queryOnlyVideos(resultVideos);\n" +
                "    }) ();";
        mEditor.loadUrl("javascript:" + javaScript);
    }

    private class AndroidJavaScript {
        private Context context;
        private RichEditorNew richEditorNew;

        public AndroidJavaScript(Context context, RichEditorNew richEditorNew) {
            this.context = context;
            this.richEditorNew = richEditorNew;
        }

        @JavascriptInterface
        public void queryAllHtmlTags(int e, String rImages, String rVideos, String rLinks) {
            // New list instances replace the old ones, so images removed from the editor disappear
            // from the payload.
            allSelectList = new ArrayList<>();
            categoryLists = new ArrayList<>();
            if (!TextUtils.isEmpty(rImages)) {
                // Splitting "|a.jpg|b.jpg" gives "", "a.jpg", "b.jpg". The empty first piece is
                // skipped.
                String[] data = rImages.split("\\|");
                if (data.length > 0) {
                    for (String image : data) {
                        if (!TextUtils.isEmpty(image)) {
                            allSelectList.add(image);
                            categoryLists.add(image);
                        }
                    }
                }
            }
            //显示视频
            videoLists = new ArrayList<>();
            videoFirstLists = new ArrayList<>();
            if (!TextUtils.isEmpty(rVideos)) {
                String[] data = rVideos.split("\\|");
                if (data.length > 0) {
                    for (String video : data) {
                        // Splits on "》", the separator the script writes. "v.mp4》p.jpg" gives the
                        // pair (v.mp4, p.jpg), while "v.mp4》" with an empty poster splits to one
                        // piece, and "" is stored to keep the lists aligned.
                        String[] temp = video.split("\u300b");
                        if (temp.length > 0) {
                            if (!TextUtils.isEmpty(temp[0])) {
                                videoLists.add(temp[0]);
                                if (temp.length > 1) {
                                    videoFirstLists.add(temp[1]);
                                } else {
                                    videoFirstLists.add("");
                                }
                            }
                        }
                    }
                }
            }
            //链接处理：@、#
            useridLists = new ArrayList<>();
            shequLists = new ArrayList<>();
            if (!TextUtils.isEmpty(rLinks)) {
                String[] links = rLinks.split("\\|");
                if (links.length > 0) {
                    for (String link : links) {
                        if (!TextUtils.isEmpty(link)) {
                            if (link.startsWith("social://")) {
                                //标签 String.format("social://%d/%s", sqid, name + "&nbsp;");
                                String[] stringList = link.substring("social://".length())
                                        .split("/");
                                if (stringList.length > 0) {
                                    long sqid = Long.parseLong(stringList[0]);
                                    if (!shequLists.contains(sqid)) {
                                        shequLists.add(sqid);
                                    }
                                }
                            } else if (link.startsWith("user://")) {
                                String userId = link.substring("user://".length())
                                        .trim();
                                if (!TextUtils.isEmpty(userId) && !"001".equals(userId)) {
                                    if (!useridLists.contains(userId)) {
                                        useridLists.add(userId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // postLongReal reads view text and editor HTML, so it is moved to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postLongReal(e);
                }
            });
        }

        @JavascriptInterface
        public void queryOnlyImages(String images) {
            allSelectList = new ArrayList<>();
            categoryLists = new ArrayList<>();
            if (!TextUtils.isEmpty(images)) {
                String[] data = images.split("\\|");
                if (data.length > 0) {
                    for (String image : data) {
                        if (!TextUtils.isEmpty(image)) {
                            allSelectList.add(image);
                            categoryLists.add(image);
                        }
                    }
                }
            }

            // The image count must be refreshed first because takePhoto limits the pick to 50
            // minus the images already present.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePhoto();
                }
            });
        }

        @JavascriptInterface
        public void queryOnlyVideos(String videos) {
            //显示视频
            videoLists = new ArrayList<>();
            videoFirstLists = new ArrayList<>();
            if (!TextUtils.isEmpty(videos)) {
                String[] data = videos.split("\\|");
                if (data.length > 0) {
                    for (String video : data) {
                        String[] temp = video.split("\u300b");
                        if (temp.length > 0) {
                            if (!TextUtils.isEmpty(temp[0])) {
                                videoLists.add(temp[0]);
                                if (temp.length > 1) {
                                    videoFirstLists.add(temp[1]);
                                } else {
                                    videoFirstLists.add("");
                                }
                            }
                        }
                    }
                }
            }

            // The video count must be refreshed first because takeVideo refuses once 5 videos are
            // present.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takeVideo();
                }
            });
        }

        @JavascriptInterface
        public void onPlay(String src) {
            //跳转到播放界面
            VideoActivity.intentTo(PostLongActivity.this, src, "", true);
            //刷新WebView
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String html = richEditorNew.getHtml();
                    richEditorNew.setHtml(html);
                    //设置播放事件
                    processHtmlVideoTag();
                }
            });
        }

        @JavascriptInterface
        public void interceptPlay(String link) {

        }

    }

    /**
     * Grid of selected members with one extra trailing cell, a search box, at position
     * addMembers.size(). getItemCount is therefore always at least 1.
     */
    class AtPeopleResultAdapter extends RecyclerView.Adapter<AtPeopleResultAdapter.ViewHolder> {

        EditText etResultText;

        @Override
        public AtPeopleResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewHolder.MEMBER) {
                View view = LayoutInflater.from(PostLongActivity.this)
                        .inflate(R.layout.at_select_result,
                                parent, false);
                return new ViewHolder(view);
            } else {
                // The search cell is built in code rather than inflated. It starts with the dialog
                // search box's text and is stored in etResultText so the "多选" branch can copy text
                // into it. Its search action reloads the member list.
                EditText etSearch = new EditText(context);
                etSearch.setHint("搜索");
                etSearch.setTextColor(Color.parseColor("#A3A3A9"));
                etSearch.setTextSize(14f);
                etSearch.setSingleLine();
                etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                etSearch.setBackground(null);
                etSearch.setPadding(0, 0, 0, 0);
                etSearch.setLayoutParams(new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 30)));
                etResultText = etSearch;
                etSearch.setText(searchEt.getText());
                etSearch.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String nameLabel = v.getText().toString();
                        getPeoList(nameLabel);
                        return true;
                    }
                    return false;
                });
                return new ViewHolder(etSearch);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) != ViewHolder.MEMBER) {
                return;
            }
            // Skips binding when the position is past the selection or the holder lacks member
            // views, which can happen while the list is changing.
            if (addMembers.size() <= position || holder.ivMemberHead == null || holder.tvMember == null) {
                return;
            }
            OfficalData officalData = addMembers.get(position);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_img1)
                    .error(R.mipmap.icon_img1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).circleCrop();
            Glide.with(context).load(officalData.getGrheadUrl())
                    .apply(requestOptions).into(holder.ivMemberHead);
            holder.tvMember.setText(officalData.getUserName());
        }

        @Override
        public int getItemViewType(int position) {
            return position == addMembers.size() ? ViewHolder.SEARCH : ViewHolder.MEMBER;
        }

        @Override
        public int getItemCount() {
            return addMembers.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            static final int MEMBER = 1;
            static final int SEARCH = 2;
            EditText etSearch;
            ImageView ivMemberHead;
            TextView tvMember;

            public ViewHolder(View itemView) {
                super(itemView);
                if (itemView instanceof EditText) {
                    etSearch = (EditText) itemView;
                } else {
                    ivMemberHead = itemView.findViewById(R.id.iv_asr_head);
                    tvMember = itemView.findViewById(R.id.tv_asr_name);
                }
            }
        }
    }

    private void takePhoto() {
        // The remaining quota out of 50 images; e.g. 47 images in the editor allow 3 more. It is
        // passed as the picker's maximum.
        int num = 50 - allSelectList.size();
        // Without OSS, ImagePicker runs and its result arrives in onActivityResult. With OSS, the
        // native selector returns paths, which are filtered by size, uploaded, then inserted.
        if (!Model.useAliOss) {
            ImagePicker imagePicker = new ImagePicker();
            imagePicker.pickType(ImagePickType.SINGLE)//设置选取类型
            .maxNum(num)//设置选取的最大数
            .start(activity, REQUEST_CODE_PICKER);
        } else {
            UINativeSupport.selectImage(1, num, false, new Callback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    List<String> imageList = new ArrayList<>();
                    int inValidateImageCount = 0;
                    for (String imagePath : data) {
                        double size = Double.valueOf(FilesUtils.getFileSize(imagePath));
                        //超过15M的图片不上传
                        if (Math.floor(size / 1000000.0) > 15) {
                            inValidateImageCount++;
                        } else {
                            imageList.add(imagePath);
                        }
                    }
                    if (inValidateImageCount > 0) {
                        int finalInValidateImageCount = inValidateImageCount;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCustomToast(String.format(Locale.CHINESE, "%d张图片超过15M", finalInValidateImageCount));
                            }
                        }, 1000);
                    }
                    // If every picked image was too large, nothing is uploaded and no progress
                    // dialog appears.
                    if (imageList.size() == 0) {
                        return;
                    }
                    //开始上传
                    ProgressDialog progressDialog = new ProgressDialog(PostLongActivity.this, "上传中...");
                    progressDialog.setText("上传中...");
                    if (!progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    }
                    if (imageList.size() > 0) {
                        //开始上传
                        UINativeSupport.uploadImage(
                                imageList,
                                new Callback<List<String>>() {
                                    @Override
                                    public void onSuccess(List<String> locals) {
                                        // Each uploaded key becomes a public URL through
                                        // EnvUtil.imageURL. It is appended to both image lists and
                                        // inserted into the editor in upload order.
                                        if (locals != null && locals.size() > 0) {
                                            for (int i = 0; i < locals.size(); i++) {
                                                String local = locals.get(i);
                                                String imageURL = EnvUtil.INSTANCE.imageURL(local);
                                                Log.i(TAG, String.format("upload success with %s", imageURL));
                                                allSelectList.add(imageURL);
                                                categoryLists.add(imageURL);
                                                mEditor.insertImage(imageURL);
                                            }
                                            progressDialog.dismiss();
                                            postButtonState();
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
    }


    private void takeVideo() {
        // The count comes from queryOnlyVideos just before, so only videos still in the editor
        // count toward the limit of 5.
        if (videoLists.size() >= 5) {
            showCustomToast("视频最多上传5个！");
            return;
        }

        // Model.useAliOss picks the path. In both, a new video is added to videoLists and
        // videoFirstLists together, inserted with insertVideo, and then bound by
        // processHtmlVideoTag.
        if (!Model.useAliOss) {
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isPreviewVideo(true) // 是否可播放视频 true or false
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            for (int i = 0; i < result.size(); i++) {
                                videoLists.add("http://10.10.67.33:8001/image/vedio.mp4");
                                videoFirstLists.add("http://10.10.67.33:8001/image/fengmian.jpg");
                                mEditor.insertVideo("http://10.10.67.33:8001/image/vedio.mp4", "", "http://10.10.67.33:8001/image/fengmian.jpg");
                                processHtmlVideoTag();
                            }
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        } else {
            //展示上传弹窗
            ProgressDialog progressDialog = new ProgressDialog(PostLongActivity.this, "上传中...");
            progressDialog.setText("上传中...");
            //阿里云上传
            UINativeSupport.selectVideo(new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (!progressDialog.isShowing()) {
                        if (!isFinishing()) {
                            progressDialog.show();
                        }
                    }
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(data);
                    String videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    long videoDuration = getVideoDuration(data);
                    // Integer division by 60,000 ms means 650,000 ms (10 min 50 s) gives 10 and
                    // passes, while 660,000 ms gives 11 and is refused.
                    if (videoDuration / (1000 * 60) > 10) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCustomToast("视频时长大于10分钟");
                            }
                        }, 200);
                        return;
                    }
                    // The first callback reports progress, e.g. 37.6 shows "上传中(38%)...". The
                    // second delivers the uploaded key.
                    UINativeSupport.uploadVideo(data, new Callback<Double>() {
                        @Override
                        public void onSuccess(Double progress) {
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.setText(String.format(Locale.CHINESE, "上传中(%.0f%%)...", progress));
                            }
                        }

                        @Override
                        public void onFail() {
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, new Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The poster is the video URL plus an OSS snapshot query for the frame
                            // at t_0 as a JPEG, sized to the source width and height, e.g.
                            // w_1920,h_1080.
                            String videoPath = EnvUtil.INSTANCE.videoURL(data);
                            String videoPic = videoPath + String.format(Locale.CHINESE, "?x-oss-process=video/snapshot,t_0,f_jpg,w_%s,h_%s,m_fast", videoWidth, videoHeight);

                            videoLists.add(videoPath);
                            videoFirstLists.add(videoPic);
                            mEditor.insertVideo(videoPath, "", videoPic);
                            processHtmlVideoTag();

                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFail() {
                            showCustomToast("上传失败");
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onFail() {
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

}
