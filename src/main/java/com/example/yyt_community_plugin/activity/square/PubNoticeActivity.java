/*
 * Lets a user write, publish or remove a community's global announcement. On view setup it fetches
 * the community detail through requestApi and, when that detail has an announcement, preloads it
 * into the editor. Commit sends the editor text through createGgnr, and the trash area sends a
 * removal through deleteGlobal. Each request goes through HttpUtil with a Callback and counts as
 * successful only when the reply's code is 200, after which the screen toasts and finishes. Every
 * request is keyed by the inherited community id str_shared_sqid, and publishing also sends the
 * inherited user id str_shared_userId.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.popup.EmojiPopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.GlobalBean;
import com.example.yyt_community_plugin.bean.Model;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布公告界面
 */
public class PubNoticeActivity extends BAty {

    private EditText edit;
    private TextView commit,cancel,yd_num,name,content,time,identity;
    private ImageView back,image_emoji,head;
    private RelativeLayout global_layout;
    private LinearLayout trash_layout;

    /**
     * Detail endpoint path: requestApi prefixes Model.URL to it and initView appends the community
     * id.
     */
    String str_url_getSggDetail = Model.getUrlSearchDetailGlobalAnnouncement();
    /**
     * Parameter map for the detail request; nothing is put into it, so the request carries no
     * parameters.
     */
    Map<String, Object> theMap = new HashMap<>();
    private Editable editable;
    int unicode = 0x1F60A;
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
    /**
     * Last announcement text taken from the detail reply; it stays empty when the reply has none.
     */
    String strGlobal = "";
    @Override
    public int initLayout() {
        return R.layout.activity_pub_notice;
    }

    @Override
    public void initView() {
        // In editing mode the back arrow and emoji button start hidden, so cancel is the visible
        // way out.
        back = findView(R.id.back);back.setVisibility(View.GONE);
        image_emoji = findView(R.id.image_emoji);image_emoji.setVisibility(View.GONE);
        edit = findView(R.id.edit);
        commit = findView(R.id.commit);
        cancel = findView(R.id.cancel);
        // The announcement card starts hidden, so the editor is what shows first.
        global_layout = findView(R.id.global_layout);global_layout.setVisibility(View.GONE);
        head = findView(R.id.head);
        name = findView(R.id.name);
        identity = findView(R.id.identity);
        time = findView(R.id.time);
        content = findView(R.id.content);
        yd_num = findView(R.id.yd_num);
        trash_layout = findView(R.id.trash_layout);
         // Fetches the community detail at the detail path plus the community id, e.g. path
         // followed by "12" for id "12", with the dialog flag set; the reply preloads any existing
         // announcement into the editor.
         requestApi(str_url_getSggDetail+str_shared_sqid, true, "", false, false, theMap);

        trash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is sent at once on tap, with no confirmation step.
                deleteGlobal();
            }
        });
        // The EditText's live buffer until setText replaces it; each emoji insert takes it afresh.
        editable = edit.getText();
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Written in onTextChanged and read in afterTextChanged of the same text change.
            private boolean replaced;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // True when the inserted count i2 equals the new text's length, meaning the whole
                // text was replaced: setText("abc") gives i2 = 3 and length 3, while typing one
                // letter into "ab" gives i2 = 1 against length 3.
                replaced = i2 == charSequence.length();
            }

            // A change that replaces the whole text, such as setText from emoji insert or preload,
            // moves the cursor to the end, so a later emoji lands at the end, not mid-text.
            @Override
            public void afterTextChanged(Editable editable) {
                //确保光标在最后面出现
                if (replaced) {
                    edit.setSelection(edit.getText().toString().length());
                }
            }
        });
        image_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the emoji picker as an XPopup; the picked emoji comes back through
                // seleSuccuss below.
                new XPopup.Builder(context)
                        .asCustom(new EmojiPopup(activity,new SelectEmoji() {
                            @Override
                            public void seleSuccuss(String name,String code) {
                                // The picker's name argument is the text inserted into the editor.
                                String emoji = name;
                                // 获取当前光标的位置
                                int index = edit.getSelectionStart();
                                // 将字符插入到当前的光标位置
                                editable = edit.getText();
                                editable.insert(index, emoji);
                                edit.setText(editable);
                            }
                        }))
                        .show();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text sends nothing and shows no message; TextUtils.isEmpty only checks for
                // null or zero length, so text of only spaces is still sent.
                if (!TextUtils.isEmpty(edit.getText().toString())){
                    createGgnr();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Publishes the editor text as the community's announcement along with the user id. A reply
     * code of 200 toasts and closes the screen; any other code leaves it open with no message.
     */
    private void createGgnr(){
        Map<String, Object> map = new HashMap<>();
        map.put("userId", str_shared_userId);
        map.put("content", edit.getText().toString());
        map.put("id", str_shared_sqid);
        // Arguments follow requestApi's parameter order: dialog flag, info text, certification
        // flag, cache flag, parameters; here no dialog is asked for.
        HttpUtil.getDataFromNet(Model.getCreateGgnr(), false, "", false, false, map,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        //解析伪json的key和value
                        Log.d(TAG, "onSuccess: "+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getInt throws JSONException when code is missing or not a number;
                            // the catch below only prints it, so the screen stays open.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                showCustomToast("发布成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail() {
                        // A failed request shows a fixed message and keeps the typed text so it
                        // can be sent again.
                        Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void selectGlobal(){
        Map<String, Object> map = new HashMap<>();
        HttpUtil.getDataFromNet(Model.getSelectGlobal()+"/"+str_shared_sqid, true, "", false, false, map,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        //解析伪json的key和value
                        Log.d(TAG, "onSuccess: "+json);
                        Gson gson = new Gson();
                        GlobalBean bean = gson.fromJson(json, GlobalBean.class);
                        if (bean.getCode() == 200) {
                            if (bean.getData() != null && bean.getData().getGlobal() != null) {
                                global_layout.setVisibility(View.VISIBLE);
                                back.setVisibility(View.VISIBLE);
                                image_emoji.setVisibility(View.GONE);
                                edit.setVisibility(View.GONE);
                                commit.setVisibility(View.GONE);
                                cancel.setVisibility(View.GONE);
                                showGlide(context,head,bean.getData().getHeadUrl());
                                name.setText(bean.getData().getUserName());
                                name.setTextColor(Color.parseColor("#"+bean.getData().getCoclor()));
                                identity.setText(bean.getData().getIdentity());
                                identity.setBackgroundColor(Color.parseColor("#"+bean.getData().getCoclor()));
                                time = findView(R.id.time);
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = format.parse(bean.getData().getCreateDate());
                                    long startTime = date.getTime();
                                    String timeStr = TimeUtils.getRecentTimeSpanByNow(startTime);
                                    time.setText(timeStr+"");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                content.setText(bean.getData().getGlobal());
                                yd_num.setText("阅读"+bean.getData().getQjPv());
                            }else {
                                setView();
                            }
                        }else {
                            setView();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
                        setView();
                    }
                });
    }
    private void setView(){
        global_layout.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        image_emoji.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        commit.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the community's announcement at the delete path, a slash and the community id, with
     * the dialog flag set. Only a reply code of 200 toasts and finishes; other codes, or a reply
     * without a numeric code, keep the screen open silently.
     */
    private void deleteGlobal(){
        Map<String, Object> map = new HashMap<>();
        HttpUtil.getDataFromNet(Model.getDeleteGlobal()+"/"+str_shared_sqid, true, "", false, false, map,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        //解析伪json的key和value
                        Log.d(TAG, "onSuccess: "+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                Toast.makeText(PubNoticeActivity.this,"移除成功",Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail() {
                        // On failure the screen stays open, so the trash area can be tapped again.
                        Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Loads the image at url into imageView, cropped to a circle by circleCropTransform;
     * Glide.with(context) binds the load to that context's lifecycle.
     */
    public static void showGlide(Context context , ImageView imageView, String url){
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image)
                .error(R.mipmap.image);
        RequestOptions optionss = RequestOptions.circleCropTransform();
        Glide.with(context).load(url).apply(optionss).into(imageView);
    }

    /**
     * Sends Model.URL plus url with the given flags and parameters, maps the reply through
     * fastjson into AllMessageForCommunityBean, and copies a non-null announcement into both
     * strGlobal and the editor. A null reply, null data or null announcement leaves the editor as
     * it is.
     */
    void requestApi(String url, Boolean flag_dialog, String info, Boolean certification, Boolean flag_cache, Map<String, Object> param) {
        HttpUtil.getDataFromNet(Model.URL + url, flag_dialog, info, certification, flag_cache, param, new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                if (json != null) {

                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);

                    AllMessageForCommunityBean res = com.alibaba.fastjson.JSON.toJavaObject(jsonObject, AllMessageForCommunityBean.class);
                    if (res != null && res.getData() != null ) {
                        // An announcement that is present but empty still replaces the editor
                        // contents with empty text.
                        if (res.getData().getGlobal() != null) {
                            strGlobal = res.getData().getGlobal();
                            edit.setText(strGlobal);
                        }

                    }
                }
            }

            @Override
            public void onFail() {
                // Failure only shows a message; the editor keeps whatever it already holds.
                Toast.makeText(PubNoticeActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();

            }
        });
    }

}
