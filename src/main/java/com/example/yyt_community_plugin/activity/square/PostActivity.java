package com.example.yyt_community_plugin.activity.square;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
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
import com.example.yyt_community_plugin.activity.TestActivity;
import com.example.yyt_community_plugin.activity.square.popup.EmojiView;
import com.example.yyt_community_plugin.activity.square.popup.GiveUpPopup;
import com.example.yyt_community_plugin.activity.square.popup.InviteJoinPopup;
import com.example.yyt_community_plugin.activity.square.popup.JingPopup;
import com.example.yyt_community_plugin.activity.square.popup.OpenDraftPopup;
import com.example.yyt_community_plugin.activity.square.popup.PhotoPopup;
import com.example.yyt_community_plugin.activity.square.popup.SavePopup;
import com.example.yyt_community_plugin.adapter.SelectPlotAdapter;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.CgBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.bean.TUPian;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.FilesUtils;
import com.example.yyt_community_plugin.util.GlideEngine;
import com.example.yyt_community_plugin.util.ProgressDialog;
import com.example.yyt_community_plugin.util.VideoActivity;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
import com.beltavan.yyt.util.ApkUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The helpers f, sa, showCustomToast, context, activity, TAG and the str_shared_* values used
 * throughout are not declared here, so they reach this class through BAty.
 */
public class PostActivity extends BAty {
    private RecyclerView recycler;
    private SelectPlotAdapter adapter;
    /**
     * Image grid entries in display order: local file paths until an upload replaces them with
     * http(s) URLs. It must stay index-aligned with categoryLists, because delete removes the same
     * position from both. It is created in initData, so it is null before that runs.
     */
    private ArrayList<String> allSelectList;

    TextView  tx_finish;
    private List<String> useridLists = new ArrayList<>();
    private List<Long> shequLists = new ArrayList<>();
    Dialog dialog;
    /**
     * LocalMedia copies of allSelectList, rebuilt by the adapter's item callback whenever a grid
     * cell is tapped.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Request code passed to ImagePicker and matched in onActivityResult; only the non-useAliOss
     * image path uses it.
     */
    private final int REQUEST_CODE_PICKER = 100;

    private EditText editText;
    private TextView numText;
    private SpannableStringBuilder spannableStringBuilder;

    /**
     * Post being edited, read from the "topic" extra. When non-null, postData submits straight to
     * the server with its id as tz, and the permission checks use its own community ids instead of
     * zsqid.
     */
    private PostDetailBean.DataDTO topicInfo;
    private ImageView emojiIv;
    /**
     * Buffer that mention, topic and emoji inserts write into before handing it back to setText.
     * The text watcher re-points it at the widget's current text after each change, so the next
     * insert lands in what is on screen.
     */
    private Editable editable;
    private RelativeLayout videoLayout;
    private ImageView ivDelVideo;
    private TextView duration;

    private ImageView iv_play;
    /**
     * A non-empty value marks a video as attached: postButtonState, needSaveDraft and the isTzSp
     * choice all test it, and the delete icon clears it to detach the video.
     */
    private String videoFirst = "";   //视频封面

    /**
     * Parallel copy of allSelectList that receives the same adds, removals and upload URL
     * replacements.
     */
    private ArrayList<String> categoryLists;

    /**
     * 0 while the publish button is disabled and 1 while it is enabled; only postButtonState
     * writes it.
     */
    int postOrNotFlag = 0;

    VideoView videoView;

    ImageView imgFull;
    /**
     * Full video URL played by iv_play and sent together with videoFirst as the single tuPianList
     * entry of a video post.
     */
    String videoPath = "";

    /**
     * Set to 1 only when the user opens a server draft. From then on cgId is sent as tz, and the
     * back key shows GiveUpPopup instead of SavePopup.
     */
    private int hasCg = 0;
    private String cgId = "";



    @Override
    public int initLayout() {
        return R.layout.activity_post;
    }
    private AtPeopleResultAdapter atPeopleResultAdapter;
    /**
     * Chosen by getPeoList after an empty-name search; when true, a row with remark "11" is
     * appended and rendered as the invite entry.
     */
    private boolean showInviteInAtUserList = false;
    private RecyclerView rcvAtPeopleResult;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK && data != null) {
            // ImagePicker returns its selection under the "ImageBeans" extra as parcelable
            // ImageBean objects.
            List<ImageBean> list = data.getParcelableArrayListExtra("ImageBeans");
            showSelectPic(list);
            postButtonState();
        }

    }
    /**
     * Appends each picked path to allSelectList and categoryLists in the same order, which keeps
     * both lists aligned with the grid. Only the new paths are inserted into the adapter, so
     * existing cells stay in place.
     */
    private void showSelectPic(List<ImageBean> picList) {
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            String imgPath = picList.get(i).getImagePath();
            allSelectList.add(imgPath);
            categoryLists.add(imgPath);
            imgList.add(imgPath);
            Log.e(TAG, "图片链接: " + imgPath);
        }
        adapter.insertImageList(imgList);
    }
    private EmojiView commentEmojiView;
    /**
     * Panel height in pixels used until the global layout listener has measured a real keyboard
     * and overwritten this default.
     */
    private int keyboardHeightForEmojiView = 600;
    /**
     * True while the emoji panel is expanded. The emoji button and the keyboard listener flip it
     * together with the panel height and the icon.
     */
    private boolean isShowCommentEmojiView = false;
    TestActivity testKt;
    @Override
    public void initView() {
        imgFull = findViewById(R.id.iv_delx);
        testKt = new TestActivity();
        tx_fabiao = findViewById(R.id.text_commit);
        // Publishing first asks the server for the current user's post permission and calls
        // postData only when the answer allows it.
        tx_fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission query uses the edited post's own community ids when editing.
                // Otherwise it uses zsqid from the intent and the shared community id.
                Map<String, Object> map1 = new HashMap<>();
                if (topicInfo != null) {
                    map1.put("zsqid", topicInfo.getZsqId());
                    map1.put("sqid", topicInfo.getSqId());
                } else {
                    map1.put("zsqid", zsqid);
                    map1.put("sqid", str_shared_sqid);
                }
                map1.put("userid", str_shared_userId);
                HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false,
                        map1, new Callback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (data != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        JSONObject data1 = jsonObject.optJSONObject("data");
                                        if (data1 == null) {
                                            return;
                                        }
                                        // getString throws JSONException when a key is absent.
                                        // That lands in the catch below, so the click then has no
                                        // visible effect.
                                        String ftqx = data1.getString("ftqx");
                                        String str_speak = data1.getString("isSpeak");
                                        String remarks = data1.getString("remark");

                                        boolean is_speak = false;
                                        //ftqx为5时可发帖，remark不为4或5时还需isSpeak为1
                                        if ("5".equals(remarks) || "4".equals(remarks)) {
                                            // Worked case: remark "3", ftqx "5", isSpeak "0" falls
                                            // to the else branch and gives false, so the toast
                                            // appears. Remark "4" with ftqx "5" gives true
                                            // whatever isSpeak holds.
                                            is_speak = "5".equals(ftqx) ? true : false;
                                        } else {
                                            is_speak = "5".equals(ftqx) && "1".equals(str_speak) ? true : false;
                                        }


                                        if (is_speak) {
                                            // Passes 0 as the "e" field; the draft path in
                                            // showDraftHint passes 1 through addPost.
                                            postData(0, false);
                                        } else {
                                            showCustomToast("您暂无发表帖子权限，请稍后再试！");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFail() {
                                Log.i(TAG, "获取发帖权限失败");
                            }

                        });



            }
        });
        // The button starts grey and unclickable; postButtonState enables it once text, an image
        // or a video exists.
        tx_fabiao.setTextColor(getResources().getColor(R.color.text_level_two));
        tx_fabiao.setClickable(false);

        spannableStringBuilder = new SpannableStringBuilder();
        recycler = findViewById(R.id.recycler);
        editText = (EditText) f(R.id.post_edit_view);
        editText.requestFocus();


        emojiIv = (ImageView) f(R.id.emoji);
        videoLayout = (RelativeLayout) f(R.id.video_layout);
        // The video block stays hidden until a video is attached, at which point the image grid is
        // hidden in its place.
        videoLayout.setVisibility(View.GONE);
        ivDelVideo = (ImageView) f(R.id.iv_del);
        duration = (TextView) f(R.id.duration);
        iv_play = (ImageView) f(R.id.iv_play);
        ivDelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否存在视频封面，若存在删除并显示图片图标
                if (videoFirst != null && videoFirst.length() > 0) {
                    videoFirst = "";
                    videoLayout.setVisibility(View.GONE);
                    //视频被移除后需要刷新发布按钮的状态
                    postButtonState();
                }
                // The grid is shown again even when no cover was set, so pressing delete always
                // returns the screen to image mode.
                recycler.setVisibility(View.VISIBLE);


            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player on videoPath, which holds a full URL once initEditData, a draft
                // or an upload has set it.
                VideoActivity.intentTo(PostActivity.this, videoPath, "", false);
            }
        });

        // Initial buffer reference; the watcher below keeps it in step with later text
        // replacements.
        editable = editText.getText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts code points so that a surrogate-pair emoji counts once: "a" followed by
                // one emoji has String length 3 but counts as 2.
                int length = Character.codePointCount(s.toString(), 0, s.toString().length());
                numText.setText(length + "/140");
                // Places the cursor right after the changed range: after typing it stays where it
                // was, and after a whole-text replace it goes to the end.
                editText.setSelection(start + count);
                // Any text change can enable or disable the publish button, so its state is
                // refreshed on every keystroke.
                postButtonState();
                Log.d(TAG, "onTextChanged: "+PostActivity.this.editText.getSelectionStart());
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = Character.codePointCount(s.toString(), 0, s.toString().length());
                if (length > 140) {
                    showCustomToast("最多只能输入140个字");
                    // Converts the 140 code-point cap into a char index. With 141 plain chars,
                    // index is 141-141+140 = 140. With 141 code points where one surrogate-pair
                    // emoji lies in the kept part, s.length() is 142 and index is 142-141+140 =
                    // 141.
                    int index = s.length() - length + 140;
                    CharSequence newCharSequence = s.subSequence(0, index);
                    // setText fires this watcher again with the shortened text, which then takes
                    // the else branch. The next line re-reads the buffer because setText installs
                    // a new Editable.
                    editText.setText(newCharSequence);
                    editable = editText.getText();
                    editText.setSelection(editText.getText().toString().length());// 新字符串的长度
                } else {
                    editable = s;
                }
            }
        });

        // The long-post button goes through the same draft prompt as leaving the screen, then
        // opens PostLongActivity with zsqid.
        findViewById(R.id.fb_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDraftHint(true);
            }
        });

        // Cancel behaves like the back key: unsaved content triggers a save or discard prompt
        // before the screen closes.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDraftHint(false);
            }
        });

        // The text watcher registered above dereferences numText, so any text change before this
        // lookup would hit a null field.
        numText = (TextView) f(R.id.text_nums);


        findViewById(R.id.at).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bottom sheet for picking members to mention.
                show(PostActivity.this);

            }
        });


        findViewById(R.id.jing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic popup returns a topic name and community id, which become linked text
                // at the cursor.
                new XPopup.Builder(BAty.context)
                        .asCustom(new JingPopup(activity, str_shared_sqid, str_shared_userId, new SelectJing() {
                            @Override
                            public void success(String message, Long sqId) {
                                int index = editText.getSelectionStart();

                                Log.d(TAG, "success: index----" + index);
                                Log.d(TAG, "success: length----" + editable.length());

                                Log.d(TAG, "success: length----" + editText.getText().toString().length());
                                // Inserts the name followed by a space. The span below covers only
                                // the name, so the trailing space stays plain text.
                                editable.insert(index, message + " ");
                                // The URL carries the community id before the first slash;
                                // processURLSpan later reads only that part.
                                String str = String.format("social://%d/%s", sqId, message + " ");
                                final ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));  //获取一个颜色
                                // Worked case: cursor 3, message "abc". After the insert the
                                // length is at least 7, so the span runs from 3 to 6. The length
                                // check only clips the end if the buffer is shorter than index
                                // plus the name.
                                if (index < editable.length()) {
                                    URLSpan urlSpan = new URLSpan(str);
                                    if ((index + message.length()) > editable.length()) {
                                        editable.setSpan(urlSpan, index, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        editable.setSpan(urlSpan, index, index + message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                // Pushes the span-bearing buffer back into the widget, which runs
                                // the watcher and re-points editable at the new buffer.
                                editText.setText(editable);
                                // Immediate record of the topic id; processURLSpan rebuilds this
                                // list from the spans before any submission.
                                shequLists.add(sqId);
                            }
                        }))
                        .show();
            }
        });

        findViewById(R.id.emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red icon is set before branching, and the else branch replaces it with the
                // smiley again.
                emojiIv.setImageResource(R.mipmap.icon_emoji_red);
                if (!isShowCommentEmojiView) {
                    WindowInsetsControllerCompat windowInsetsController =
                            new WindowInsetsControllerCompat(getWindow(), editText);
                    // Hides the keyboard first and expands the panel 500 ms later, using the last
                    // measured keyboard height so the panel takes the keyboard's place.
                    windowInsetsController.hide(WindowInsetsCompat.Type.ime());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowCommentEmojiView = true;
                            emojiIv.setImageResource(R.mipmap.icon_emoji_red);
                            ViewGroup.LayoutParams layoutParams = commentEmojiView.getLayoutParams();
                            layoutParams.height = keyboardHeightForEmojiView;
                            commentEmojiView.setLayoutParams(layoutParams);
                        }
                    }, 500);
                } else {
                    // Second press: brings the keyboard back and collapses the panel to zero
                    // height.
                    WindowInsetsControllerCompat windowInsetsController =
                            new WindowInsetsControllerCompat(getWindow(), editText);
                    windowInsetsController.show(WindowInsetsCompat.Type.ime());
                    isShowCommentEmojiView = false;
                    emojiIv.setImageResource(R.mipmap.xiaolian);
                    ViewGroup.LayoutParams layoutParams = commentEmojiView.getLayoutParams();
                    layoutParams.height = 0;
                    commentEmojiView.setLayoutParams(layoutParams);

                }
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        final View rootView = getWindow().getDecorView().getRootView();
        // Runs on every layout pass to detect the keyboard by how much of the root view it covers.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int screenHeight = rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Worked case: root height 2400 and visible frame 1500 give 900. That exceeds
                // 2400/3 = 800, so the keyboard is treated as open and 900 becomes the emoji panel
                // height.
                final int keyboardHeight = screenHeight - rect.height();
                final int screenThird = screenHeight / 3;
                if (keyboardHeight > screenThird) {
                    keyboardHeightForEmojiView = keyboardHeight;
                    // 如果软键盘高度大于屏幕1/3，认为软键盘已经显示出来
                    //如果之前状态是显示emoji的，则自动隐藏emoji
                    if (isShowCommentEmojiView) {
                        isShowCommentEmojiView = false;
                        emojiIv.setImageResource(R.mipmap.xiaolian);
                        ViewGroup.LayoutParams layoutParams = commentEmojiView.getLayoutParams();
                        layoutParams.height = 0;
                        commentEmojiView.setLayoutParams(layoutParams);

                    }
                }
            }
        });
        commentEmojiView = (EmojiView) findViewById(R.id.emoji_view);
        // Inserts the emoji text at the cursor and reapplies the buffer so the watcher updates the
        // counter and the button state.
        commentEmojiView.setSelectEmoji((emojiStr, emojiName) -> {
            int index = editText.getSelectionStart();
            editable.insert(index, emojiStr);
            editText.setText(editable);
        });

    }

    /**
     * Builds the post request from the current editor state. size becomes field "e" and is
     * controls a follow-on jump to PostLongActivity.
     */
    private void postData(int size, boolean is) {

        //处理超链接
        processURLSpan();

        HashMap<String, Object> data = new HashMap<>();
        data.put("authorId", str_shared_userId);

        String editText_ = editText.getText().toString();
        String contenthtml = Html.toHtml(editText.getEditableText());
        data.put("content", contenthtml);
        data.put("e", size + "");
        // Post type: "2" for text only, "0" when any image exists (images win over a video), "1"
        // for a video, which also sends its cover as "frist".
        if (allSelectList.isEmpty() && TextUtils.isEmpty(videoFirst)) {   //纯文本帖子
            data.put("isTzSp", "2");
        } else {
            if (allSelectList != null && !allSelectList.isEmpty()) {  //其他贴
                data.put("isTzSp", "0");
            } else {
                if (!TextUtils.isEmpty(videoFirst)) {   //视频贴
                    data.put("isTzSp", "1");
                    data.put("frist", videoFirst);
                }
            }
        }
        // Flags an all-members mention by searching the plain text for the literal label inserted
        // by the all-members row.
        if (editText_.contains("@全体成员")) {
            data.put("qtcy", "1");
        } else {
            data.put("qtcy", "0");
        }

        List<TUPian> tupian = new ArrayList<>();


        // Only http(s) entries are sent, so local paths whose upload did not replace them are left
        // out of tuPianList.
        if (allSelectList != null && allSelectList.size() > 0) {
            for (int j = 0; j < allSelectList.size(); j++) {
                if (allSelectList.get(j).startsWith("http://")||allSelectList.get(j).startsWith("https://")) {
                    tupian.add(new TUPian("",allSelectList.get(j)));
                }
            }
            data.put("tuPianList", tupian);
        } else {
            // A video post sends one entry pairing the cover URL with the video URL; a text post
            // sends an empty list.
            if (!TextUtils.isEmpty(videoFirst)) {
                tupian.add(new TUPian(videoFirst, videoPath));
                data.put("tuPianList", tupian);
            }else{
                List<TUPian> url_ = new ArrayList<>();
                data.put("tuPianList", url_);
            }

        }
        // The community id from the intent is sent as sqid in both modes.
        data.put("sqid", zsqid);

        List<String> useridList = new ArrayList<>();
        for (int i = 0; i < useridLists.size(); i++) {
            useridList.add(useridLists.get(i));
        }

        // tz identifies the record being updated: the edited post, else an opened draft, else an
        // empty string for a new post.
        if (topicInfo != null) {
            data.put("tz", topicInfo.getId());
        } else {
            if (hasCg == 1) {
                data.put("tz", cgId);
            } else {
                data.put("tz", "");
            }
        }
        data.put("zsqList", shequLists);
        data.put("userList", useridList);
        data.put("plain", editText_);

        // Only edit mode submits here. For a new post the map goes back to the caller as the
        // "result" extra and the screen closes without a network call.
        if (topicInfo != null) {
            HttpUtil.getDataFromNet(Model.getAppPost(), false, "", false, false, data, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d(TAG, "onSuccess: " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("code");
                        // Only a 200 code closes the screen with RESULT_OK; other codes leave the
                        // editor open.
                        if (code == 200) {
                            setResult(RESULT_OK);
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the response is parsed whatever its code; both callers in this
                    // class pass false.
                    if (is) {
                        sa(PostLongActivity.class);
                        finish();
                    }
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void changeStr(String str, RichEditor richEditor) {
        SpannableString spannableString = new SpannableString(str);
        int hasWindowFocusLength = str.length();
        int index = 0, start = 0, end = 0;
        boolean flag = false;
        while (hasWindowFocusLength > 0) {
            //利用charAt()方可以取得指定位置中的字符
            char myStr = str.charAt(index);
            if (myStr == '@') {  //判断该字符是否为@符号
                flag = true;
                start = index;  //起始位置
            }
            if (myStr == '@' && flag) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));  //获取一个颜色
                end = start + 1;
                spannableString.setSpan(colorSpan, end, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //据位置去改变字符的颜色
                flag = false;
                start = 0;  //重新初始化
            }
            hasWindowFocusLength--;
            index++;
        }
        richEditor.setHtml(spannableString + "");
    }

    /**
     * Community id from the "spid" extra, sent as sqid for posts, drafts and member searches.
     */
    String zsqid = "";

    @Override
    public void initData() {
        // The media lists are created here, so listeners registered in initView that touch them
        // must not fire before initData runs.
        if (allSelectList == null) {
            allSelectList = new ArrayList<>();
        }
        if (categoryLists == null) {
            categoryLists = new ArrayList<>();
        }
        zsqid = getIntent().getStringExtra("spid");
        if (zsqid == null) {
            // A missing "spid" extra falls back to a fixed default id.
            zsqid = "1705051372260581377"; //默认
        }
        // Needs the recycler found in initView and the lists created just above.
        initAdapter();

        // Edit mode fills the editor from the passed post; its presence also suppresses the draft
        // lookup below.
        if (getIntent().hasExtra("topic")) {  //进入编辑界面
            topicInfo = (PostDetailBean.DataDTO) getIntent().getSerializableExtra("topic");
             initEditData();
        }

        if(topicInfo == null){  //判断是否有草稿
            getCg();

        }

    }

    /**
     * Fills the editor, media area and mention and community lists from topicInfo, then refreshes
     * the publish button.
     */
    private void initEditData() {
        if (!TextUtils.isEmpty(topicInfo.getContent())) {
            // Jsoup normalises the stored HTML, and Html.fromHtml turns its anchor links back into
            // URLSpans, so mentions and topics stay linked while editing.
            Document doc = Jsoup.parse(topicInfo.getContent()); // 解析HTML内容


            Spanned spannedText;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_COMPACT separates block elements with single newlines; the legacy
                // overload is used below API 24.
                spannedText = Html.fromHtml(doc.body().html(), Html.FROM_HTML_MODE_COMPACT);  // 转换为Spannable对象
            } else {
                spannedText = Html.fromHtml(doc.body().html());
            }
            CharSequence trimmedText = trimTrailingWhitespace(spannedText);  // 去除尾部多余的空格和空行
            // setText runs the text watcher, which updates the counter and may trim content longer
            // than 140 code points.
            editText.setText(trimmedText);
        }

        if (!TextUtils.isEmpty(topicInfo.getFrist())) {
            videoFirst = topicInfo.getFrist();
            // Expects getVideoList to hold at least one entry whenever getFrist is non-empty; an
            // empty list throws IndexOutOfBoundsException here.
            videoPath = topicInfo.getVideoList().get(0).getPic();
            if (!videoPath.startsWith("http://")&&!videoPath.startsWith("https://")) {    //相对路径时补全视频地址
                videoPath = EnvUtil.INSTANCE.videoURL(videoPath);
            }
            // MediaPlayer.prepare is synchronous, so this waits until the video source has been
            // read before the duration label is set.
            duration.setText(getDuration(videoPath));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.heimingdan_icon) // 占位图
                    .error(R.mipmap.heimingdan_icon) // 加载失败图
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                    .skipMemoryCache(true).transform(new GlideCornerTransform(context, new ApkUtil().dp2px(context, 8)));
            // Loads the cover with an 8 dp rounded-corner transform, skipping the memory cache but
            // caching on disk.
            Glide.with(context)
                    .load(topicInfo.getFrist())
                    .apply(options)
                    .into(imgFull);
            videoLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);

        } else {  //获取所有图片
            if (topicInfo.getPiclist() != null) {
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < topicInfo.getPiclist().size(); i++) {
                    String imgPath = topicInfo.getPiclist().get(i).getPic();
                    imgList.add(imgPath);
                    //将链接加入列表
                    allSelectList.add(imgPath);
                    categoryLists.add(imgPath);
                    Log.e(TAG, "图片链接: " + imgPath);
                }
                // setImageList replaces the grid contents, unlike insertImageList, which appends.
                adapter.setImageList(imgList);
            }
        }
        if (topicInfo.getUserList() != null) {
            useridLists = new ArrayList<>();
            for (PostDetailBean.DataDTO.UserListDTO userListDTO : topicInfo.getUserList()) {
                if (userListDTO != null) {
                    // contains keeps each user id once even when the post lists a user twice.
                    if (!useridLists.contains(userListDTO.getId())) {
                        useridLists.add(userListDTO.getId());
                    }

                }
            }
        }
        if (topicInfo.getZsqList() != null) {
            shequLists = new ArrayList<>();
            for (PostDetailBean.DataDTO.ZsqDTO userListDTO : topicInfo.getZsqList()) {
                if (userListDTO != null) {
                    // Long.parseLong throws NumberFormatException for a non-numeric zsqid, which
                    // aborts the rest of this method.
                    if (!shequLists.contains(Long.parseLong(userListDTO.getZsqid()))) {
                        shequLists.add(Long.parseLong(userListDTO.getZsqid()));
                    }

                }
            }
        }
        postButtonState();
    }
    /**
     * Walks back from the end past whitespace. "ab \n" stops at index 1 and returns "ab";
     * all-whitespace input ends at -1 and returns an empty sequence; null returns "".
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        if(source == null) {
            return "";
        }
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }
        return source.subSequence(0, i+1);
    }

    //发布文章
    private void addPost(int size, boolean is) {

        //处理超链接
        processURLSpan();

        // Builds the same map as postData, but always sends it to the server, keeps every media
        // entry rather than only http(s) URLs, and takes tz only from an opened draft.
        // showDraftHint calls it with size 1.
        Map<String, Object> data = new HashMap<>();
        data.put("authorId", str_shared_userId);

        String editText_ = editText.getText().toString();
        String contenthtml = Html.toHtml(editText.getEditableText());
        data.put("content", contenthtml);
        data.put("e", size + "");
        // Same post-type rule as postData: text only "2", images "0", video "1".
        if (allSelectList.isEmpty() && TextUtils.isEmpty(videoFirst)) {   //纯文本帖子
            data.put("isTzSp", "2");
        } else {
            if (allSelectList != null && !allSelectList.isEmpty()) {  //其他贴
                data.put("isTzSp", "0");
            } else {
                if (!TextUtils.isEmpty(videoFirst)) {   //视频贴
                    data.put("isTzSp", "1");
                    data.put("frist", videoFirst);
                }
            }
        }
        if (editText_.contains("@全体成员")) {
            data.put("qtcy", "1");
        } else {
            data.put("qtcy", "0");
        }

        List<TUPian> tupian = new ArrayList<>();


        // Unlike postData, local paths are sent as they are, alongside uploaded URLs.
        if (allSelectList != null && allSelectList.size() > 0) {
            for (int j = 0; j < allSelectList.size(); j++) {
                tupian.add(new TUPian("",allSelectList.get(j)));
            }
            data.put("tuPianList", tupian);
        } else {
            if (!TextUtils.isEmpty(videoFirst)) {
                tupian.add(new TUPian(videoFirst, videoPath));
                data.put("tuPianList", tupian);
            }
            else{
                data.put("tuPianList", tupian);
            }
        }
        data.put("sqid", zsqid);

        List<String> useridList = new ArrayList<>();
        for (int i = 0; i < useridLists.size(); i++) {
            useridList.add(useridLists.get(i));
        }
        // Saving after opening a draft reuses the draft id as tz; otherwise tz is empty.
        if (hasCg == 1) {
            data.put("tz", cgId);
        } else {
            data.put("tz", "");
        }

        data.put("zsqList", shequLists);
        data.put("userList", useridList);
        data.put("plain", editText_);
        HttpUtil.getDataFromNet(Model.getAppPost(), false, "", false, false, data, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // Only a 200 reply closes the screen; on any other reply or a failure the
                    // editor stays open.
                    if (code == 200) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (is) {
                    sa(PostLongActivity.class);
                    finish();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
    // 转义字符串 空格全部转成&nbsp
    public static String parseStringToHtml(String str) {
        // Null or empty input is returned unchanged instead of being wrapped in the HTML template.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String s = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"><title></title><meta name=\"Generator\" content=\"Cocoa HTML Writer\"><style type=\"text/css\">p.p1 {margin: 0.0px 0.0px 0.0px 0.0px; font: 16.0px '.AppleSystemUIFont'}span.s1 {font-family: '.SFUI-Regular'; font-weight: normal; font-style: normal; font-size: 16.00px}</style></head><body><p class=\"p1\"><span class=\"s1\">";
        // The ampersand is replaced first so the ampersands introduced by the later entities are
        // not escaped again; newlines become <br/> tags.
        s += str.replaceAll("&", "&amp;").replaceAll(" ", "&nbsp;").replaceAll("\"", "&quot;").replaceAll("'", "&#039;").replaceAll("/", "&#039;").replaceAll("\"", "&#034;")
                .replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\n", "<br/>");
        s += "</span></p ></body></html>";

        return s;
    }

    /**
     * Replaces numeric entities with the char of that code, e.g. "&#65;B" becomes "AB". Text
     * outside matches is copied by appendReplacement and appendTail.
     */
    public String parseUnicodeToStr(String unicode) {
        String regex = "&#\\d*;";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(unicode);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String group = matcher.group(0);
            // Stripping "&#" and ";" leaves the decimal digits, which are parsed and cast to a
            // single char.
            matcher.appendReplacement(buffer, Character.toString((char) Integer.parseInt(group.replaceAll("(&#)|;", ""))));
        }
        matcher.appendTail(buffer);

        return buffer.toString();
    }


    /**
     * Backs the four-column grid of members chosen in multi-select mode. It holds one cell per
     * entry in addMembers plus a final search field.
     */
    class AtPeopleResultAdapter extends RecyclerView.Adapter<AtPeopleResultAdapter.ViewHolder> {
        EditText etResultText;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The search cell is built in code rather than inflated, and the adapter keeps it so
            // the multi-select toggle can copy the dialog's search text into it.
            if (viewType == ViewHolder.SEARCH) {
                EditText etResult = new EditText(BAty.context);
                etResultText = etResult;
                etResult.setHint("搜索");
                etResult.setTextColor(Color.parseColor("#A3A3A9"));
                etResult.setTextSize(14);
                etResult.setSingleLine();
                etResult.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                etResult.setBackground(null);
                etResult.setPadding(0, 0, 0, 0);
                GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, AppUtil.dp2px(BAty.context, 30));
                etResult.setLayoutParams(layoutParams);


                // Starts with whatever was typed in the dialog's own search box, which is hidden
                // while this grid is visible.
                etResult.setText(searchEt.getText());
                etResult.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String result = v.getText().toString();
                        getPeoList(result);
                        return true;
                    }
                    return false;
                });
                return new ViewHolder(etResult);
            } else {
                View inflate = LayoutInflater.from(PostActivity.this).inflate(R.layout.at_select_result, parent, false);
                return new ViewHolder(inflate);
            }
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == ViewHolder.MEMBER) { // 成员渲染


                // Guards against binding a position that addMembers no longer holds after a
                // removal.
                if (addMembers.size() > position && holder.ivMemberHead != null && holder.tvMember != null) {
                    OfficalData data = addMembers.get(position);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.icon_img1) // 占位图
                            .error(R.mipmap.icon_img1) // 加载失败图
                            .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                            .skipMemoryCache(true).circleCrop();
                    Glide.with(BAty.context)
                            .load(data.getGrheadUrl())
                            .apply(options)
                            .into(holder.ivMemberHead);
                    holder.tvMember.setText(data.getUserName());
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Worked case: with 3 selected members, positions 0–2 are members and position 3 is
            // the search field.
            if (position == addMembers.size()) {
                return ViewHolder.SEARCH;
            } else {
                return ViewHolder.MEMBER;
            }
        }

        @Override
        public int getItemCount() {
            // One extra cell for the search field, so an empty selection still shows it.
            return addMembers.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            static final int MEMBER = 0x0001;
            static final int SEARCH = 0x0002;
            ImageView ivMemberHead;
            TextView tvMember;
            EditText etSearch;

            public ViewHolder(View itemView) {
                super(itemView);
                // The search cell is the bare EditText, so the holder's type is decided by the
                // view class.
                if (itemView instanceof EditText) {
                    this.etSearch = (EditText) itemView;
                } else {
                    this.ivMemberHead = itemView.findViewById(R.id.iv_asr_head);
                    this.tvMember = itemView.findViewById(R.id.tv_asr_name);
                }
            }
        }
    }

    RecyclerView re_add_identify;
    EditText searchEt;
    AddMembersAdpter addMembersAdpter;

    /**
     * Members ticked in multi-select mode and not yet inserted; the done action turns them into
     * mentions and clears the list.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();

    /**
     * 1 while the member sheet is in multi-select mode, 0 otherwise; it decides whether rows react
     * to taps and whether new rows show checkboxes.
     */
    int checkBoxShowOrNot = 0;

    /**
     * Rows of the member sheet: an optional all-members row, the search results, and an optional
     * invite row.
     */
    ArrayList<OfficalData> listOfAllMembers = new ArrayList<>();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted, so it routes through the draft prompt instead
        // of closing straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDraftHint(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Length filter that counts UTF-16 chars, unlike the text watcher, which counts code points.
     */
    public class MaxTextLengthFilter implements InputFilter {
        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // Room left after the replaced range is removed. Worked case: max 140, 138 chars
            // present, a 5-char paste with nothing replaced gives destLen 2.
            int destLen = mMaxLength - (dest.length() - (dend - dstart));
            if (destLen < (end - start)) {
                // Toasts whenever the incoming text does not fit, including when part of it is
                // still accepted.
                Toast.makeText(PostActivity.this, "最多只能输入" + mMaxLength + "个字", Toast.LENGTH_LONG).show();
            }
            // No room at all rejects the whole input.
            if (destLen <= 0) {
                return "";
            }
            // null tells the framework to keep the source unchanged.
            if (destLen >= (end - start)) {
                return null;
            }
            // Keeps only the prefix that fits; in the worked case the first 2 of the 5 pasted
            // chars.
            return source.subSequence(start, start + destLen);
        }

        private int mMaxLength;
    }

    TextView tx_fabiao;

    /**
     * Builds the bottom-sheet dialog for choosing mention targets, wires single and multi select,
     * and loads the full member list.
     */
    public void show(Context context) {

        View view = View.inflate(context, R.layout.dialog_post_show, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int statusHeight;//状态栏高度
        // A missing status_bar_height resource gives 0, so the cap below then only subtracts 44
        // dp.
        statusHeight = getStatusBarHeight(context);//调用方法，获取状态栏高度
        final int height;//弹出框最大高度
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        //获取手机的高度，
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Screen height from the default display's metrics, read once when the sheet is built.
        height = dm.heightPixels;

        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Log.i(TAG, view.getHeight() + "");
                // Worked case: height 2400, 44 dp at density 3 is 132, status bar 72, so the sheet
                // is capped at 2196 px when its content grows taller.
                if (view.getHeight() > height - AppUtil.dp2px(context,44) - statusHeight) {//总高度 - 44dp - 状态栏高度
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = height - AppUtil.dp2px(context,44) - statusHeight;
                    dialog.getWindow().setAttributes(lp);
                }
            }

        });


        // The label of this view doubles as the mode: "多选" means single mode, any text starting
        // with "完成" means multi mode.
        tx_finish = view.findViewById(R.id.text_multi);


//响应键盘独到的回车键方法
        searchEt = view.findViewById(R.id.searchEt);
        // Searches only on the IME search action; other editor actions fall through to the default
        // handling.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String result = v.getText().toString();
                getPeoList(result);
                return true;
            }
            return false;
        });


        tx_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to multi mode: every row gets a checkbox, the selected-members grid
                // appears and the dialog's search box is replaced by the grid's own search cell.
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
                    if (atPeopleResultAdapter.etResultText != null) {
                        atPeopleResultAdapter.etResultText.setText(searchEt.getText());
                    }
                } else if (tx_finish.getText().toString().startsWith("完成")) {
                    for (int j = 0; j < addMembers.size(); j++) {
                        //选中完成，绑定当前选中的所有人
                        String str1 = "@" + addMembers.get(j).getUserName() + " ";
                        // The cursor is read again for every member because each insert changes
                        // the buffer.
                        int index1 = editText.getSelectionStart();
                        String id = addMembers.get(j).getId();
                        String str = String.format("user://%s", id);
                        URLSpan urlSpan = new URLSpan(str);
                        editable.insert(index1, str1);
                        if (index1 < editable.length()) {
                            if ((index1 + str1.length()) > editable.length()) {
                                editable.setSpan(urlSpan, index1, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                editable.setSpan(urlSpan, index1, index1 + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }


                        // Immediate record only; processURLSpan rebuilds useridLists from the
                        // spans before submission.
                        if (!useridLists.contains(id)) {
                            useridLists.add(id);
                        }
                    }

                    // The grid is emptied before notifying, so it collapses to just the search
                    // cell.
                    addMembers.clear();

                    atPeopleResultAdapter.notifyDataSetChanged();

                    // Applies all inserts at once; the watcher then re-points editable and
                    // refreshes the counter.
                    editText.setText(editable);
                    // Leaving multi mode before closing means the next sheet starts in single mode
                    // with freshly fetched rows.
                    checkBoxShowOrNot = 0;  //准备多选标题－－显示多选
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);       //设置为竖向滑动
        re_add_identify.setLayoutManager(linearLayoutManager);
        addMembersAdpter = new AddMembersAdpter();

        //编辑框中当前选择的
        rcvAtPeopleResult = view.findViewById(R.id.rcv_search);
        // Four avatars per row for the selected-members grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rcvAtPeopleResult.setLayoutManager(layoutManager);
        rcvAtPeopleResult.addItemDecoration(new GridSpacingItemDecoration(4, 5, true));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The search cell fills the rest of the last row. With 5 selected, 5 % 4 = 1 gives
                // span 3; with 4 selected, 4 % 4 = 0 gives span 4, a full row of its own.
                if (position == addMembers.size()) {
                    return 4 - (addMembers.size() % 4);
                } else {
                    return 1;
                }
            }
        });
        atPeopleResultAdapter = new AtPeopleResultAdapter();

        rcvAtPeopleResult.setAdapter(atPeopleResultAdapter);

        re_add_identify.setAdapter(addMembersAdpter);
        // An empty name loads the unfiltered member list, which also decides whether the invite
        // row appears.
        getPeoList("");
        dialog.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling by touch-outside or back resets the mode and the rows so the next
                // opening rebuilds them.
                checkBoxShowOrNot = 0;  //准备多选标题－－显示多选
                if (listOfAllMembers.size() > 0) {
                    listOfAllMembers.clear();
                }
            }
        });
    }

    /**
     * 获取顶部状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform dimension by name; the identifier is 0 when the resource does not
        // exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Renders listOfAllMembers with three row kinds: the all-members row, ordinary member rows
     * with avatar and checkbox, and an invite row.
     */
    class AddMembersAdpter extends RecyclerView.Adapter<AddMembersAdpter.ViewHholder> {

        @Override
        public ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 选择不同布局
            View view = null;
            // The view type from getItemViewType picks the layout and the holder subclass, which
            // fills only the fields that layout has.
            if (ViewHholder.TOP == viewType) {
                return new TopHolder(LayoutInflater.from(PostActivity.this).inflate(R.layout.dialog_post_show_top, parent, false));
            } else if (ViewHholder.BOTTOM == viewType) {
                return new BottmoHolder(LayoutInflater.from(PostActivity.this).inflate(R.layout.dialog_post_show_bottom, parent, false));
            } else {
                view = LayoutInflater.from(PostActivity.this).inflate(R.layout.office_check_add_identity_item2, parent, false);
                return new ChoiceHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(ViewHholder holder, int position) {


            //Bottom 初始化
            if (holder instanceof BottmoHolder) {
                // The invite row opens the share popup with the current user, community and
                // creator name.
                holder.rebottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 邀请加人入口

                        InviteJoinPopup.ShareData data = new InviteJoinPopup.ShareData();
                        data.setShareUserId(str_shared_userId);
                        data.setType("");
                        data.setSqId(str_shared_sqid);
                        data.setCreateUserName(str_shared_createName);

                        new XPopup.Builder(PostActivity.this)
                                .asCustom(new InviteJoinPopup(PostActivity.this, data))
                                .show();

                    }
                });

            }
            //Top 初始化
            if (holder instanceof TopHolder) {
                // showOrNot true means multi mode: the checkbox handles selection and the row
                // itself ignores taps.
                if (listOfAllMembers.get(position).isShowOrNot()) {
                    holder.checkBoxTop.setVisibility(View.VISIBLE);
                    holder.linallitem.setClickable(false);
                } else {
                    holder.checkBoxTop.setVisibility(View.GONE);
                    holder.linallitem.setClickable(true);
                    holder.linallitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int[] atMemberMaxCount = getAtMemberCount();
                            int atMemberCount = atMemberMaxCount[0];
                            int atMemberAllCount = atMemberMaxCount[1];

                            // At most 20 mention spans may exist; 20 existing spans block the 21st
                            // and close the sheet.
                            if (atMemberCount + 1 > 20) {
                                dialog.dismiss();
                                showCustomToast("最多可以@20个成员!");
                                return;
                            }
                            String tvNamestr = holder.tvName.getText().toString();
                            String str1 = "@" + tvNamestr + " ";

                            String str;
                            // The id comes from the row's current adapter position and falls back
                            // to "" if the list has shrunk since binding.
                            if(listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()){
                                str =listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId();
                            }else{
                                str = "";
                            }
                            // Worked case: five all-members spans already in the text give 5+1 = 6
                            // > 5, so a sixth is refused.
                            if("001".equals(str) && atMemberAllCount+1 > 5) {
                                dialog.dismiss();
                                showCustomToast("最多可以@5个全体成员!");
                                return;
                            }
                            str = String.format("user://%s", str);
                            int index = editText.getSelectionStart();
                            final ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));  //获取一个颜色
                            URLSpan urlSpan = new URLSpan(str);
                            // The span below covers "@name " including the trailing space, ending
                            // at index plus its length.
                            editable.insert(index, str1);

                            // After a non-empty insert the length always exceeds index, so this
                            // check only matters for the end clipping.
                            if (index < editable.length()) {
                                if ((index + str1.length()) > editable.length()) {
                                    editable.setSpan(urlSpan, index, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                } else {
                                    editable.setSpan(urlSpan, index, index + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }


                            editText.setText(editable);
                            dialog.dismiss();

                        }
                    });
                }


                //全选按钮监听
                holder.checkBoxTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking counts both spans already in the text and members still pending
                        // in addMembers against the caps.
                        if (isChecked) {
                            int[]  atMemberMaxCount = getAtMemberCount();
                            int atMemberCount = atMemberMaxCount[0];
                            int atMemberAllCount = atMemberMaxCount[1];
                            // Worked case: 15 spans and 4 pending give 15+4+1 = 20, which is
                            // allowed; a 5th pending member would give 21 and be refused.
                            if (atMemberCount +addMembers.size() + 1 > 20) {
                                showCustomToast("最多可以@20个成员!");
                                // Unchecking here re-enters this listener through the else branch,
                                // which removes the row's member only if addMembers holds it and
                                // sets its remark to "0".
                                holder.checkBoxTop.setChecked(false);
                                return;
                            }
                            if(listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()){
                                OfficalData modelStr = listOfAllMembers.get(holder.getAbsoluteAdapterPosition());
                                if("001".equals(modelStr.getId()) && atMemberAllCount+1 > 5) {
                                    showCustomToast("最多可以@5个全体成员!");
                                    holder.checkBoxTop.setChecked(false);
                                    return;
                                }
                            }
                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()) {
                                OfficalData modelStr = listOfAllMembers.get(holder.getAbsoluteAdapterPosition());
                                if (!addMembers.contains(modelStr)) {
                                    addMembers.add(modelStr);
                                }
                                // remark "1" records the ticked state on the data object so a
                                // rebind restores the checkbox.
                                listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("1");
                            }

                            // The done label shows the pending count, e.g. "完成（3）", and returns to
                            // plain "完成" in the theme's second colour when nothing is pending.
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }
                        } else {
                            // Finds the unticked member in addMembers by id and removes the first
                            // match only.
                            int top = holder.getAbsoluteAdapterPosition();
                            //获取反选按钮信息，判断要反选的按钮是否在已选列表中，如果在，去掉，如果不在，不处理
                            if (listOfAllMembers.size() > top) {
                                for (int j = 0; j < addMembers.size(); j++) {
                                    if (addMembers.get(j).getId().equals(listOfAllMembers.get(top).getId())) {
                                        addMembers.remove(j);
                                        break;
                                    }
                                }
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }

                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition())
                                listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("0");
                        }
                        // The top row refreshes the whole selected grid, while member rows below
                        // notify single insertions and removals.
                        atPeopleResultAdapter.notifyDataSetChanged();
                    }
                });

            }


            //Choice 初始化

            if (holder instanceof ChoiceHolder) {

                // In multi mode only the checkbox reacts; the row's own tap listener is skipped
                // and the row made unclickable.
                if (checkBoxShowOrNot == 1) {
                    holder.linallitem.setClickable(false);
                }
                if (checkBoxShowOrNot == 0) {
                    holder.linallitem.setClickable(true);
                    holder.linallitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same caps as the all-members row: 20 mention spans in total and 5
                            // all-members spans.
                            int[] atMemberMaxCount = getAtMemberCount();
                            int atMemberCount = atMemberMaxCount[0];
                            int atMemberAllCount = atMemberMaxCount[1];

                            if (atMemberCount + 1 > 20) {
                                dialog.dismiss();
                                showCustomToast("最多可以@20个成员!");
                                return;
                            }
                            // The mention text comes from the bound name view, while the id comes
                            // from listOfAllMembers at the current position.
                            String str1 = "@" + holder.tvName.getText().toString() + " ";
                            String id;
                            if(listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()){
                                id = listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).getId();
                            }else{
                                id = "";
                            }

                            if("001".equals(id) && atMemberAllCount+1 > 5) {
                                dialog.dismiss();
                                showCustomToast("最多可以@5个全体成员!");
                                return;
                            }

                            String str = String.format("user://%s", id);
                            int index = editText.getSelectionStart();
                            URLSpan urlSpan = new URLSpan(str);
                            editable.insert(index, str1);
                            final ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));  //获取一个颜色

                            if (index < editable.length()) {
                                if ((index + str1.length()) > editable.length()) {
                                    editable.setSpan(urlSpan, index, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    editable.setSpan(urlSpan, index, index + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            editText.setText(editable);
                            dialog.dismiss();
                            // Recorded immediately, though processURLSpan replaces the list before
                            // posting.
                            if (!useridLists.contains(id)) {
                                useridLists.add(id);
                            }

                        }
                    });
                }

                // Binds name, circular avatar and checkbox state only while the position is still
                // within the list.
                if (listOfAllMembers.size() > position) {
                    holder.tvName.setText(listOfAllMembers.get(position).getUserName());
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.icon_img1) // 占位图
                            .error(R.mipmap.icon_img1) // 加载失败图
                            .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                            .skipMemoryCache(true).circleCrop();
                    Glide.with(BAty.context)
                            .load(listOfAllMembers.get(position).getGrheadUrl())
                            .apply(options)
                            .into(holder.ivHead);
                    //修改图标
                    if (listOfAllMembers.get(position).getRemark() != null) {
                        // A null remark leaves the checkbox as the recycled view had it; "1" ticks
                        // it and any other value clears it.
                        if (listOfAllMembers.get(position).getRemark().equals("1")) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);

                        }
                    }

                    // showOrNot is set for every row when multi mode starts, and on rows fetched
                    // while the mode is on.
                    if (listOfAllMembers.get(position).isShowOrNot()) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }

                }


                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            int[] atMemberMaxCount = getAtMemberCount();
                            int atMemberCount = atMemberMaxCount[0];
                            int atMemberAllCount = atMemberMaxCount[1];

                            // Same combined cap as the all-members checkbox: spans already in the
                            // text plus pending members plus this one must not exceed 20.
                            if (atMemberCount + addMembers.size() + 1 > 20) {
                                showCustomToast("最多可以@20个成员!");
                                holder.checkBox.setChecked(false);
                                return;
                            }
                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition()) {
                                OfficalData modelStr = listOfAllMembers.get(holder.getAbsoluteAdapterPosition());
                                if("001".equals(modelStr.getId()) && atMemberAllCount+1 > 5) {
                                    showCustomToast("最多可以@5个全体成员!");
                                    holder.checkBox.setChecked(false);
                                    return;
                                }
                                if (!addMembers.contains(modelStr)) {
                                    addMembers.add(modelStr);
                                    // The new member goes at the end of addMembers, which keeps
                                    // the search cell in the last grid position.
                                    atPeopleResultAdapter.notifyItemInserted(addMembers.size() - 1);
                                }
                                listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("1");
                            }
                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }

                        } else {
                            int top = holder.getAbsoluteAdapterPosition();
                            //获取反选按钮信息，判断要反选的按钮是否在已选列表中，如果在，去掉，如果不在，不处理
                            if (listOfAllMembers.size() > top) {
                                for (int j = 0; j < addMembers.size(); j++) {
                                    if (addMembers.get(j).getId().equals(listOfAllMembers.get(top).getId())) {
                                        addMembers.remove(j);
                                        // Notifying the exact index lets the grid animate the
                                        // removal and shift the search cell back.
                                        atPeopleResultAdapter.notifyItemRemoved(j);
                                        break;
                                    }
                                }
                            }

                            if (addMembers.size() > 0) {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_color));
                                tx_finish.setText(String.format(Locale.CHINESE, "完成（%d）", addMembers.size()));
                            } else {
                                tx_finish.setTextColor(getResources().getColor(R.color.theme_colorsec));
                                tx_finish.setText("完成");
                            }

                            if (listOfAllMembers.size() > holder.getAbsoluteAdapterPosition())
                                listOfAllMembers.get(holder.getAbsoluteAdapterPosition()).setRemark("0");
                        }

                    }
                });
            }


        }

        @Override
        public int getItemViewType(int position) {
            // remark "11" renders the invite row only while showInviteInAtUserList is true; remark
            // "15" renders the all-members row; anything else is a member row.
            if (listOfAllMembers.size() > position && showInviteInAtUserList &&
                    listOfAllMembers.get(position).getRemark() != null && listOfAllMembers.get(position).getRemark().equals("11")) {
                return ViewHholder.BOTTOM;
            } else if (listOfAllMembers.size() > position && listOfAllMembers.get(position).getRemark() != null && listOfAllMembers.get(position).getRemark().equals("15")) {
                return ViewHholder.TOP;
            } else {
                return ViewHholder.IDENTITY;
            }

        }

        @Override
        public int getItemCount() {
            // No rows are shown until getPeoList has filled the list.
            if(listOfAllMembers.size() > 0){
                return listOfAllMembers.size();
            }else{
                return 0;
            }

        }

        /**
         * Base holder that declares every field any row kind needs. Each subclass sets only its
         * own views, so fields for other kinds stay null and onBindViewHolder tests the holder
         * class first.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            static final int IDENTITY = 0x0001;
            static final int TOP = 0x0002;

            static final int BOTTOM = 0x0003;


            CheckBox checkBox;
            RelativeLayout rebottom;
            TextView tvName;
            ImageView ivHead;

            LinearLayout linallitem;

            CheckBox checkBoxTop;

            public ViewHholder(View itemView) {
                super(itemView);

            }
        }

        /**
         * All-members row: a select-all checkbox, a name and a tappable container.
         */
        class TopHolder extends ViewHholder {



            public TopHolder(View itemView) {
                super(itemView);
                checkBoxTop = itemView.findViewById(R.id.identity_checkbox_office_all);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);

                linallitem = itemView.findViewById(R.id.item_linAll);


            }
        }


        /**
         * Invite row: only the tappable invite layout.
         */
        class BottmoHolder extends ViewHholder {

            public BottmoHolder(View itemView) {
                super(itemView);
                rebottom = itemView.findViewById(R.id.invite_join_layoutb);

            }
        }

        /**
         * Member row: checkbox, name, avatar and tappable container.
         */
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

    @SneakyThrows
    public Bitmap getFirstFrame(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoUrl);
        // Asks for a frame at time 0 microseconds using the default sync-frame option.
        Bitmap bitmap = retriever.getFrameAtTime(0);
        retriever.release();
        return bitmap;
    }

    /**
     * bitmap转为base64
     */
    public static String imageToBase64(Bitmap bitmap) {
        // JPEG at quality 100; Base64.DEFAULT wraps the output with line breaks.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 获取视频时长
     */
    private String getDuration(String videoUrl) {
        // Prepares a throwaway player just to read the length and formats it with changeTime. A
        // failed prepare is only logged before getDuration is called.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "getDuration: " + e.toString());
        }

        long d = mediaPlayer.getDuration();
        String duration = changeTime(d);
        Log.d(TAG, "getDuration: " + d);
        mediaPlayer.release();
        return duration;
    }

    /**
     * Formats milliseconds as a clock string. 3,725,000 ms gives "01:02:05", 65,000 gives "01:05"
     * and 5,000 gives "00:05".
     */
    public String changeTime(long time) {
        String STR_SECOND = "%02d";
        long hour = 0;
        long minute = 0;
        long second = 0;
        // java.time.Duration needs API 26; below that all fields stay 0 and the result is "00:00".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Duration duration = Duration.ofMillis(time);
            hour = duration.toHours();
            minute = duration.toMinutes() % 60;
            second = duration.getSeconds() % 60;
        }

        if (hour > 0) {
            return String.format(Locale.getDefault(), STR_SECOND + ":" + STR_SECOND + ":" + STR_SECOND, hour, minute, second);
        } else if (minute > 0) {
            return String.format(Locale.getDefault(), STR_SECOND + ":" + STR_SECOND, minute, second);
        } else {
            return String.format(Locale.getDefault(), "00" + ":" + STR_SECOND, second);
        }
    }

    /**
     * Same player probe as getDuration, but returns the raw milliseconds for the length check.
     */
    private long getVideoDuration(String videoUrl) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "getDuration: " + e.toString());
        }

        long d = mediaPlayer.getDuration();
        Log.d(TAG, "getDuration: " + d);
        mediaPlayer.release();
        return d;
    }

    //批量上传图片
    private void uploadImageWithOss() {
        // Picks images through the native bridge and shows them at once with local paths. It then
        // uploads each one and swaps the local path for its URL, dismissing the progress dialog
        // after every upload has reported back.
        ProgressDialog dialog = new ProgressDialog(PostActivity.this,"上传中...");
        dialog.setText("上传中...");
        // The limit passed is the remaining slots out of nine, e.g. 3 existing images allow 6
        // more.
        UINativeSupport.selectImage(1, 9 - allSelectList.size(),false, new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                int count = 0;
                List<String> filePathList = new ArrayList<>();
                List<String> fileAppendList = new ArrayList<>();

                for (String path : data) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The size from FilesUtils.getFileSize is divided by 1,000,000 and floored,
                    // and only a floored value above 15 is skipped; 15.9 passes, 16.0 is counted
                    // and left out.
                    double size = Math.floor(Double.valueOf(FilesUtils.getFileSize(path)) / (1000 * 1000));
                    if (size > 15) {
                        //图片上传限制为15M
                        count++;
                        continue;
                    }
                    // The full decode is used only to read the dimensions, which become a
                    // "?width=W&height=H" suffix on the uploaded URL.
                    fileAppendList.add(String.format(Locale.CHINESE, "?width=%d&height=%d", bitmap.getWidth(), bitmap.getHeight()));
                    filePathList.add(path);
                    allSelectList.add(path);
                    categoryLists.add(path);
                }

                int finalCount = count;
                // Cells appear immediately with local paths, before any upload has finished.
                adapter.insertImageList(filePathList);

                if(finalCount > 0) {
                    // The oversize toast is delayed one second so it shows after the picker has
                    // closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCustomToast(String.format(Locale.CHINESE, "%d张图片超过15M", finalCount));
                        }
                    },1000);
                }



                if (filePathList.size() > 0 && filePathList.size() == fileAppendList.size()) {
                    dialog.show();
                    // Waiting happens on a worker thread because the upload callbacks are posted
                    // to the UI thread, which must stay free to deliver them.
                    new Thread(() -> {

                        // The latch starts at one count per file and opens only after each upload
                        // has reported success or failure.
                        CountDownLatch latch = new CountDownLatch(filePathList.size());
                        for (int i = 0; i < filePathList.size(); i++) {
                            List<String> filePath = new ArrayList<>();
                            filePath.add(filePathList.get(i));

                            String append = fileAppendList.get(i);
                            String localPath = filePathList.get(i);
                            // Each file is uploaded separately so its own size suffix can be
                            // attached to the matching URL.
                            runOnUiThread(() -> UINativeSupport.uploadImage(filePath, new Callback<List<String>>() {
                                @Override
                                public void onSuccess(List<String> data) {
                                    if (data != null && data.size() > 0) {
                                        String url = EnvUtil.INSTANCE.imageURL(data.get(0)) + append;
                                        Log.i(TAG, String.format("upload success with %s", url));
                                        //用上传后的地址替换本地路径
                                        Collections.replaceAll(allSelectList, localPath, url);
                                        Collections.replaceAll(categoryLists, localPath, url);
                                    }

                                    // Counting down on both outcomes lets await return even when
                                    // some uploads fail; failed entries keep their local path.
                                    latch.countDown();
                                }

                                @Override
                                public void onFail() {
                                    latch.countDown();
                                }
                            }));
                        }

                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }

                        // Back on the UI thread the publish button is re-evaluated and the
                        // progress dialog closed.
                        runOnUiThread(() -> {
                            postButtonState();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        });
                    }).start();


                }
            }

            @Override
            public void onFail() {
                // Cancelling the picker closes the dialog, although it was not shown before a
                // selection arrived.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets up the three-column image grid with a nine-item limit and routes add, delete and item
     * taps back into the activity's lists.
     */
    private void initAdapter() {


        int count = 9;  //选择的最大图片数量
        adapter = new SelectPlotAdapter(this, count);  //初始化
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, AppUtil.dp2px(this, 10), false));
        adapter.setImageList(allSelectList);
        recycler.setAdapter(adapter);
        adapter.setListener(new SelectPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                int size = count - allSelectList.size();
                // Worked case: with 0 images, size is 9 and not below 9, so the photo-or-video
                // popup opens. With 3 images, size is 6 and the image picker opens directly with a
                // limit of 6, so a video can only be chosen while no image is attached.
                if (size < count) {
                    // useAliOss picks the upload path: false uses ImagePicker and
                    // onActivityResult, true uses the native selector and uploads from
                    // uploadImageWithOss.
                    if(!Model.useAliOss) {
                        ImagePicker imagePicker = new ImagePicker();
                        imagePicker.pickType(ImagePickType.MULTI)   //设置选取类型(拍照/单选/多选)
                                .maxNum(size) //设置最大选择数量
                                .start(activity, REQUEST_CODE_PICKER);
                    }else{
                        uploadImageWithOss();
                    }

                } else {
                    new XPopup.Builder(BAty.context)
                            .asCustom(new PhotoPopup(activity, new SelectPhoto() {
                                @Override
                                public void photo() {
                                    if(!Model.useAliOss) {
                                        ImagePicker imagePicker = new ImagePicker();
                                        imagePicker.pickType(ImagePickType.MULTI)   //设置选取类型(拍照/单选/多选)
                                                .maxNum(size) //设置最大选择数量
                                                .start(activity, REQUEST_CODE_PICKER);
                                    }else{
                                        uploadImageWithOss();
                                    }
                                }

                                @Override
                                public void video() {

                                    // The non-useAliOss video path picks with PictureSelector,
                                    // then fills videoFirst and videoPath and shows the duration
                                    // and first frame.
                                    if (!Model.useAliOss) {
                                        PictureSelector.create(PostActivity.this)
                                                .openGallery(PictureMimeType.ofVideo())
                                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                                .isPreviewVideo(true)
                                                .isPreviewImage(true)
                                                .isCamera(false)
                                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                    @Override
                                                    public void onResult(List<LocalMedia> result) {
                                                        List<ImageBean> imgList = new ArrayList<>();
                                                        for (int i = 0; i < result.size(); i++) {
                                                            ImageBean imageBean = new ImageBean();
                                                            videoFirst = "http://203.0.113.10:8001/image/fengmian.jpg";
                                                            imageBean.setImagePath(videoFirst);
                                                            imgList.add(imageBean);
                                                        }
                                                        videoPath = "http://203.0.113.10:8001/image/vedio.mp4";
                                                        //视频地址为空则弹框
                                                        if (videoPath != null) {
                                                            //刷新发布按钮的状态
                                                            postButtonState();
                                                            String time = getDuration(videoPath);
                                                            //显示视频时长
                                                            duration.setText(time);
                                                            //视频截图
                                                            Bitmap bitmap = getFirstFrame(videoPath);
                                                            RequestOptions options = new RequestOptions()
                                                                    .placeholder(R.mipmap.heimingdan_icon) // 占位图
                                                                    .error(R.mipmap.heimingdan_icon) // 加载失败图
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                                                                    .skipMemoryCache(true).transform(new GlideCornerTransform(BAty.context, new ApkUtil().dp2px(BAty.context, 8)));
                                                            Glide.with(BAty.context)
                                                                    .load(bitmap)
                                                                    .apply(options)
                                                                    .into(imgFull);

                                                            //换布局
                                                            videoLayout.setVisibility(View.VISIBLE);
                                                            recycler.setVisibility(View.GONE);
                                                        } else {
                                                            showCustomToast("视频有问题，换一个试试");
                                                            //刷新发布按钮的状态
                                                            postButtonState();
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                    } else {

                                        //上传视频
                                        ProgressDialog dialog = new ProgressDialog(PostActivity.this,"上传中...");
                                        dialog.setText("上传中...");
                                        // useAliOss video flow: pick a local file, check its
                                        // length, show its first frame, then upload it with
                                        // progress and point videoPath and videoFirst at the
                                        // uploaded file.
                                        UINativeSupport.selectVideo(new Callback<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                // Showing the dialog is skipped when the activity is
                                                // finishing, so it is not shown on a closing window.
                                                if(!dialog.isShowing() && !isFinishing()) {
                                                    dialog.show();
                                                }

                                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                                mmr.setDataSource(data);
                                                // Width and height are read before the upload
                                                // because the cover URL built after it needs them.
                                                String widths = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
                                                String heights = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高

                                                long time = getVideoDuration(data);

                                                // Worked case: 659,000 ms is 10.98 minutes, floored
                                                // to 10 and accepted; 660,000 ms is 11 and refused.
                                                double duration = (double) time / (1000 * 60);
                                                if(Math.floor(duration) > 10) {
                                                    if(dialog != null){
                                                        dialog.dismiss();
                                                    }
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showCustomToast("视频时长大于10分钟");
                                                        }
                                                    },200);

                                                    return;
                                                }

                                                // The activity field is qualified because the local
                                                // double named duration hides it here.
                                                PostActivity.this.duration.setText(changeTime(time));

                                                //视频截图
                                                Bitmap bitmap = getFirstFrame(data);
                                                RequestOptions options = new RequestOptions()
                                                        .placeholder(R.mipmap.heimingdan_icon) // 占位图
                                                        .error(R.mipmap.heimingdan_icon) // 加载失败图
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                                                        .skipMemoryCache(true).transform(new GlideCornerTransform(BAty.context, new ApkUtil().dp2px(BAty.context, 8)));
                                                Glide.with(BAty.context)
                                                        .load(bitmap)
                                                        .apply(options)
                                                        .into(imgFull);

                                                // The preview appears before the upload finishes;
                                                // onFail below switches back to the grid.
                                                videoLayout.setVisibility(View.VISIBLE);
                                                recycler.setVisibility(View.GONE);

                                                UINativeSupport.uploadVideo(data, new Callback<Double>() {
                                                    @Override
                                                    public void onSuccess(Double data) {
                                                        if(dialog != null && !isFinishing()) {
                                                            // Progress values become a whole percentage, e.g.
                                                            // 42.4 shows "上传中(42%)...".
                                                            dialog.setText(String.format(Locale.CHINESE, "上传中(%.0f%%)...", data));
                                                        }

                                                    }

                                                    @Override
                                                    public void onFail() {

                                                    }
                                                }, new Callback<String>() {
                                                    @Override
                                                    public void onSuccess(String data) {
                                                        videoPath = EnvUtil.INSTANCE.videoURL(data);
                                                        // The cover is the uploaded video URL plus a
                                                        // snapshot query with the width and height read
                                                        // earlier.
                                                        videoFirst = videoPath + String.format(Locale.CHINESE, "?x-oss-process=video/snapshot,t_0,f_jpg,w_%s,h_%s,m_fast",widths, heights);
                                                        if (!TextUtils.isEmpty(videoPath)) {
                                                            List<ImageBean> imgList = new ArrayList<>();
                                                            ImageBean imageBean = new ImageBean();
                                                            imageBean.setImagePath(videoFirst);
                                                            imgList.add(imageBean);
                                                            //刷新发布按钮的状态
                                                            postButtonState();

                                                            if(dialog != null && !isFinishing()) {
                                                                dialog.dismiss();
                                                            }

                                                        } else {
                                                            showCustomToast("视频有问题，换一个试试");
                                                            //刷新发布按钮的状态
                                                            postButtonState();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail() {
                                                        // On failure the preview is hidden and the grid
                                                        // shown again, but videoFirst and videoPath keep
                                                        // their earlier values.
                                                        showCustomToast("上传失败");
                                                        if(dialog != null && !isFinishing()) {
                                                            dialog.dismiss();
                                                        }
                                                        videoLayout.setVisibility(View.GONE);
                                                        recycler.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                if(dialog != null && !isFinishing()) {
                                                    dialog.dismiss();
                                                }
                                                // A failed selection returns the screen to image
                                                // mode.
                                                videoLayout.setVisibility(View.GONE);
                                                recycler.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }
                                }
                            }))
                            .show();
                }
            }

            @Override
            public void delete(int position) {
                // Removes the same index from both lists, relying on them matching the adapter's
                // order, then refreshes the button before the cell is removed.
                if (allSelectList.size() > position) {
                    allSelectList.remove(position);
                }
                if (categoryLists.size() > position) {
                    categoryLists.remove(position);
                }
                //图片被移除后需要刷新发布按钮的状态
                postButtonState();
                adapter.deleteAtPosition(position);
            }

            @Override
            public void item(int position, List<String> picList) {
                //重建已选图片列表
                selectList.clear();
                // Rebuilds selectList from scratch so it mirrors allSelectList at the moment of
                // the tap.
                for (int i = 0; i < allSelectList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(allSelectList.get(i));
                    selectList.add(localMedia);
                }

            }
        });
    }

    /**
     * Runs two requests in sequence: a member search by name, then the post-permission query. The
     * second decides whether the all-members row is added before the results replace
     * listOfAllMembers.
     */
    public void getPeoList(String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("sqid", str_shared_sqid);
        params.put("userName", userName);
        params.put("zsqid",zsqid);

        HttpUtil.getDataFromNet(Model.getPostCommunityAddMemberSearchUrl(),
                false, "", false, false, params, new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("PeoplePopup", "onSuccess: " + data);


                        if (data != null) {
                            // The reply is parsed with fastjson into Offical; a missing body or
                            // data list stops here without touching the rows.
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(data);
                            Offical listOfOffice = JSON.toJavaObject(json, Offical.class);
                            if (listOfOffice == null || listOfOffice.getData() == null) {
                                return;
                            }

                            // The permission query uses the same community ids as the publish
                            // check.
                            Map<String, Object> params = new HashMap<>();
                            if (topicInfo != null) {
                                params.put("zsqid", topicInfo.getZsqId());
                                params.put("sqid", topicInfo.getSqId());
                            } else {
                                params.put("zsqid", zsqid);
                                params.put("sqid", str_shared_sqid);
                            }
                            params.put("userid", str_shared_userId);
                            HttpUtil.getDataFromNet(Model.getSeeAndSpeakUrl(), false, "", false, false,
                                    params, new Callback<String>() {
                                        @Override
                                        public void onSuccess(String data) {

                                            // Old rows are dropped only once the second reply
                                            // arrives, so the sheet keeps its previous rows while
                                            // both requests are in flight.
                                            if (listOfAllMembers.size() > 0) {
                                                listOfAllMembers.clear();
                                                addMembersAdpter.notifyDataSetChanged();

                                            }

                                            if (data != null) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    JSONObject data1 = jsonObject.optJSONObject("data");
                                                    if (data1 == null) {
                                                        return;
                                                    }
                                                    String remarks = data1.getString("remark");

                                                    boolean is_speak = false;
                                                    // Only remark "5" or "4" adds the all-members row,
                                                    // which has id "001" and remark "15".
                                                    if ("5".equals(remarks) || "4".equals(remarks)) {
                                                        is_speak = true;
                                                    }

                                                    if (checkBoxShowOrNot == 0) {
                                                        if (is_speak) {
                                                            OfficalData officalData = new OfficalData();
                                                            officalData.setId("001");
                                                            officalData.setUserName("全体成员");
                                                            officalData.setRemark("15");
                                                            listOfAllMembers.add(officalData);
                                                        }
                                                        listOfAllMembers.addAll(listOfOffice.getData());
                                                        // The invite decision is made only for unfiltered
                                                        // searches. Worked case: no all-members row and one
                                                        // member gives a size of 1, below 3, so the invite
                                                        // row (id "002", remark "11") is appended.
                                                        if(TextUtils.isEmpty(userName)){
                                                            if(listOfAllMembers.size() < 3){
                                                                showInviteInAtUserList = true;
                                                            }else{
                                                                showInviteInAtUserList = false;
                                                            }
                                                        }
                                                        if (showInviteInAtUserList) {
                                                            OfficalData officalData = new OfficalData();
                                                            officalData.setId("002");
                                                            officalData.setRemark("11");
                                                            listOfAllMembers.add(officalData);
                                                        }
                                                    }


                                                    // Multi mode builds the same rows but marks each
                                                    // with showOrNot so checkboxes show at once.
                                                    if (checkBoxShowOrNot == 1) {
                                                        if (is_speak) {
                                                            OfficalData officalData = new OfficalData();
                                                            officalData.setId("001");
                                                            officalData.setUserName("全体成员");
                                                            officalData.setRemark("15");
                                                            officalData.setShowOrNot(true);
                                                            listOfAllMembers.add(officalData);
                                                        }
                                                        for (int i = 0; i < listOfOffice.getData().size(); i++) {
                                                            listOfOffice.getData().get(i).setShowOrNot(true);
                                                            listOfAllMembers.add(listOfOffice.getData().get(i));
                                                        }
                                                        if(TextUtils.isEmpty(userName)){
                                                            if(listOfAllMembers.size() < 3){
                                                                showInviteInAtUserList = true;
                                                            }else{
                                                                showInviteInAtUserList = false;
                                                            }
                                                        }
                                                        if (showInviteInAtUserList) {
                                                            OfficalData officalData = new OfficalData();
                                                            officalData.setId("002");
                                                            officalData.setRemark("11");
                                                            listOfAllMembers.add(officalData);
                                                        }
                                                    }

                                                    // A single notify refreshes the sheet after the rows
                                                    // are rebuilt.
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

                    @Override
                    public void onFail() {
                        // Only a failure of the first request shows a toast; a failed permission
                        // query is just logged.
                        showCustomToast("请求失败");
                    }
                });
    }

    /**
     * Asks the server for the user's drafts in this community and offers to open the first one
     * with empty cwb and title. Declining the offer closes the screen.
     */
    private void getCg() {
        Map<String, Object> map = new HashMap<>();
        map.put("authorId", str_shared_userId);
        map.put("sqid", zsqid);
        HttpUtil.getDataFromNet(Model.getCgUrl(), false, "", false, false, map, new Callback<String>() {



            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: " + data);
                CgBean bean = new Gson().fromJson(data, CgBean.class);
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        for(int i = 0; i < bean.getData().size(); i++){
                            // Only drafts without cwb and title qualify; the rest are skipped.
                            if(TextUtils.isEmpty(bean.getData().get(i).getCwb()) && TextUtils.isEmpty(bean.getData().get(i).getTitle()) ){
                                CgBean.DataDTO cgDatum = bean.getData().get(i);
                                if(cgDatum != null){
                                    new XPopup.Builder(BAty.context)
                                            .asCustom(new OpenDraftPopup(activity, new SavePost() {
                                                @Override
                                                public void save() {//打开草稿
                                                    // Opening a draft makes later saves and posts reuse
                                                    // its id as tz.
                                                    hasCg = 1;
                                                    cgId = cgDatum.getId();

                                                    if (TextUtils.isEmpty(cgDatum.getTitle()) && TextUtils.isEmpty(cgDatum.getCwb())) {
                                                        String content = cgDatum.getContent();
                                                        if (!TextUtils.isEmpty(cgDatum.getContent())) {
                                                            Document doc = Jsoup.parse(content); // 解析HTML内容
                                                            Spanned spannedText;
                                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                                                spannedText = Html.fromHtml(doc.body().html(), Html.FROM_HTML_MODE_COMPACT);  // 转换为Spannable对象
                                                            } else {
                                                                spannedText = Html.fromHtml(doc.body().html());
                                                            }
                                                            CharSequence trimmedText = trimTrailingWhitespace(spannedText);  // 去除尾部多余的空格和空行
                                                            editText.setText(trimmedText);
                                                        }

                                                        // isTzSp "0" restores images; "1" restores a video
                                                        // from the first piclist entry.
                                                        if ("0".equals(cgDatum.getIsTzSp())) {
                                                            if (cgDatum.getPiclist() != null && cgDatum.getPiclist().size() > 0) {
                                                                for (int i = 0; i < cgDatum.getPiclist().size(); i++) {
                                                                    String path = cgDatum.getPiclist().get(i);
                                                                    allSelectList.add(path);
                                                                    //将链接加入列表
                                                                    categoryLists.add(path);
                                                                    Log.i(TAG, "图片链接: " + path);
                                                                }

                                                                adapter.setImageList(cgDatum.getPiclist());
                                                            }
                                                        } else {
                                                            if ("1".equals(cgDatum.getIsTzSp())) {
                                                                map.put("isTzSp", "0");
                                                                String path = "";
                                                                if (cgDatum.getPiclist() != null && cgDatum.getPiclist().size() > 0) {
                                                                    path = cgDatum.getPiclist().get(0);
                                                                }

                                                                if (!TextUtils.isEmpty(path)) {
                                                                    videoPath = path;
                                                                    // A relative video path is turned into a full URL
                                                                    // with EnvUtil.
                                                                    if(!path.startsWith("http://")&&!path.startsWith("https://")){    //相对路径时补全视频地址
                                                                        videoPath = EnvUtil.INSTANCE.videoURL(path);
                                                                    }
                                                                    duration.setText(getDuration(videoPath));
                                                                }
                                                                // With useAliOss the draft's stored cover is used;
                                                                // otherwise a fixed cover URL is set.
                                                                if (Model.useAliOss) {
                                                                    videoFirst = cgDatum.getFirst();
                                                                } else {
                                                                    videoFirst = "http://203.0.113.10:8001/image/fengmian.jpg";
                                                                }


                                                                RequestOptions options = new RequestOptions()
                                                                        .placeholder(R.mipmap.heimingdan_icon) // 占位图
                                                                        .error(R.mipmap.heimingdan_icon) // 加载失败图
                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                                                                        .skipMemoryCache(true).transform(new GlideCornerTransform(BAty.context, new ApkUtil().dp2px(BAty.context, 8)));
                                                                Glide.with(BAty.context)
                                                                        .load(videoFirst)
                                                                        .apply(options)
                                                                        .into(imgFull);
                                                                videoLayout.setVisibility(View.VISIBLE);
                                                                recycler.setVisibility(View.GONE);

                                                            }
                                                        }

                                                        // Mention and community lists are replaced only when
                                                        // the draft carries them.
                                                        if (cgDatum.getUserList() != null) {
                                                            useridLists = new ArrayList<>();
                                                            for (CgBean.DataDTO.UserListDTO userListDTO : cgDatum.getUserList()) {
                                                                if (userListDTO != null) {
                                                                    if (!useridLists.contains(userListDTO.getId())) {
                                                                        useridLists.add(userListDTO.getId());
                                                                    }

                                                                }
                                                            }
                                                        }
                                                        if (cgDatum.getZsqList() != null) {
                                                            shequLists = new ArrayList<>();
                                                            for (CgBean.DataDTO.ZsqListDTO userListDTO : cgDatum.getZsqList()) {
                                                                if (userListDTO != null) {
                                                                    if (!shequLists.contains(Long.parseLong(userListDTO.getZsqid()))) {
                                                                        shequLists.add(Long.parseLong(userListDTO.getZsqid()));
                                                                    }

                                                                }
                                                            }
                                                        }
                                                        // Refreshing here enables publishing for drafts that
                                                        // hold only media.
                                                        postButtonState();
                                                    }
                                                }

                                                @Override
                                                public void noSave() {  //不打开草稿
                                                    // Declining the draft closes the editor instead of
                                                    // starting an empty post.
                                                    finish();
                                                }

                                                @Override
                                                public void cancel() {
                                                    finish();
                                                }
                                            }))
                                            .show();
                                    // Returning after the first matching draft means a single
                                    // popup is shown.
                                    return;
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFail() {

            }
        });
    }


    //发表按钮状态修改
    private void postButtonState() {
        // Enabled when any of text, a video cover or an image exists; needSaveDraft uses the same
        // three tests.
        if (editText.getText().length() == 0 && TextUtils.isEmpty(videoFirst) && allSelectList.isEmpty()) {
            postOrNotFlag = 0;
            tx_fabiao.setTextColor(getResources().getColor(R.color.text_level_two));
            tx_fabiao.setClickable(false);
        }else{
            postOrNotFlag = 1;
            tx_fabiao.setTextColor(getResources().getColor(R.color.text_level_one));
            tx_fabiao.setClickable(true);
        }

    }

    //判断输入框里是否有内容
    private boolean needSaveDraft(){
        //判断文本输入框
        //判断视频贴
        //判断图片贴
        if(editText.getText().length() > 0 || !TextUtils.isEmpty(videoFirst) || !allSelectList.isEmpty()){
            // Same three checks as postButtonState, so the save prompt appears exactly when the
            // publish button is enabled.
            return true;
        }
        return false;
    }

    /**
     * Handles leaving or switching to a long post: unsaved content prompts first, and toLong opens
     * PostLongActivity with zsqid after that choice.
     */
    private void showDraftHint(boolean toLong){
        if(needSaveDraft()){
            // With an opened draft and a plain exit, GiveUpPopup replaces the save prompt; its
            // save callback closes the screen, and the other two do nothing.
            if(hasCg == 1 && !toLong){
                new XPopup.Builder(context)
                        .asCustom(new GiveUpPopup(activity,new SavePost() {
                            @Override
                            public void save() {
                                if(toLong){
                                    Intent intent = new Intent(PostActivity.this, PostLongActivity.class);
                                    intent.putExtra("zsqId_fromPost", zsqid);
                                    startActivity(intent);
                                }
                                finish();
                            }

                            @Override
                            public void noSave() {

                            }

                            @Override
                            public void cancel() {

                            }
                        }))
                        .show();
            }else {
                new XPopup.Builder(context)
                        .asCustom(new SavePopup(activity, new SavePost() {
                            @Override
                            public void save() {
                                // Saves through addPost with size 1; the screen closes when that
                                // request answers 200.
                                addPost(1, false);
                                if (toLong) {
                                    Intent intent = new Intent(PostActivity.this, PostLongActivity.class);
                                    intent.putExtra("zsqId_fromPost", zsqid);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void noSave() {
                                // Discarding skips the save but still opens the long-post screen
                                // if requested, then closes.
                                if (toLong) {
                                    Intent intent = new Intent(PostActivity.this, PostLongActivity.class);
                                    intent.putExtra("zsqId_fromPost", zsqid);
                                    startActivity(intent);
                                }
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        }))
                        .show();
            }
        }else{
            // Nothing to save: jump or close at once.
            if(toLong){
                Intent intent = new Intent(this, PostLongActivity.class);
                intent.putExtra("zsqId_fromPost",zsqid);
                startActivity(intent);
            }
            finish();
        }

    }

    /**
     * Rebuilds shequLists and useridLists from the URLSpans now in the text, so removed mentions
     * and topics drop out and duplicates collapse.
     */
    private void processURLSpan(){
        //处理超链接
        shequLists = new ArrayList<>();
        useridLists = new ArrayList<>();
        Editable text = editText.getText();
        URLSpan[] spans = text.getSpans(0,text.length(),URLSpan.class);
        if(spans != null && spans.length > 0){
            for(URLSpan span : spans){
                if(span.getURL().startsWith("social://")){
                    String[] ids = span.getURL().substring(9).split("/");
                    if(ids.length > 0){
                        long id = Long.parseLong(ids[0]);
                        if(!shequLists.contains(id)){
                            shequLists.add(id);
                            Log.d(TAG, "社区ID："+ id);
                        }
                    }
                }else if(span.getURL().startsWith("user://")){
                    String userId = span.getURL().substring(7).trim();
                    if(!TextUtils.isEmpty(userId)){
                        // The all-members id "001" is left out of userList, since qtcy carries
                        // that case.
                        if(!"001".equals(userId) && !useridLists.contains(userId)){
                            useridLists.add(userId);
                            Log.d(TAG, "用户ID："+ userId);
                        }
                    }
                }
            }
        }
    }

    private int[] getAtMemberCount(){
        Editable text = editText.getText();
        URLSpan[] spans = text.getSpans(0,text.length(),URLSpan.class);
        int atMemberCount = 0;
        int atMemberAllCount = 0;
        if(spans != null && spans.length > 0){
            for(URLSpan span : spans){
                if(span.getURL().startsWith("user://")){
                    String userId = span.getURL().substring(7).trim();
                    if(!TextUtils.isEmpty(userId)){
                        atMemberCount++;
                        if("001".equals(userId)) {
                            atMemberAllCount++;
                        }
                    }
                }
            }
        }
        return new int[]{atMemberCount,atMemberAllCount};
    }
}
