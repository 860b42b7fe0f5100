/*
 * A bottom sheet that previews a post from a ShareData and sends a link to the target the user
 * picks. onCreate fills the preview (head image, name, topic text, cover, comment count and
 * emojis) and wires five target rows. Each row marks itself with a dot and stores a shareType from
 * 1 to 5 on the shared ShareData. The share button dismisses the popup and builds a title and
 * description. It then asks getSqHeadData for a thumbnail, and that callback routes on shareType
 * to shareWx for 2 and 3, ShareQQUtil for 4, or the clipboard for 5.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.ImageUtils;
import com.example.yyt_community_plugin.util.QQContentType;
import com.example.yyt_community_plugin.util.QQScene;
import com.example.yyt_community_plugin.util.ShareQQUtil;
import com.jarvan.fluwx.handlers.WXAPiHandler;
import com.beltavan.yyt.util.ApkUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the ShareData passed in; the popup reads it for display and writes its shareType from the
 * row listeners, so that one instance carries the choice to the share button.
 */
public class SharePopup extends BottomPopupView {
    private ShareData shareData;
    public SharePopup(Context context, ShareData shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The send happens later, inside the getSqHeadData callback, which may run after an
        // asynchronous Glide load. The title is a fixed prefix plus getZsqName() and the
        // description a prefix plus getUserName(); StringBuffer.append of a null String appends
        // the text "null".
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            dismiss();
            StringBuffer title = new StringBuffer().append("邀请你查看帖子详情：").append(shareData.getZsqName());
            StringBuffer desc = new StringBuffer().append("创建人：").append(shareData.getUserName());
            getSqHeadData(new SqHeadDataCallback() {
                @Override
                public void callback(Bitmap bitmap) {
                    // The initial 0 and type 1 match no branch here, so for them a thumbnail is
                    // fetched and nothing is sent.
                    if(shareData.shareType != 1){
                        if (shareData.shareType == 2){
                            // false picks the session scene and true the timeline scene inside
                            // shareWx.
                            shareWx(title.toString(),desc.toString(),shareData.getUrl(),bitmap,false);
                        }else if(shareData.shareType == 3){
                            shareWx(title.toString(),desc.toString(),shareData.getUrl(),bitmap,true);
                        }else if (shareData.shareType == 4){
                            // The thumbnail goes to ShareQQUtil as PNG bytes; PNG is lossless, so
                            // the quality value 100 has no effect on it.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG,  100, baos);
                            byte[] buffer = baos.toByteArray();
                            // The install check answers through the lambda; only when b is true is
                            // a WebPage built from shareData.url, the title, the description and
                            // the PNG bytes. Both lambdas return null because a Kotlin Function1
                            // typed to Unit still needs a return value from Java.
                            ShareQQUtil.INSTANCE.isQQInstalled(b -> {
                                if(!b){
                                    Toast.makeText(getContext(),"您还没有安装QQ",Toast.LENGTH_SHORT).show();
                                }else{
                                    ShareQQUtil.INSTANCE.shareToQQ(QQScene.QQ,new QQContentType.WebPage(shareData.url,title.toString(),desc.toString(),buffer), new Function1<Boolean, Unit>() {
                                        @Override
                                        public Unit invoke(Boolean aBoolean) {
                                            Toast.makeText(getContext(),"分享成功",Toast.LENGTH_SHORT).show();
                                            return null;
                                        }
                                    });
                                }
                                return null;
                            });

                        }else if(shareData.shareType == 5){
                            // The clipboard text is one header line, a CRLF, then the URL. For
                            // example, zsqName "X" with topic "T" fills the two-field format with
                            // X then T, and getUrl() follows on the next line.
                            ClipboardManager copy = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            StringBuffer shareContent = new StringBuffer();
                            // An empty topic leaves out the second bracketed field. A null topic
                            // is treated the same as an empty one.
                            if (TextUtils.isEmpty(shareData.getTopicContent())){
                                shareContent.append(String.format(Locale.getDefault(),"点击链接查看【%s】的帖子：\r\n",shareData.getZsqName()));
                            }else {
                                shareContent.append(String.format(Locale.getDefault(),"点击链接查看【%s】的【%s】帖子：\r\n",shareData.getZsqName(),shareData.getTopicContent()));
                            }
                            // "share topic" is only the clip's label; the text pasted is the
                            // header plus the URL.
                            ClipData topic_cd = ClipData.newPlainText("share topic", shareContent.append(shareData.getUrl()).toString());
                            copy.setPrimaryClip(topic_cd);
                            Toast.makeText(getContext(), "链接复制成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        });

        // With a null or empty sqHeadUrl, one of two bundled icons is chosen by whether gfsq
        // equals "1". Otherwise Glide loads the URL circle-cropped, with icon_img1 shown while
        // loading and on error. Because skipMemoryCache(true) is paired with
        // DiskCacheStrategy.ALL, repeat loads are served from disk rather than memory.
        ImageView ivSocialImage = findViewById(R.id.iv_social_image);
        if (TextUtils.isEmpty(shareData.getSqHeadUrl())) {
            if ("1".equals(shareData.getGfsq())) {
                ivSocialImage.setImageResource(R.mipmap.the_one_shequ_guanfang);
            } else {
                ivSocialImage.setImageResource(R.mipmap.mine_communityicon);
            }
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_img1)
                    .error(R.mipmap.icon_img1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(getContext()).load(shareData.getSqHeadUrl()).apply(options).into(ivSocialImage);
        }
        ((TextView) findViewById(R.id.tv_social_name)).setText(shareData.getSqName());
        // The topic line is removed from layout (GONE) when the content is null or empty, so it
        // takes no space.
        TextView tvTopicContent = findViewById(R.id.tv_topic_content);
        if (TextUtils.isEmpty(shareData.getTopicContent())){
            tvTopicContent.setVisibility(View.GONE);
        }else {
            tvTopicContent.setVisibility(View.VISIBLE);
            tvTopicContent.setText(shareData.getTopicContent());
        }
        ImageView ivCoverImage = findViewById(R.id.iv_topic_cover);
        // The corner radius is 8dp, converted to pixels by ApkUtil.dp2px for the current display
        // before GlideCornerTransform receives it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_topic_image_default)
                .error(R.mipmap.img_topic_image_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new GlideCornerTransform(getContext(), (new ApkUtil()).dp2px(getContext(),8.0F)));
        Glide.with(getContext()).load(shareData.getTopicCover()).apply(options).into(ivCoverImage);
        ImageView ivCommentImage = findViewById(R.id.iv_topic_comment_image);
        TextView tvTopicCommentCount = findViewById(R.id.tv_topic_comment_count);
        View tvTopicDiv = findViewById(R.id.tv_topic_div);
        TextView tvTopicEmoji = findViewById(R.id.tv_topic_emoji);
        // A zero count hides the comment icon, the count and the divider. Otherwise the count is
        // formatted with %d under the default locale, so 12 becomes "12" in most locales.
        if (shareData.getCommentNum() == 0){
            ivCommentImage.setVisibility(View.GONE);
            tvTopicCommentCount.setVisibility(View.GONE);
            tvTopicDiv.setVisibility(View.GONE);
        }else {
            tvTopicCommentCount.setText(String.format(Locale.getDefault(),"%d",shareData.getCommentNum()));
        }
        // The divider is hidden when either the count is zero or the emoji list is missing, so it
        // can show only when both exist. Each emoji is followed by a space, so ["a","b"] becomes
        // "a b ".
        if (shareData.getEmojis() == null || shareData.getEmojis().size() == 0){
            tvTopicDiv.setVisibility(View.GONE);
            tvTopicEmoji.setVisibility(View.GONE);
        }else {
            tvTopicEmoji.setVisibility(View.VISIBLE);
            StringBuffer emojiBuffer = new StringBuffer();
            for (String emoji: shareData.getEmojis()){
                emojiBuffer.append(emoji).append(" ");
            }
            tvTopicEmoji.setText(emojiBuffer.toString());
        }
        // The whole summary row goes only when both parts are empty: a zero count and a null or
        // empty emoji list.
        if (shareData.getCommentNum() == 0 && (shareData.getEmojis() == null || shareData.getEmojis().size() == 0)){
            findViewById(R.id.ll_topic_summary).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_topic_summary).setVisibility(View.VISIBLE);
        }
        ImageView ivSq = findViewById(R.id.iv_sq);
        ImageView ivWx = findViewById(R.id.iv_wx);
        ImageView ivPyq = findViewById(R.id.iv_pyq);
        ImageView ivQq = findViewById(R.id.iv_qq);
        ImageView ivLink = findViewById(R.id.iv_link);
        View llShareSocial = findViewById(R.id.ll_share_social);
        // Each of the five rows moves the dot to its own icon, clears the other four, and
        // overwrites shareType: 1 for ll_share_social, 2 for wx, 3 for pyq, 4 for qq and 5 for
        // link. Repeated taps just replace the value, so the last row tapped decides what the
        // share button does.
        llShareSocial.setOnClickListener(v->{
            ivSq.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
            ivWx.setImageDrawable(null);
            ivPyq.setImageDrawable(null);
            ivQq.setImageDrawable(null);
            ivLink.setImageDrawable(null);
            shareData.shareType = 1;
        });
        View llShareWx = findViewById(R.id.ll_share_wx);
        llShareWx.setOnClickListener(v->{
            ivWx.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
            ivSq.setImageDrawable(null);
            ivPyq.setImageDrawable(null);
            ivQq.setImageDrawable(null);
            ivLink.setImageDrawable(null);
            shareData.shareType = 2;
        });
        View llSharePyq = findViewById(R.id.ll_share_pyq);
        llSharePyq.setOnClickListener(v->{
            ivPyq.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
            ivSq.setImageDrawable(null);
            ivWx.setImageDrawable(null);
            ivQq.setImageDrawable(null);
            ivLink.setImageDrawable(null);
            shareData.shareType = 3;
        });
        View llShareQq = findViewById(R.id.ll_share_qq);
        llShareQq.setOnClickListener(v->{
            ivQq.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
            ivSq.setImageDrawable(null);
            ivPyq.setImageDrawable(null);
            ivWx.setImageDrawable(null);
            ivLink.setImageDrawable(null);
            shareData.shareType = 4;
        });
        View llShareLink = findViewById(R.id.ll_share_link);
        llShareLink.setOnClickListener(v->{
            ivLink.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
            ivSq.setImageDrawable(null);
            ivPyq.setImageDrawable(null);
            ivQq.setImageDrawable(null);
            ivWx.setImageDrawable(null);
            shareData.shareType = 5;
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share;
    }

    /**
     * Sends a webpage message through the WeChat SDK; isTimeline chooses the scene. When the app
     * is not installed, a toast is shown and nothing is sent.
     */
    private void shareWx(String title, String description, String url, Bitmap bitmap,boolean isTimeline) {
        IWXAPI wxApi = WXAPiHandler.INSTANCE.getWxApi();
        // Without a registered wxApi there is nothing to send, so the share stops here.
        if (wxApi == null)
            return;
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getContext(),"您还没有安装微信",Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is recompressed by ImageUtils.compressByQuality toward a 32 * 1024 = 32768
        // byte limit, then decoded back to a Bitmap for setThumbImage.
        byte[] bytes = ImageUtils.compressByQuality(bitmap, 32 * 1024L, false);
        Bitmap webpageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        msg.setThumbImage(webpageBitmap);
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if(isTimeline){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    /**
     * Receives the thumbnail for the share button. A call gets one of three bitmaps: a bundled
     * icon, the loaded head image, or the fallback icon after a failed load.
     */
    private interface SqHeadDataCallback {
        void callback(Bitmap bitmap);
    }

    /**
     * A null callback means no work at all. An empty sqHeadUrl decodes a bundled icon at once,
     * picked by gfsq equal to "1", and calls back synchronously. Otherwise Glide loads the URL as
     * a 512x512 center-cropped bitmap preferring RGB_565 and calls back later, on success or on
     * failure.
     */
    public void getSqHeadData(SqHeadDataCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(shareData.getSqHeadUrl())) {
            Bitmap thumb;
            if ("1".equals(shareData.getGfsq())) {
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else {
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            callback.callback(thumb);
        } else {

            RequestOptions options = new RequestOptions()
                    .override(512,512)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);

            Glide.with(getContext())
                    .asBitmap()
                    .load(shareData.getSqHeadUrl())
                    .apply(options)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callback.callback(resource);
                        }

                        // Left empty: this target keeps no field holding the bitmap, which is
                        // handed straight to the callback.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure the same gfsq rule picks a bundled icon, so the share
                            // still goes ahead with a fallback thumbnail.
                            super.onLoadFailed(errorDrawable);
                            Bitmap thumb;
                            if ("1".equals(shareData.getGfsq())) {
                                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            } else {
                                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            }
                            callback.callback(thumb);
                        }
                    });


        }
    }

    /**
     * A holder filled by the caller through setters. shareType starts at 0, which matches no share
     * branch, and has no accessor; SharePopup reads and writes it and url directly, which the
     * enclosing class may do with a nested class's private fields.
     */
    public static class ShareData {
        private String sqId;
        private String sqName;
        private String zsqId;
        private String zsqName;
        private String gfsq;
        private String url;
        private String userName;
        private String topicContent;
        private String topicCover;
        private String sqHeadUrl;
        private int commentNum;
        private String tzId;
        private List<String> emojis;
        private Integer shareType = 0;

        public String getSqId() {
            return sqId;
        }

        public void setSqId(String sqId) {
            this.sqId = sqId;
        }

        public String getSqName() {
            return sqName;
        }

        public void setSqName(String sqName) {
            this.sqName = sqName;
        }

        public String getZsqId() {
            return zsqId;
        }

        public void setZsqId(String zsqId) {
            this.zsqId = zsqId;
        }

        public String getZsqName() {
            return zsqName;
        }

        public void setZsqName(String zsqName) {
            this.zsqName = zsqName;
        }

        public String getGfsq() {
            return gfsq;
        }

        public void setGfsq(String gfsq) {
            this.gfsq = gfsq;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public void setTopicContent(String topicContent) {
            this.topicContent = topicContent;
        }

        public String getTopicCover() {
            return topicCover;
        }

        public void setTopicCover(String topicCover) {
            this.topicCover = topicCover;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getTzId() {
            return tzId;
        }

        public void setTzId(String tzId) {
            this.tzId = tzId;
        }

        public List<String> getEmojis() {
            return emojis;
        }

        public void setEmojis(List<String> emojis) {
            this.emojis = emojis;
        }

        public String getSqHeadUrl() {
            return sqHeadUrl;
        }

        public void setSqHeadUrl(String sqHeadUrl) {
            this.sqHeadUrl = sqHeadUrl;
        }
    }
}
