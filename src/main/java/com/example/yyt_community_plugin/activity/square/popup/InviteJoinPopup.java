/*
 * Bottom sheet that shares an invitation to a community in one of four ways: WeChat chat, WeChat
 * Moments, QQ, or copying a link to the clipboard. onCreate starts a request for the community
 * name (which fills title and description) and binds the four handlers. It then takes the share
 * URL from ShareData or requests one, seeds the head-image state from local preferences, and
 * requests fresh head-image state from the server. The handlers read shareUrl, title and
 * description only when tapped, so they send whatever the asynchronous requests have stored by
 * then. getSqHeadData supplies the thumbnail for WeChat and QQ: the remote head image loaded by
 * Glide, or a bundled official or unofficial icon when there is no URL or the load fails.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SqNickAndHeadBean;
import com.example.yyt_community_plugin.util.ImageUtils;
import com.example.yyt_community_plugin.util.QQContentType;
import com.example.yyt_community_plugin.util.QQScene;
import com.example.yyt_community_plugin.util.ShareQQUtil;
import com.google.gson.Gson;
import com.jarvan.fluwx.handlers.WXAPiHandler;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InviteJoinPopup extends BottomPopupView {

    /**
     * Share parameters passed in by the caller. sqName has no accessor: querySocialInfo writes it
     * directly once the community name arrives, and the copied link text reads it.
     */
    public static class ShareData {
        private String sqId;
        private String url;
        private String createUserName;
        private String type;
        private String shareUserId;
        private String sqName;

        public String getSqId() {
            return sqId;
        }

        public void setSqId(String sqId) {
            this.sqId = sqId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(String shareUserId) {
            this.shareUserId = shareUserId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }
    }


    /**
     * Receives the thumbnail from getSqHeadData, either at once for a bundled icon or later from
     * Glide's callback.
     */
    private interface SqHeadDataCallback {
        void callback(Bitmap bitmap);
    }

    private Context context;

    private LinearLayout wx;
    private LinearLayout pyq;
    private LinearLayout qq;
    private LinearLayout link;

    private ShareData shareData;
    /**
     * Link sent by every share action. It comes from ShareData.getUrl() or from queryShareUrl, and
     * stays null until one of them sets it.
     */
    private String shareUrl;
    private ImageView close;

    /**
     * Set only by a successful querySocialInfo response; until then both stay null.
     */
    private String title, description;

    /**
     * sharedGfsq equal to "1" selects the official fallback icon, and sharedSqHead is the remote
     * head-image URL. onCreate seeds both from preferences, and getSocialDetail overwrites them
     * when the server answers with code 200.
     */
    private String sharedGfsq, sharedSqHead;

    public InviteJoinPopup(Context context, ShareData shareData) {
        super(context);
        this.context = context;
        this.shareData = shareData;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // Started before the views are bound; its callback only writes fields, so this order does
        // not affect the view lookups below.
        querySocialInfo();

        this.findViewById(R.id.ll_share_social).setVisibility(View.GONE);
        close = findViewById(R.id.iv_close);
        wx = findViewById(R.id.ll_share_wx);
        pyq = findViewById(R.id.ll_share_pyq);
        qq = findViewById(R.id.ll_share_qq);
        link = findViewById(R.id.ll_share_link);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered WeChat API handle there is nothing to send.
                IWXAPI wxApi = WXAPiHandler.INSTANCE.getWxApi();
                if (wxApi == null)
                    return;
                // Stops with a toast before any message is built when WeChat is missing.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = description;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                // The request is sent and the sheet dismissed only inside this callback, so the
                // sheet stays open while a remote head image is loading.
                getSqHeadData(new SqHeadDataCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        // Compresses the thumbnail toward 32 * 1024 = 32768 bytes, then decodes it
                        // back to a Bitmap because setThumbImage takes a Bitmap, not bytes.
                        byte[] bytes = ImageUtils.compressByQuality(bitmap, 32 * 1024, false);
                        Bitmap targetBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        msg.setThumbImage(targetBitmap);
                        msg.mediaObject = webpage;
                        wxApi.sendReq(req);
                        dismiss();
                    }
                });

            }
        });

        // Same steps as the WeChat chat handler; only the scene differs (WXSceneTimeline instead
        // of WXSceneSession).
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI wxApi = WXAPiHandler.INSTANCE.getWxApi();
                if (wxApi == null)
                    return;
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = title;
                msg.description = description;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                getSqHeadData(new SqHeadDataCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        byte[] bytes = ImageUtils.compressByQuality(bitmap, 32 * 1024, false);
                        Bitmap targetBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        msg.setThumbImage(targetBitmap);
                        msg.mediaObject = webpage;
                        wxApi.sendReq(req);
                        dismiss();
                    }
                });
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isQQInstalled reports through this callback. The Unit result is returned as
                // null, which the caller does not read here.
                ShareQQUtil.INSTANCE.isQQInstalled(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isQQInstalled) {
                        if (!isQQInstalled) {
                            Toast.makeText(getContext(), "您还没有安装QQ", Toast.LENGTH_SHORT).show();
                            return null;
                        }

                        getSqHeadData(new SqHeadDataCallback() {
                            @Override
                            public void callback(Bitmap bitmap) {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument 100 is ignored. Unlike
                                // the WeChat path, no size target is applied before sharing.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                ShareQQUtil.INSTANCE.shareToQQ(QQScene.QQ, new QQContentType.WebPage(shareUrl, title, description, byteArrayOutputStream.toByteArray()), null);
                            }
                        });

                        return null;
                    }
                });

                // Runs as soon as isQQInstalled returns, without waiting for the thumbnail, so the
                // share may start after the sheet has closed. The callbacks use only fields, not
                // views.
                dismiss();
            }
        });

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // With sqName "B" and shareUrl "U" the text is "点击链接加入月野兔社区：【B】\r\nU". A null
                // sqName is formatted as the text "null".
                ClipData clipData = ClipData.newPlainText("share social",
                        new StringBuffer().append(String.format(Locale.getDefault(),"点击链接加入月野兔社区：【%s】\r\n", shareData.sqName)).append(shareUrl).toString());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(context, "链接复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });



        // An empty or null URL from the caller triggers a server lookup; any other value is used
        // as given.
        if (TextUtils.isEmpty(shareData.getUrl())) {
            queryShareUrl();
        }else {
            shareUrl = shareData.getUrl();
        }

        // Read synchronously, so cached values are in place before any tap can happen; missing
        // keys give an empty string, which getSqHeadData treats as "no head URL".
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        sharedGfsq = sharedPreferences.getString("str_shared_gfsq", "");
        sharedSqHead = sharedPreferences.getString("str_shared_sqhead", "");

        // Refreshes the cached values from the server; if the request fails, the preference values
        // stay in use.
        getSocialDetail();
    }

    private void getSocialDetail() {
        // Path is the post-social-info URL followed by sqId, "/", shareUserId.
        String url = Model.getPostSocialInfoUrl()+shareData.sqId+"/"+shareData.shareUserId;
        HttpUtil.getDataFromNet(url,true,"",false, false, new HashMap<>(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                SqNickAndHeadBean postHeadBean = gson.fromJson(result, SqNickAndHeadBean.class);
                SqNickAndHeadBean.DataDTO dataDTO = postHeadBean.getData();
                // Both fields are replaced together, and only when code is 200 and data is
                // present.
                if(postHeadBean.getCode() == 200 &&  dataDTO!=null){
                    sharedGfsq = dataDTO.getGfsq();
                    sharedSqHead = dataDTO.getHeadurl();
                }
            }

            @Override
            public void onFail() { }
        });
        
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_invite_join;
    }


    /**
     * Encodes the bundled official list image as lossless PNG bytes.
     */
    public byte[] getImgData(){
        Bitmap thePic = BitmapFactory.decodeResource(getResources(), R.mipmap.main_list_img_guanfang);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        thePic.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * Chooses the thumbnail source and delivers it through the callback. It does nothing when the
     * callback is null.
     */
    public void getSqHeadData(SqHeadDataCallback callback) {
        if(callback == null) {
            return;
        }

        // With no head URL, a bundled icon is decoded and the callback runs synchronously on the
        // calling thread.
        if(TextUtils.isEmpty(sharedSqHead)){

            Bitmap thePic;
            // Writing "1".equals(...) keeps a null sharedGfsq from throwing; null selects the
            // unofficial icon.
            if("1".equals(sharedGfsq)){
                thePic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
            }else{
                thePic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thePic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            callback.callback(thePic);
        }else{
            // Scales to a 512x512 centre crop and prefers RGB_565 at 2 bytes per pixel, i.e. 512 *
            // 512 * 2 = 524288 bytes, half the ARGB_8888 size.
            RequestOptions options = new RequestOptions().override(512, 512).centerCrop().format(DecodeFormat.PREFER_RGB_565);
            Glide.with(context)
                    .asBitmap()
                    .load(sharedSqHead)
                    .apply(options)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callback.callback(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure the same bundled-icon choice is used, so a failed image
                            // load still leads to a share.
                            super.onLoadFailed(errorDrawable);
                            Bitmap thePic;
                            if("1".equals(sharedGfsq)){
                                thePic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
                            }else{
                                thePic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            thePic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            callback.callback(thePic);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        }



    }


    /**
     * Asks the server for a share link using sqId, userId and type as parameters.
     */
    private void queryShareUrl() {
        Map<String, Object> map = new HashMap<>();
        map.put("sqId", shareData.getSqId());
        map.put("userId", shareData.getShareUserId());
        map.put("type", shareData.getType());

        HttpUtil.getDataFromNet(Model.getShareUrlForSocialUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("InviteJoinPopup", "onSuccess: "+result);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if(jsonObject != null) {
                        // A response without "code" unboxes null and throws; the catch below
                        // handles that case and any parse error.
                        if(jsonObject.getInteger("code")==200) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                String url = dataObject.getString("shareUrl");
                                // Only a non-empty URL replaces the current one; it is stored on
                                // ShareData as well as on the field the handlers read.
                                if(!TextUtils.isEmpty(url)) {
                                    shareData.setUrl(url);
                                    shareUrl = url;
                                }
                            }
                        }else {
                            // For any code other than 200, the server's msg text is shown as is.
                            Toast toast = Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast toast = Toast.makeText(context,"请求失败", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private void querySocialInfo() {
        // Path is the nick-and-head URL, "/", sqId, "/", shareUserId.
        String url = Model.getSqNickAndHeadUrl()+"/"+shareData.sqId+"/"+shareData.shareUserId;
        Map<String, Object> params = new HashMap<>();
        HttpUtil.getDataFromNet(url, true, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("InviteJoinPopup", "onSuccess: "+result);
                Gson gson = new Gson();

                SqNickAndHeadBean postHeadBean = gson.fromJson(result, SqNickAndHeadBean.class);
                if(postHeadBean.getCode() == 200 && postHeadBean.getData() != null)
                {
                    SqNickAndHeadBean.DataDTO dataDTO = postHeadBean.getData();
                    // With sqname "B" and creator "A", title becomes "邀请你加入社区：B" and description
                    // "创建人：A".
                    shareData.sqName = dataDTO.getSqname();
                    title = "邀请你加入社区："+shareData.sqName;
                    description = "创建人："+shareData.getCreateUserName();
                }
            }

            @Override
            public void onFail() {
                Toast toast = Toast.makeText(getActivity(),"WrongMsg",Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }


}
