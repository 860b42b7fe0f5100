/*
 * Binds a list of community posts into RecyclerView rows using two layouts: untitled posts show
 * rich HTML content with an image or video grid, and titled articles show a text excerpt with a
 * cover image. Every row also gets an author avatar, name, relative time, like and dislike
 * controls, a comment count, a share button and an optional source link. Row taps, share and
 * source taps first go through isUserAndSocialIllegal, a server status check that runs the action
 * only when the status is 0. The setters supply fallback community ids and names plus the userId
 * sent with every request. sourceListType and isShowAction are read at bind time, and the other
 * setters are read when a tap happens.
 */
package com.example.yyt_community_plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.popup.CustomDialogPopup;
import com.example.yyt_community_plugin.activity.square.popup.SharePopup;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.bean.SqNickAndHeadBean;
import com.example.yyt_community_plugin.bean.SubPostBean;
import com.example.yyt_community_plugin.bean.ZanNum;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.google.gson.Gson;
import com.beltavan.yyt.util.ApkUtil;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SubCommonAdapter extends RecyclerView.Adapter<SubCommonAdapter.ViewHolder> {
    private String TAG="SubCommonAdapter";
    private Context context;
    private List<SubPostBean.DataDTO> datas;
    private ItemClick itemClick;
    private Activity activity;
    /**
     * Value 1 hides the source row. Value 2 shows it with one label and 3 with another. Value 3
     * also makes sharing fetch the community name and head image from the server instead of
     * reading them from preferences.
     */
    private int sourceListType=1;//来源类型，为1时不显示来源
    /**
     * These four values are fallbacks, used only when the post's own sqId, sqName, zsqId or
     * zsqName is empty. They feed the share data, and sqId also feeds the legality check.
     */
    private String sqId="";
    private String sqName="";
    private String zsqId="";
    private String zsqName="";
    /**
     * Sent as userId in the share and legality requests, as authorId in the like request, and as
     * the last path segment in getSocialDetail.
     */
    private String userId="";
    /**
     * Unboxed in onBindViewHolder, so it must not be set to null.
     */
    private Boolean isShowAction=true;

    /**
     * The list reference is stored as given, so later changes the caller makes to it show up here
     * once the caller notifies the adapter.
     */
    public SubCommonAdapter(Context context, List<SubPostBean.DataDTO> datas, Activity activity, ItemClick itemClick) {
        this.context = context;
        this.datas = datas;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    /**
     * Takes effect only for rows bound after the call. Rows already on screen keep their source
     * row until they are rebound.
     */
    public void setSourceListType(int sourceListType) {
        this.sourceListType = sourceListType;
    }

    public void setSqId(String sqId) {
        this.sqId = sqId;
    }

    public void setSqName(String sqName) {
        this.sqName = sqName;
    }

    public void setZsqId(String zsqId) {
        this.zsqId = zsqId;
    }

    public void setZsqName(String zsqName) {
        this.zsqName = zsqName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShowAction(Boolean showAction) {
        isShowAction = showAction;
    }

    /**
     * getItemViewType only returns 1 (untitled post, square layout) or 0 (article layout), so both
     * branches cover every value it produces.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder=null;
        if (viewType==1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_post_square, parent, false);
            viewHolder=new ViewHolder(view);
        }else if (viewType==0){//判断是否为文章
            View view = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
            viewHolder=new ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * A null or empty title makes a plain post (1). Any non-empty title makes an article (0). The
     * share request's type field follows the same rule.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(datas.get(position).getTitle())){
            return 1;
        }else{
            return 0;
        }
    }

    //显示图片
    public static void showGlide(Context context,ImageView image,String path){
        // A null path is replaced by an empty string, so Glide's load fails and shows the error
        // drawable, which is the same icon as the placeholder.
        if (path==null) {
            path = "";
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1)
                .circleCrop();
        Glide.with(context).load(path).apply(options).into(image);
    }


    /**
     * Every bind replaces the click listeners on a recycled holder with new ones that capture this
     * position's datum and holder. The type-specific branch runs first, then the parts shared by
     * both layouts.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //获取帖子数据用于显示在界面上
        SubPostBean.DataDTO datum = datas.get(position);
        //点击帖子
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id reaches itemClick only after the asynchronous status check answers
                // with status 0. On any other outcome the tap does nothing beyond the dialog or
                // toast that the check itself shows.
                isUserAndSocialIllegal(datum,new UserAndSocialIllegalCallback() {
                    @Override
                    public void success() {
                        itemClick.onClick(datum.getId());
                    }
                });
            }
        });
        switch (getItemViewType(position)) {
            case 1:
                // The HTML goes through Jsoup first so that body().html() hands Html.fromHtml a
                // normalised fragment. The cast works because the framework's fromHtml returns a
                // SpannableStringBuilder.
                if (!TextUtils.isEmpty(datum.getContent())) {
                    Document document=Jsoup.parse(datum.getContent());
                    SpannableStringBuilder spannableBuilder = null;
                    // API 24 and later use compact mode, which puts single line breaks between
                    // blocks. Older devices use the one-argument overload.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        spannableBuilder = (SpannableStringBuilder) Html.fromHtml(document.body().html(),Html.FROM_HTML_MODE_COMPACT);
                    }else {
                        spannableBuilder = (SpannableStringBuilder) Html.fromHtml(document.body().html());
                    }
// 遍历所有 span，处理 URL
                    if (spannableBuilder != null) {
                        // nextSpanTransition returns the next offset where a URLSpan starts or
                        // ends, so every [start, end) piece is either wholly inside the same links
                        // or outside all of them. For example, with a link over 4..8 in an
                        // 8-character text, the pieces are 0..4 (no spans, left alone) and then
                        // 4..8 (coloured blue). After that start reaches 8 and the loop stops.
                        // Each step moves start forward, so the loop ends.
                        int start = 0;
                        while (start < spannableBuilder.length()) {
                            int end = spannableBuilder.nextSpanTransition(start, spannableBuilder.length(), URLSpan.class);
                            URLSpan[] urlSpans = spannableBuilder.getSpans(start, end, URLSpan.class);
                            for (int i = 0; i < urlSpans.length; i++) {
                                // 设置文字颜色为蓝色
                                spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5B84D0")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            Log.i("TAG","spans from "+start +" to "+end +": 0");
                            start = end;
                        }
// 设置处理后的文本
                        holder.content.setText(spannableBuilder);
                    }
                }else{
                    holder.content.setText("");
                }
                // Grid items come from the pictures when there is no video thumbnail (getFrist
                // empty). Otherwise a single video tile is built and any pictures are ignored.
                List<ImageGridAdapter.ImageGridDatum> imageGridData=new ArrayList<>();
                int spanCount=0;
                if (TextUtils.isEmpty(datum.getFrist())){
                    if (datum.getPiclist()!=null&&datum.getPiclist().size()>0){
                        holder.imageGrid.setVisibility(View.VISIBLE);
                        for (String url:datum.getPiclist()) {
                            ImageGridAdapter.ImageGridDatum tempData=new ImageGridAdapter.ImageGridDatum();
                            tempData.setSourceType(0);
                            tempData.setShowUrl(url);
                            tempData.setPreviewUrl(url);
                            imageGridData.add(tempData);
                        }
                        // One picture gives 1 column, 2 to 4 give 2 columns, and 5 to 9 give 3.
                        // For example, 6 pictures give 3 columns. More than 9 leaves spanCount at
                        // 0, which falls into the single-column branch below.
                        if (datum.getPiclist().size()<=1){//设置单列
                            spanCount=1;
                        }else if (datum.getPiclist().size()<=4){//设置两列
                            spanCount=2;
                        }else if (datum.getPiclist().size()<=9){//设置三列
                            spanCount=3;
                        }

                    }else{//没有图片
                        holder.imageGrid.setVisibility(View.GONE);
                    }
                }else{
                    // Source type 1 marks a video tile. It shows the thumbnail and previews the
                    // first video URL. With no video list the preview URL is left unset.
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    ImageGridAdapter.ImageGridDatum tempData=new ImageGridAdapter.ImageGridDatum();
                    tempData.setSourceType(1);
                    tempData.setShowUrl(datum.getFrist());//视频的缩略图
                    if (datum.getVideoList()!=null&&datum.getVideoList().size()>0) {
                        tempData.setPreviewUrl(datum.getVideoList().get(0));//视频的url
                    }
                    imageGridData.add(tempData);
                    spanCount=1;
                }
                // A new inner adapter is built on every bind, so the grid never shows the previous
                // row's items.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity,imageGridData);
                // Recycled holders keep their old decoration. Removing it before adding a new one
                // stops the spacing from piling up on each rebind. Removing index 0 is enough
                // because each bind adds exactly one decoration.
                if (holder.imageGrid.getItemDecorationCount() > 0) {
                    holder.imageGrid.removeItemDecorationAt(0); //移除ItemDecoration
                }
                if (spanCount>1){
                    // Overriding generateLayoutParams forces every grid child to MATCH_PARENT
                    // width and WRAP_CONTENT height, whatever the child layout declares, so each
                    // image fills its column.
                    holder.imageGrid.setLayoutManager(new GridLayoutManager(context,spanCount){
                        @Override
                        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    });
                    // Arguments are the column count, a spacing of 10, and true so the outer edges
                    // get spacing as well.
                    holder.imageGrid.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, true));
                }else {
                    holder.imageGrid.setLayoutManager(new GridLayoutManager(context, 1) {
                        @Override
                        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
                            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    });
                    holder.imageGrid.addItemDecoration(new GridSpacingItemDecoration(1, 10, true));
                }
                holder.imageGrid.setAdapter(imageGridAdapter);
                break;
            default:
                // The article excerpt comes from getCwb, not getContent. Images and videos are
                // removed so that only text remains. If nothing readable is left, for example an
                // article made only of pictures, the fallback label is shown instead.
                if (!TextUtils.isEmpty(datum.getCwb())){
                    Document document=Jsoup.parse(datum.getCwb());
                    // getElementsByTag returns a collected list, so removing each element from the
                    // document while looping over that list is allowed.
                    Elements imgElements = document.body().getElementsByTag("img");
                    for (Element imgElement : imgElements) {
                        imgElement.remove();
                    }
                    Elements videoElements = document.body().getElementsByTag("video");
                    for (Element videoElement : videoElements) {
                        videoElement.remove();
                    }
                    if (!TextUtils.isEmpty(document.body().text())) {
                        Spanned spannedContent = null;
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            // When Html calls this handler for an img or video tag, it removes
                            // every ImageSpan in the output built so far, not only the span for
                            // that tag. Legacy mode puts blank lines between blocks.
                            spannedContent = Html.fromHtml(document.body().html(),Html.FROM_HTML_MODE_LEGACY,null,(opening, tag, output, xmlReader)->{
                                Log.d(TAG,tag);
                                if ("img".equals(tag) || "video".equals(tag)){
                                    int len = output.length();
                                    ImageSpan[] images = output.getSpans(0, len, ImageSpan.class);
                                    if (images != null && images.length > 0) {
                                        for (ImageSpan image : images) {
                                            output.removeSpan(image);
                                        }
                                    }
                                }
                            });
                        }else {
                            spannedContent = Html.fromHtml(document.body().html(), null, (opening, tag, output, xmlReader) -> {
                                Log.d(TAG,tag);
                                if ("img".equals(tag) || "video".equals(tag)){
                                    int len = output.length();
                                    ImageSpan[] images = output.getSpans(0, len, ImageSpan.class);
                                    if (images != null && images.length > 0) {
                                        for (ImageSpan image : images) {
                                            output.removeSpan(image);
                                        }
                                    }
                                }
                            });
                        }
                        // The text is set and then read back so that trimTrailingWhitespace can
                        // drop the newlines fromHtml adds after the last block. The second setText
                        // is the one that stays.
                        holder.content.setText(spannedContent);
                        holder.content.setText(trimTrailingWhitespace(holder.content.getText()));
                    }else{
                       holder.content.setText("查看文章详情");
                    }
                } else{
                    holder.content.setText("查看文章详情");
                }
                holder.title.setText(datum.getTitle());
                // The corner radius is 8dp converted to pixels for this device. The four flags
                // choose which corners are rounded. With skipMemoryCache set, each load comes from
                // the disk cache or the network.
                GlideCornerTransform cornerTransform=new GlideCornerTransform(context,new ApkUtil().dp2px(context,8));
                cornerTransform.setNeedCorner(true,true,false,false);
                RequestOptions requestOptions1 = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.img_topic_list_default)
                        .error(R.drawable.img_topic_list_default)
                        .transform(cornerTransform);
                // The cover is the first picture. If that URL contains "video" and a thumbnail
                // exists, the thumbnail is used instead. With no pictures the empty string makes
                // Glide show the default drawable.
                String icon="";
                if (datum.getPiclist()!=null&&datum.getPiclist().size()>0){
                    icon = datum.getPiclist().get(0);
                    if (icon.contains("video") && !TextUtils.isEmpty(datum.getFrist())){
                        icon=datum.getFrist();
                    }
                }
                Glide.with(context).load(icon).apply(requestOptions1).into(holder.imageView);
                break;
        }
        //头像
        showGlide(context, holder.head, datum.getHeadUrl());
        //昵称
        holder.name.setText(datum.getUserName()!=null?datum.getUserName() : "");
        // The action bar holds the like, dislike, comment and share controls. It is shown or
        // hidden for both row types.
        if (isShowAction){
            holder.layoutAction.setVisibility(View.VISIBLE);
        }else{
            holder.layoutAction.setVisibility(View.GONE);
        }
        //时间
        String timeStr = TimeUtils.parseBusinessStrByTopicListPostTime(
                TimeUtils.parseServerTimeForDate(datum.getCreateDate(), "yyyy-MM-dd HH:mm:ss").getTime()
        );
        // The create date is parsed with the pattern yyyy-MM-dd HH:mm:ss and turned into a
        // list-style relative label by TimeUtils.
        holder.time.setText(String.format(Locale.getDefault(), "%s", timeStr));
        //点赞
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is a like. On success the response values are written into datum as well
                // as the views, so a later rebind of this position shows the new counts without
                // any notify call.
                zan(0, datum.getId(), new ZanState() {
                    @Override
                    public void zanSuccess(ZanNum.DataDTO zanNum) {
                        datum.setDznum(zanNum.getDznum());
                        datum.setZan(zanNum.getZan());
                        datum.setCai(zanNum.getCai());
                        // A total of 0 shows the text label instead of a number. zan==1 turns the
                        // like icon red, and cai==1 switches the dislike icon to its gray variant.
                        if (zanNum.getDznum()==0){
                            holder.zanNum.setText("表态");
                        }else{
                            holder.zanNum.setText(String.format(Locale.getDefault(), "%d", zanNum.getDznum()));
                        }
                        if (zanNum.getZan()==1) {
                            holder. zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.red_zan));
                        } else {
                            holder.zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.zan));

                        }
                        if (zanNum.getCai()==1) {
                            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gray_cai));
                        } else {
                            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cai));

                        }
                    }

                });
            }
        });
        //踩
        holder.caiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same update as the like handler. Only the request type differs: 1 for dislike.
                zan(1, datum.getId(), new ZanState() {
                    @Override
                    public void zanSuccess(ZanNum.DataDTO zanNum) {
                        datum.setDznum(zanNum.getDznum());
                        datum.setZan(zanNum.getZan());
                        datum.setCai(zanNum.getCai());
                        if (zanNum.getDznum()==0){
                            holder.zanNum.setText("表态");
                        }else{
                            holder.zanNum.setText(String.format(Locale.getDefault(), "%d", zanNum.getDznum()));
                        }
                        if (zanNum.getZan()==1) {
                            holder. zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.red_zan));
                        } else {
                            holder.zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.zan));

                        }
                        if (zanNum.getCai()==1) {
                            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gray_cai));
                        } else {
                            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cai));
                        }
                    }
                });
            }
        });
        //点赞数
        if (datum.getDznum()==null||datum.getDznum()==0){
            holder.zanNum.setText("表态");
        }else{
            holder.zanNum.setText(String.format(Locale.getDefault(), "%d",datum.getDznum()));
        }
        if (datum.getZan() ==1 ) {
            holder.zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.red_zan));
        } else {
            holder.zanImage.setImageDrawable(context.getResources().getDrawable(R.drawable.zan));
        }
        if (datum.getCai() ==1 ) {
            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gray_cai));
        } else {
            holder.caiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cai));

        }
        //评论数
        if (datum.getPlnum()==null){
            holder.plNum.setText("0");
        }else{
            holder.plNum.setText(String.format(Locale.getDefault(), "%d",datum.getPlnum()));
        }
        //分享
        holder.shareLayout.setOnClickListener(v -> {
            // Sharing runs only after the status check passes. The post's community fields take
            // priority over the adapter-level fallbacks.
            isUserAndSocialIllegal(datum,new UserAndSocialIllegalCallback() {
                @Override
                public void success() {
                    SharePopup.ShareData shareData=new SharePopup.ShareData();
                    shareData.setTzId(datum.getId());
                    shareData.setSqId(TextUtils.isEmpty(datum.getSqId())?sqId:datum.getSqId());
                    shareData.setSqName(TextUtils.isEmpty(datum.getSqName())?sqName:datum.getSqName());
                    shareData.setZsqId(TextUtils.isEmpty(datum.getZsqId())?zsqId:datum.getZsqId());
                    shareData.setZsqName(TextUtils.isEmpty(datum.getZsqName())?zsqName:datum.getZsqName());
                    shareData.setCommentNum(datum.getPlnum());
                    shareData.setUserName(datum.getUserName());
                    // Outside type 3, the share header values come from the
                    // FlutterSharedPreferences file with empty defaults. For type 3 they are
                    // filled in later by getSocialDetail.
                    if (sourceListType!=3) {
                        //从缓存获取分享的一些数据
                        SharedPreferences preferences = context.getSharedPreferences(
                                "FlutterSharedPreferences",
                                Context.MODE_PRIVATE
                        );
                        String gfsq = preferences.getString("str_shared_gfsq", "");
                        String sqHeadUrl = preferences.getString("str_shared_sqhead", "");
                        shareData.setGfsq(gfsq);
                        shareData.setSqHeadUrl(sqHeadUrl);
                    }
                    // Articles use their title. Plain posts use the visible text of their HTML
                    // content, and null content is parsed as an empty string.
                    if (!TextUtils.isEmpty(datum.getTitle())){
                        shareData.setTopicContent(datum.getTitle());
                    }else {
                        Document document = Jsoup.parse(datum.getContent() == null ? "" : datum.getContent());
                        shareData.setTopicContent(document.text());
                    }
                    // The video thumbnail is preferred, then the first picture. With neither, the
                    // cover stays unset.
                    if (!TextUtils.isEmpty(datum.getFrist())){
                        shareData.setTopicCover(datum.getFrist());
                    }else if (datum.getPiclist()!=null&&datum.getPiclist().size()>0){
                        shareData.setTopicCover(datum.getPiclist().get(0));
                    }
                    // At most three emojis are collected. Null entries and empty codes are skipped
                    // and do not count toward the three. Integer.decode accepts decimal, 0x or #
                    // hex, and leading-zero octal. For example, "0x1F600" gives 128512, and
                    // toChars turns that into a two-char surrogate pair. A code that decode cannot
                    // parse throws NumberFormatException, which is not caught here.
                    if (datum.getEmojlist()!=null&&datum.getEmojlist().size()>0){
                        List<String> unicodeList=new ArrayList<>();
                        for (PostDetailBean.DataDTO.EmojiDTO emojiDTO:datum.getEmojlist()) {
                            if (unicodeList.size()>=3){
                                break;
                            }
                            if (emojiDTO!=null&&!TextUtils.isEmpty(emojiDTO.getCode())){
                                String unicodeString = new String(Character.toChars(Integer.decode(emojiDTO.getCode())));
                                unicodeList.add(unicodeString);
                            }
                        }
                        shareData.setEmojis(unicodeList);
                    }
                    // sqId and zsqId are taken from shareData, so the fallbacks have already been
                    // applied.
                    Map<String,Object> map=new HashMap<>();
                    map.put("sqId",shareData.getSqId());
                    map.put("userId",userId);
                    map.put("tzId",shareData.getTzId());
                    map.put("zsqId",shareData.getZsqId());
                    // The type is taken from the post captured at bind time, using the same
                    // title rule as getItemViewType.
                    if (TextUtils.isEmpty(datum.getTitle())){
                        map.put("type","0");
                    }else{
                        map.put("type","1");
                    }
                    // The response is parsed with fastjson. Only code 200 with a non-empty
                    // shareUrl goes on. Any other code shows the server's msg as a toast.
                    // Exceptions during parsing, such as a missing code field, are caught and only
                    // printed.
                    HttpUtil.getDataFromNet(Model.getShareUrlForTopicUrl(), false, "", false, false, map, new Callback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Log.d(TAG,"onSuccess: "+data);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                if (jsonObject != null) {
                                    if (jsonObject.getInteger("code") == 200) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        if (dataObj != null) {
                                            String shareUrl = dataObj.getString("shareUrl");
                                            if (!TextUtils.isEmpty(shareUrl)){
                                                shareData.setUrl(shareUrl);
                                                // For type 3 the popup waits for getSocialDetail,
                                                // which opens it only after the community details
                                                // arrive.
                                                if (sourceListType==3){
                                                    getSocialDetail(shareData.getSqId(),shareData);
                                                }else {
                                                    new XPopup.Builder(context)
                                                            .asCustom(new SharePopup(activity, shareData))
                                                            .show();
                                                }
                                            }
                                        }
                                    }else{
                                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        });
        // Types 2 and 3 set their own label. Any other value except 1 shows the row without
        // changing the label text.
        if (sourceListType!=1){//显示来源
            holder.llFrom.setVisibility(View.VISIBLE);
            if (sourceListType==2){
                holder.tvFromLabel.setText("来自");
            }else if (sourceListType==3){
                holder.tvFromLabel.setText("发表于");
            }
            holder.tvFromName.setText(datum.getZsqName());
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and the
            // framework requires this flag to start an activity from a non-Activity context.
            holder.llFrom.setOnClickListener(v -> {
                isUserAndSocialIllegal(datum,new UserAndSocialIllegalCallback() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(context, SubCommonActivity.class);
                        intent.putExtra("zsq_iiid", datum.getZsqId());
                        intent.putExtra("title", datum.getZsqName());
                        SharedPreferences myPreferences=context.getSharedPreferences("FlutterSharedPreferences",Context.MODE_PRIVATE);
                        String gfsq = myPreferences.getString("str_shared_gfsq", "");
                        intent.putExtra("gfsq", gfsq);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            });
        }else{
            holder.llFrom.setVisibility(View.GONE);
        }
    }
    /**
     * Adds the community's gfsq and head image to shareData and then shows the share popup. The
     * URL is the base URL followed by sqId/userId. The popup opens only for code 200 with non-null
     * data. Any other answer, and any network failure, shows nothing.
     */
    private void getSocialDetail(String sqId,SharePopup.ShareData shareData){
        HttpUtil.getDataFromNet(Model.getPostSocialInfoUrl() + sqId+"/"+userId, true, "", false, false, new HashMap<>(), new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: " + data);
                Gson gson = new Gson();
                SqNickAndHeadBean bean = gson.fromJson(data, SqNickAndHeadBean.class);
                SqNickAndHeadBean.DataDTO dataDTO = bean.getData();
                if (bean.getCode() == 200 && dataDTO != null) {
                    shareData.setGfsq(dataDTO.getGfsq());
                    shareData.setSqHeadUrl(dataDTO.getHeadurl());
                    new XPopup.Builder(context)
                            .asCustom(new SharePopup(activity,shareData))
                            .show();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Shared by both layouts. findViewById returns null for ids missing from the inflated layout,
     * so type-specific fields such as imageGrid or title are null in the other layout. Both
     * layouts must contain every id used in the common part of onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        LinearLayout layoutAction;//操作那一栏的布局
        LinearLayout zanLayout;
        LinearLayout caiLayout;
        TextView plNum;
        TextView zanNum;
        LinearLayout chatLayout;//外链悬浮签
        LinearLayout shareLayout;
        RecyclerView imageGrid;//图片列表
        ImageView head;//头像
        TextView name;//昵称
        TextView content;//内容
        TextView time;//时间
        ImageView zanImage;
        ImageView caiImage;
        LinearLayout llFrom;//来源
        TextView tvFromLabel;//来自那个子社区
        TextView tvFromName;//来自那个子社区名

        //文章
        TextView title;
        ImageView imageView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout=itemView.findViewById(R.id.layout);
            layoutAction=itemView.findViewById(R.id.layout_b);
            zanLayout=itemView.findViewById(R.id.layout_zan);
            caiLayout=itemView.findViewById(R.id.layout_cai);
            plNum=itemView.findViewById(R.id.pl_num);
            zanNum=itemView.findViewById(R.id.text_zan);
            chatLayout=itemView.findViewById(R.id.layout_chat);
            shareLayout=itemView.findViewById(R.id.layout_share);
            imageGrid=itemView.findViewById(R.id.image_grid);
            // Only the post layout has the grid. Each holder gets its own recycled-view pool and a
            // large view cache, and the grid does not scroll on its own inside the outer list.
            if (imageGrid != null) {
                imageGrid.setHasFixedSize(true); // 负责锁定imageGrid高度固定，有利于提高性能
                imageGrid.setNestedScrollingEnabled(false); //负责禁止滑动（为recycleview 和 scrollview同时存在时处理滑动事件的冲突）
                imageGrid.setItemViewCacheSize(600);
                RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
                imageGrid.setRecycledViewPool(recycledViewPool);
                imageGrid.setNestedScrollingEnabled(false);
            }
            head=itemView.findViewById(R.id.item_post_head);
            name=itemView.findViewById(R.id.item_post_name);
            content=itemView.findViewById(R.id.item_post_content);
            time=itemView.findViewById(R.id.item_post_time);
            zanImage=itemView.findViewById(R.id.image_zan);
            caiImage=itemView.findViewById(R.id.image_cai);

            title=itemView.findViewById(R.id.item_title);
            imageView=itemView.findViewById(R.id.item_image);
            llFrom=itemView.findViewById(R.id.ll_from);
            tvFromName=itemView.findViewById(R.id.tv_from_name);
            tvFromLabel=itemView.findViewById(R.id.tv_from_label);
        }
    }

    /**
     * Parameter e is 0 for a like and 1 for a dislike. Only code 200 is handled; other codes do
     * nothing. A missing code makes getInt throw a JSONException, which is caught and printed.
     * Status is compared as a string here. "1" opens the dialog saying the sub-community cannot be
     * viewed for now, and "2" opens the one saying it does not exist. Any other status passes the
     * new counts to zanState.
     */
    private void zan(int e,String tzId,ZanState zanState){
        Map<String,Object> map=new HashMap<>();
        map.put("authorId",userId);
        map.put("e",e);
        map.put("tzid",tzId);
        HttpUtil.getDataFromNet(Model.getZanCaiUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("zan1111", "onSuccess: " + data);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    if (jsonObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        ZanNum zanNum = gson.fromJson(data, ZanNum.class);
                        ZanNum.DataDTO dataDTO = zanNum.getData();
                        if (dataDTO == null) {
                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("1".equals(dataDTO.getStatus())) {
                            CustomDialogPopup customDialogPopup = new CustomDialogPopup(activity, "该子社区暂时不支持查看，去其他地方逛逛吧", "确定", "", () -> {
                            });
                            new XPopup.Builder(activity).asCustom(customDialogPopup).show();
                        }else if ("2".equals(dataDTO.getStatus())) {
                            CustomDialogPopup customDialogPopup = new CustomDialogPopup(activity, "子社区不存在哦~", "确定", "", () -> {
                            });
                            new XPopup.Builder(activity).asCustom(customDialogPopup).show();
                        } else {
                            zanState.zanSuccess(dataDTO);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * onClick receives the post id only after the status check passes.
     */
    public interface ItemClick{
        void onClick(String id);
        void chat();
    }

    /**
     * Called with the new total and this user's like and dislike flags when the response status is
     * neither "1" nor "2".
     */
    public interface ZanState{
        void zanSuccess(ZanNum.DataDTO zanNum);
    }

    /**
     * 去除字符串尾部空白信息
     * @param text
     * @return Character Sequence without trailing whitespace.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence text) {
        // For example, "abc \n" has length 5. i moves past '\n' at 4 and ' ' at 3, then stops on
        // 'c' at 2, so subSequence(0, 3) returns "abc". An all-whitespace text ends with i = -1
        // and returns an empty sequence.
        if (text == null) {
            return "";
        }
        int i = text.length();
        while (--i >= 0 && Character.isWhitespace(text.charAt(i)));
        return text.subSequence(0, i + 1);
    }
    /**
     * Asks the server whether the post's sub-community and user may be opened, and runs callback
     * only for status 0. optInt defaults to 0, so a data object with no status field counts as
     * normal. Status 1 and 2 show dialogs. Other statuses, a missing data object, a non-200 code
     * or a null body do nothing. A network failure shows a toast, so the guarded action never runs
     * on any failure.
     */
    private void isUserAndSocialIllegal(SubPostBean.DataDTO datum,UserAndSocialIllegalCallback callback){
        Map<String, Object> map=new HashMap<>();
        map.put("hunt","");//线索hunt
        map.put("keep","");//保持keep
        map.put("sqJoinMethod","");
        map.put("zsqid",datum.getZsqId());//子社区iiid
        if (!TextUtils.isEmpty(datum.getSqId())) {
            map.put("sqid", datum.getSqId());//社区ID
        }else{
            map.put("sqid", sqId);
        }
        map.put("userId",userId);//用户id
        HttpUtil.getDataFromNet(Model.getUserAndSocialIllegal(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                        if (jsonObject.optInt("code") == 200) {
                            org.json.JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (dataObj==null){
                                return;
                            }
                            int status = dataObj.optInt("status", 0);//0:正常{可以进入子社区}，1:子社区不存在{要显示这个内容“子社区不存在哦~”}，2:子社区异常{要显示这个内容“该子社区暂时不支持查看，去其他地方逛逛吧”}
                            if (status==0){
                                callback.success();
                            }else if (status==1){
                                CustomDialogPopup customDialogPopup = new CustomDialogPopup(activity,"子社区不存在哦~","确定","", () -> {
                                });
                                new XPopup.Builder(activity).asCustom(customDialogPopup).show();
                            }else if (status==2){
                                CustomDialogPopup customDialogPopup = new CustomDialogPopup(activity,"该子社区暂时不支持查看，去其他地方逛逛吧","确定","", () -> {
                                });
                                new XPopup.Builder(activity).asCustom(customDialogPopup).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Invoked with no arguments, only after the status check returns 0.
     */
    public interface UserAndSocialIllegalCallback{
        void success();
    }
}
