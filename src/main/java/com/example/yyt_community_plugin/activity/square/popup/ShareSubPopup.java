/*
 * Shows a bottom popup that previews a sub-community and sends an invitation to it through one of
 * five targets. onCreate fills the card from the ShareData passed to the constructor and wires
 * five option rows. Each row marks its own indicator, clears the other four and records its choice
 * in shareData.shareType. The share button dismisses the popup, builds the title and description,
 * then asks getSqHeadData for a thumbnail bitmap. Only inside that callback does it act on
 * shareType: shareWx for the two WeChat scenes, ShareQQUtil for QQ, or the clipboard for the link.
 * Until a row is tapped, shareType stays 0 and the share button sends nothing.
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
import com.example.yyt_community_plugin.util.ImageUtils;
import com.example.yyt_community_plugin.util.QQContentType;
import com.example.yyt_community_plugin.util.QQScene;
import com.example.yyt_community_plugin.util.ShareQQUtil;
import com.jarvan.fluwx.handlers.WXAPiHandler;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShareSubPopup extends BottomPopupView {

    /**
     * Shared by every listener set in onCreate: the option rows write its shareType and the share
     * callback reads it, so the object passed in is changed in place.
     */
    private ShareData shareData;

    /**
     * Plain holder for the values shown on the card and used in the share message; every String
     * field starts null and topicCount starts 0 until its setter is called.
     */
    public static class ShareData {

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

        public int getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public String getGfsq() {
            return gfsq;
        }

        public void setGfsq(String gfsq) {
            this.gfsq = gfsq;
        }

        private String sqId;

        private String sqName;

        private String zsqId;

        private String zsqName;

        private int topicCount;

        private String gfsq;

        private String url;

        private String userName;

        private String sqHeadUrl;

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

        public String getSqHeadUrl() {
            return sqHeadUrl;
        }

        public void setSqHeadUrl(String sqHeadUrl) {
            this.sqHeadUrl = sqHeadUrl;
        }

        /**
         * Written only by the option-row listeners in onCreate; the share callback acts on 2 to 5,
         * does nothing for 1 and has no branch for the initial 0. The outer class reads and writes
         * it directly because ShareData is nested inside it.
         */
        private Integer shareType = 0; //0 ：没选择  1：本社区
        // 2：微信好友  3：朋友圈  4：qq  5： 链接
    }

    /**
     * data must be non-null, since onCreate and the share path dereference it without checks.
     */
    public ShareSubPopup(Context context, ShareData data) {
        super(context);
        this.shareData = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Close only dismisses; the chosen shareType and the card contents are left as they are.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the thumbnail is fetched, so the later callback
                // still relies on getContext() for its toasts and the clipboard.
                dismiss();

                // Both strings are fixed at click time, before the async load; a null
                // sub-community name or user name is appended as the text "null".
                StringBuffer sbTitle = new StringBuffer().append("邀请你加入子社区：").append(shareData.getZsqName());
                StringBuffer sbDesc = new StringBuffer().append("创建人：").append(shareData.getUserName());
                // Every target is handled inside this callback, so nothing is shared until a
                // bitmap is ready, either the downloaded head image or a bundled fallback.
                getSqHeadData(new SqHeadDataCallback() {
                    @Override
                    public void callback(Bitmap bitmap) {
                        if (shareData.shareType == 1) {
                            // 本社区
                        } else if (shareData.shareType == 2) {
                            // 微信好友
                            shareWx(sbTitle.toString(), sbDesc.toString(), shareData.getUrl(), bitmap, false);
                        } else if (shareData.shareType == 3) {
                            // 朋友圈
                            shareWx(sbTitle.toString(), sbDesc.toString(), shareData.getUrl(), bitmap, true);
                        } else if (shareData.shareType == 4) {
                            // qq
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // QQ takes the thumbnail as bytes, so the bitmap is encoded as
                            // lossless PNG here; the quality value 100 is ignored for PNG.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                            byte[] bytes = baos.toByteArray();
                            // The install check answers through a callback; only when it reports
                            // true does the QQ share start, otherwise a toast says QQ is not
                            // installed.
                            ShareQQUtil.INSTANCE.isQQInstalled(new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean isInstall) {
                                    if (!isInstall) {
                                        Toast.makeText(getContext(), "您还没有安装QQ", Toast.LENGTH_SHORT).show();
                                        return null;
                                    } else {
                                        ShareQQUtil.INSTANCE.shareToQQ(QQScene.QQ,
                                                new QQContentType.WebPage(shareData.getUrl(), sbTitle.toString(), sbDesc.toString(), bytes),
                                                new Function1<Boolean, Unit>() {
                                                    @Override
                                                    public Unit invoke(Boolean isSuccess) {
                                                        Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                                                        return null;

                                                    }
                                                }
                                        );

                                        return null;
                                    }
                                }
                            });
                        } else if (shareData.shareType == 5) {
                            // 复制链接
                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Clipboard text is a fixed prompt, then the sub-community name in
                            // brackets with a CRLF, then the URL; for the name A and the url u, it
                            // reads the prompt followed by 【A】：, a line break and u.
                            cmb.setPrimaryClip(ClipData.newPlainText("share sub social",
                                    new StringBuffer("点击链接加入示例子社区").append(String.format(Locale.getDefault(), "【%s】：\r\n", shareData.getZsqName())).append(shareData.getUrl()).toString()));
                            Toast.makeText(getContext(), "链接复制成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                );
            }
        });

        ImageView ivSocialImage = findViewById(R.id.iv_social_image);
        // With an empty head URL, the card uses a bundled icon picked by gfsq: only the exact
        // string "1" selects the official icon, and any other value, null included, gets the
        // ordinary one.
        if (TextUtils.isEmpty(shareData.getSqHeadUrl())) {
            // 默认图片
            if ("1".equals(shareData.getGfsq())) {
                ivSocialImage.setImageResource(R.mipmap.the_one_shequ_guanfang);
            } else {
                ivSocialImage.setImageResource(R.mipmap.mine_communityicon);
            }
        } else {
            // A remote head is circle-cropped, cached on disk but kept out of the memory cache,
            // and shows icon_img1 while loading or after an error.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_img1)
                    .error(R.mipmap.icon_img1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .skipMemoryCache(true);
            Glide.with(getContext()).load(shareData.getSqHeadUrl()).apply(options).into(ivSocialImage);
        }

        TextView tvSocialName = findViewById(R.id.tv_social_name);
        tvSocialName.setText(shareData.getSqName());

        TextView tvSubSocialName = findViewById(R.id.tv_sub_social_name);
        tvSubSocialName.setText(shareData.getZsqName());

        TextView tvTopicSummary = findViewById(R.id.tv_topic_summary);
        // The count is formatted in the default locale, so for example 12 becomes "12帖子热议中".
        tvTopicSummary.setText(String.format(Locale.getDefault(), "%d帖子热议中", shareData.getTopicCount()));

        ImageView ivSq = findViewById(R.id.iv_sq);
        ImageView ivWx = findViewById(R.id.iv_wx);
        ImageView ivPyq = findViewById(R.id.iv_pyq);
        ImageView ivQQ = findViewById(R.id.iv_qq);
        ImageView ivLink = findViewById(R.id.iv_link);

        // The five option rows act as one radio group: each puts the dot on its own icon, clears
        // the other four and writes its number into shareType, so the last row tapped wins.
        View llShareSocial = findViewById(R.id.ll_share_social);
        llShareSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSq.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
                ivWx.setImageDrawable(null);
                ivPyq.setImageDrawable(null);
                ivQQ.setImageDrawable(null);
                ivLink.setImageDrawable(null);
                shareData.shareType = 1;
            }
        });

        View llShareWx = findViewById(R.id.ll_share_wx);
        llShareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivWx.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
                ivSq.setImageDrawable(null);
                ivPyq.setImageDrawable(null);
                ivQQ.setImageDrawable(null);
                ivLink.setImageDrawable(null);
                shareData.shareType = 2;
            }
        });

        View llShareChatPengYouQuan = findViewById(R.id.ll_share_pyq);
        llShareChatPengYouQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPyq.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
                ivSq.setImageDrawable(null);
                ivWx.setImageDrawable(null);
                ivQQ.setImageDrawable(null);
                ivLink.setImageDrawable(null);
                shareData.shareType = 3;
            }
        });

        View llShareQQ = findViewById(R.id.ll_share_qq);
        llShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivQQ.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
                ivSq.setImageDrawable(null);
                ivPyq.setImageDrawable(null);
                ivWx.setImageDrawable(null);
                ivLink.setImageDrawable(null);
                shareData.shareType = 4;
            }
        });

        View llShareLink = findViewById(R.id.ll_share_link);
        llShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLink.setImageDrawable(getResources().getDrawable(R.drawable.touxiang_dot));
                ivSq.setImageDrawable(null);
                ivPyq.setImageDrawable(null);
                ivQQ.setImageDrawable(null);
                ivWx.setImageDrawable(null);
                shareData.shareType = 5;
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share_sub;
    }

    /**
     * Posts a webpage message through the API held by WXAPiHandler; isTimeline picks the timeline
     * scene, and false picks a chat session. Returns silently when no API is registered, and with
     * a toast when the app is not installed.
     */
    private void shareWx(String title, String description, String webpageUrl, Bitmap bitmap, boolean isTimeline) {
        IWXAPI wxapi = WXAPiHandler.INSTANCE.getWxApi();
        // Without a registered wxapi there is nothing to send, so the share stops here.
        if (wxapi == null)
            return;
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(getContext(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is recompressed through ImageUtils.compressByQuality with a 32 * 1024 =
        // 32768 byte target, then decoded back into a bitmap for setThumbImage.
        byte[] bytes = ImageUtils.compressByQuality(bitmap, 32 * 1024, false);
        Bitmap thumb = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        msg.setThumbImage(thumb);
        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if (isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 微信好友
        }
        // The share result is not read here; this call only hands the request to the API.
        wxapi.sendReq(req);
    }

    /**
     * 获取社区头像
     */
    public void getSqHeadData(SqHeadDataCallback callback) {
        // A null callback makes the call a no-op. With no head URL the callback runs at once on
        // the caller's thread with a bundled bitmap picked by gfsq; otherwise it runs later, when
        // Glide delivers.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(shareData.getSqHeadUrl())) {
            Bitmap bmp = null;
            if ("1".equals(shareData.getGfsq())) {
                // 默认图片
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
            } else {
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            callback.callback(bmp);
        } else {
            // Remote heads are decoded at 512 x 512 and center-cropped, preferring RGB_565, which
            // uses 2 bytes per pixel instead of the 4 of ARGB_8888.
            RequestOptions options = new RequestOptions()
                    .override(512, 512)
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565);

            Glide.with(getContext()).asBitmap().load(shareData.getSqHeadUrl()).apply(options).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    callback.callback(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed download still yields a bitmap: the same bundled fallback as the
                    // empty-URL branch goes to the callback, so a bad URL does not stop the share.
                    super.onLoadFailed(errorDrawable);
                    Bitmap bmp = null;
                    if ("1".equals(shareData.getGfsq())) {
                        // 默认图片
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_official);
                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shared_unofficial);
                    }
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    callback.callback(bmp);
                }

                // Nothing to release here, because the bitmap was only passed to the callback and
                // never set on a view.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    /**
     * A single-method callback, so getSqHeadData can answer at once for bundled images and later
     * for downloaded ones through the same path.
     */
    private interface SqHeadDataCallback {
        void callback(Bitmap bitmap);
    }

}
