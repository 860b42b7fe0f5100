/*
 * Shows an invitation card for a community. It requests a share QR code for the shared community
 * id, the user id and the current validity type, then fills in the inviter's avatar and name and
 * the community's name, profile, avatar and member count. It draws the QR code on a background
 * thread and writes an expiry line under it. The menu button appears only when a second request
 * returns a remark of "4" or "5"; it opens a popup that changes the type and repeats the QR
 * request. The save button copies the card container into the gallery, and the share button opens
 * an invite popup with the last QR content received.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.popup.InviteJoinPopup;
import com.example.yyt_community_plugin.activity.square.popup.QrCodeSelectDatePopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBeanData;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.QrCodeBean;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.QRCodeEncoder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * type is shared by the validity popup, the QR request and the share data. qrCodecontent is
 * written by each successful QR response and read both by sharing and by the encoder task.
 */
public class SqQrcodeActivity extends BAty {
    private FrameLayout flContainer;
    private ImageView cover;
    private ImageView back;
    private ImageView menu;
    private ImageView ivSavePhone;
    private ImageView ivShare;//转发二维码
    private ImageView head;
    private TextView title;
    private TextView content;
    private TextView sqName;
    private TextView sqIntroduce;
    private ImageView sqHead;
    private TextView sqMemNum;
    private ImageView sqQrCode;
    private TextView tvDate;
    /**
     * Validity choice, sent to the server as text. 0 shows the 24-hour wording, 1 (the starting
     * value) the seven-day wording and 2 the thirty-day wording; any other value leaves the date
     * line unchanged.
     */
    private int type=1;
    private String userName;
    /**
     * Null until the first successful QR response, and getSqShareUrl checks it with
     * TextUtils.isEmpty, so sharing does nothing before then.
     */
    private String qrCodecontent;
    private int time;
    /**
     * A cached pool gets one encoding task per QR response, so several type changes can run
     * encodings at the same time; whichever task posts its bitmap last sets the shown image.
     */
    private ExecutorService qrCodeExecutorService = Executors.newCachedThreadPool();

    @Override
    public int initLayout() {
        return R.layout.activity_sq_qrcode;
    }
    
    
    @Override
    public void initView() {
        // 设置状态栏背景
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect. The
        // transparent status bar then lets the gradient window background show through.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawableResource(R.drawable.gradient_status_bar);
       
        // Every field must be bound here before initData runs, because its listeners and network
        // callbacks dereference these views.
        flContainer = findViewById(R.id.fl_container);
        cover = findViewById(R.id.cover);
        back = findViewById(R.id.back);
        menu = findViewById(R.id.menu);
        head = findViewById(R.id.head);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sqName = findViewById(R.id.sqName);
        sqIntroduce = findViewById(R.id.sqIntroduce);
        sqHead = findViewById(R.id.sqHead);
        sqMemNum = findViewById(R.id.sqMemNum);
        sqQrCode = findViewById(R.id.sqQrCode);
        tvDate = findViewById(R.id.tvDate);
        ivSavePhone = findViewById(R.id.ivSavePhone);
        ivShare = findViewById(R.id.ivShare);
    }

    @Override
    public void initData() {
        // The QR request starts before any listener is attached. Its callback only touches views,
        // and initView has already bound them.
        getShareQrcode();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择二维码有效期
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XPopup.Builder builder = new XPopup.Builder(context);
                // The popup receives the current type. On a choice, the new type is stored first
                // and the request follows, so the request and any later share data both use the
                // new value.
                QrCodeSelectDatePopup popup=new QrCodeSelectDatePopup(activity, type, newType -> {
                    SqQrcodeActivity.this.type=newType;
                    getShareQrcode();
                });
                builder.asCustom(popup).show();
            }
        });
        //保存到本地
        ivSavePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使View支持缓存
                flContainer.setDrawingCacheEnabled(true);
                // 设置缓存质量，这里使用高质量模式
                flContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // 生成View的缓存
                flContainer.buildDrawingCache();
                // 获取缓存的Bitmap
                Bitmap bitmap = Bitmap.createBitmap(flContainer.getDrawingCache(), 0, 0, flContainer.getWidth(), flContainer.getHeight());
                // 清除缓存
                v.destroyDrawingCache();
                // insertImage returns null when the insert fails, and then nothing is broadcast;
                // the title is the current time in milliseconds so each save gets a distinct name.
                String savedImageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, ""+System.currentTimeMillis(), "");
                if (savedImageUrl == null) {
                    showCustomToast("保存失败");
                    return;
                }
                // The returned string is a content URI for the new gallery entry, and it becomes
                // the data of the scan intent.
                Uri saveToMediaStoreUri = Uri.parse(savedImageUrl);
                // 通知系统扫描媒体库，以便其他应用程序可以访问到该图片
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(saveToMediaStoreUri);
                sendBroadcast(mediaScanIntent);
                showCustomToast("保存成功");
            }
        });
        //分享二维码
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSqShareUrl();
            }
        });
        // This request is independent of the QR request. Until it answers, the menu keeps whatever
        // visibility the layout gives it.
        getTopRight();
    }

    /**
     * 获取二维码邀请content
     */
    private void getSqShareUrl() {
        // Share data combines the shared user id, the community id and the creator name with the
        // current type and QR content. The type is sent as text, so 2 becomes "2".
        if (!TextUtils.isEmpty(qrCodecontent))
        {
            InviteJoinPopup.ShareData shareData=new InviteJoinPopup.ShareData();
            shareData.setShareUserId(str_shared_userId);
            shareData.setType(type+"");
            shareData.setSqId(str_shared_sqid);
            shareData.setUrl(qrCodecontent);
            shareData.setCreateUserName(str_shared_createName);
            XPopup.Builder builder = new XPopup.Builder(this);
            InviteJoinPopup popup=new InviteJoinPopup(SqQrcodeActivity.this,shareData);
            builder.asCustom(popup).show();
        }
    }


    /**
     * 获取社区二维码邀请
     */
    private void getShareQrcode() {
        // The three parameters are the community id, the type as a string and the user id. The
        // response is parsed with Gson into QrCodeBean.
        Map<String,Object>params=new HashMap<>();
        //动态参数
        params.put("sqId",str_shared_sqid);//社区id
        params.put("type",type+"");
        params.put("userId",str_shared_userId);
        HttpUtil.getDataFromNet(Model.getShareQrcodeUrl(), false, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String value) {
        Log.d(TAG, "onSuccess: "+value);
                QrCodeBean qrCodeBean = new Gson().fromJson(value, QrCodeBean.class);
                // A code other than 200 leaves the previous card unchanged and shows no message;
                // only onFail shows a toast.
                if (qrCodeBean.getCode() == 200) {
                    //设置头像
                    glideHead(qrCodeBean.getData().getUser().getHeadUrl(),head);
                    userName = qrCodeBean.getData().getUser().getUserName();
                    title.setText(qrCodeBean.getData().getUser().getUserName()+" 拍了拍你说");

                    sqName.setText(qrCodeBean.getData().getShequshare().getSqname());
                    sqIntroduce.setText(qrCodeBean.getData().getShequshare().getProfile());
                    String headurl = qrCodeBean.getData().getShequshare().getHeadurl();
                    //是否是官方社区
                    if ("1".equals(getIntent().getStringExtra("gfsq"))){
                        int placeholderResId = R.mipmap.the_one_shequ_guanfang;
                        glideSqHead(headurl,sqHead,placeholderResId);
                    }else {
                        int placeholderResId = R.mipmap.mine_communityicon;
                        glideSqHead(headurl,sqHead,placeholderResId);
                    }
                    sqMemNum.setText(qrCodeBean.getData().getShequshare().getPeoplecount() + "成员");
                    // Stored before the encoder task is queued, because the task reads this field
                    // when it runs rather than capturing the value at submit time.
                    qrCodecontent = qrCodeBean.getData().getQrcodecontent();
                    qrCodeExecutorService.execute(() -> {
                        // 生成二维码
                        Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodecontent, 1024, Color.BLACK);
                        // 在主线程更新 UI
                        runOnUiThread(() ->  sqQrCode.setImageBitmap(qrCodeBitmap));
                    });

                    String deaddate = qrCodeBean.getData().getDeaddate();
                    // An empty or missing deaddate skips parsing and falls through to the plain
                    // wording without a date.
                    if (!TextUtils.isEmpty(deaddate)) {
                        // 解析原始时间字符串
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//1987-08-09 11:11:11
                        // 解析并转换为Date对象
                        Date date;
                        Calendar calendar = Calendar.getInstance();
                        try {
                            // The server value passes through TimeUtils.parseServerTime before
                            // parsing with the pattern above. If parsing fails, the plain wording
                            // for the type is shown and the callback returns, so no date
                            // formatting is attempted.
                            date = parser.parse(TimeUtils.parseServerTime(deaddate,null));
                            calendar.setTime(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            if (type==1){
                                tvDate.setText("该二维码7天内有效");
                            }else if (type==2){
                                tvDate.setText("该二维码30天内有效");
                            } else if (type==0){
                                tvDate.setText("该二维码24小时内有效");
                            }

                            return;
                        }

                        // 获取年、月、日、时
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1; // 月份是从0开始计数的，所以需要加1
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        // Types 1 and 2 show only month and day. Type 0 also adds the deadline's
                        // hour, taken from HOUR_OF_DAY on a 0–23 scale.
                        if (type==1){
                            tvDate.setText(String.format(Locale.getDefault(), "该二维码7天内（%d月%d日前）有效", month, day));

                        }else if (type==2){
                            tvDate.setText(String.format(Locale.getDefault(), "该二维码30天内（%d月%d日前）有效", month, day));
                        } else if (type==0){
                            tvDate.setText(String.format(Locale.getDefault(), "该二维码24小时内（%d月%d日%d点前）有效", month, day,hour));

                        }
                    } else {
                        if (type==1){
                            tvDate.setText("该二维码7天内有效");
                        }else if (type==2){
                            tvDate.setText("该二维码30天内有效");
                        } else if (type==0){
                            tvDate.setText("该二维码24小时内有效");
                        }
                    }
                }

            }

            @Override
            public void onFail() {
                // Shown on transport failure with fixed text that does not describe the cause.
                Toast.makeText(SqQrcodeActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inviter avatar, circle-cropped. It uses separate placeholder and error images, and only the
     * transformed result is cached on disk.
     */
    private void glideHead(String url, ImageView imageView) {
        Glide.with(this).load(url)
                .placeholder(R.mipmap.icon_img1)
                .error(R.drawable.touxiang_pg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Community avatar with rounded corners on all four sides, using the value AppUtil.dp2px
     * returns for 8 as the radius. The caller's resource serves as both placeholder and error
     * image.
     */
    private void glideSqHead(String url, ImageView imageView, int placeholderResId) {
        int dp2px = AppUtil.dp2px(context, 8.0F);
        GlideCornerTransform glideCornerTransform=new GlideCornerTransform(context, dp2px);
        //四个角都有圆角
        glideCornerTransform.setNeedCorner(true,true,true,true);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderResId) // 设置占位图
                .error(placeholderResId)       // 设置加载失败时显示的图片，这里与占位图一致
                .transform(glideCornerTransform);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Requests the identity data for the shared community and user. A non-null remark of "4" or
     * "5" shows the menu and any other remark hides it; a null body, data or remark leaves the
     * visibility as it was.
     */
    private void getTopRight() {
        Map<String,Object>params=new HashMap<>();
        //动态参数
        params.put("sqid", str_shared_sqid);
        params.put("userid",str_shared_userId);
        HttpUtil.getDataFromNet(Model.URL+Model.getUrlgetIdentityHighestLimit(), false, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String value) {
                Log.d(TAG, "url: "+Model.URL+Model.getUrlgetIdentityHighestLimit()+str_shared_sqid+"/"+str_shared_userId);
                Log.d(TAG, "onSuccess: "+value);
                if (value!=null)
                {
                    // The raw string is parsed to a fastjson JSONObject and then mapped onto
                    // AllMessageForCommunityBeanData.
                    JSONObject jsonObject = JSONObject.parseObject(value);
                    AllMessageForCommunityBeanData profileData = JSON.toJavaObject(jsonObject, AllMessageForCommunityBeanData.class);
                    if (profileData != null && profileData.getData() != null) {
                        if (profileData.getData().getRemark() != null) {
                            //remark为4或5时显示菜单
                            String remark = profileData.getData().getRemark();
                            if (remark.equals("5")||remark.equals("4"))
                                menu.setVisibility(View.VISIBLE);
                            else
                                menu.setVisibility(View.GONE);
                        }
                    }
                }

            }

            // Failure is silent here, and the menu keeps its current visibility.
            @Override
            public void onFail() {

            }
        });
    }
}
