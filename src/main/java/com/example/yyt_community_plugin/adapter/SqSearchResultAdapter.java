/*
 * Binds post search results to rows and colors every case-insensitive match of the search keyword
 * red, in both the title and the body text. When a post has no title, the trimmed plain text is
 * used as the title. The thumbnail view is shown only when a first-image URL exists. The keyword
 * is fixed when the adapter is built and is used for every row through matcherSearchTitle.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.bean.SqSearchResultBean;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqSearchResultAdapter extends BaseQuickAdapter<SqSearchResultBean.DataDTO, BaseViewHolder> {
    private Context context;
    /**
     * Fixed for the life of the adapter and must not be null, because matcherSearchTitle
     * lowercases it.
     */
    private String keyWord;

    public SqSearchResultAdapter(Context context, int layoutResId, List<SqSearchResultBean.DataDTO> data, String keyWord) {
        super(layoutResId, data);
        this.context = context;
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, SqSearchResultBean.DataDTO item) {

        // Title choice, in order: the title if it is non-empty, else the trimmed plain text, else
        // an empty string. A post with body text only therefore shows that body in both the title
        // and the content views.
        if (!TextUtils.isEmpty(item.getTitle())){
            String title = item.getTitle();
            helper.setText(R.id.title, matcherSearchTitle(title, keyWord));
        }else if (!TextUtils.isEmpty(item.getPlain())){
            String title = item.getPlain();
            helper.setText(R.id.title,matcherSearchTitle(title.trim(), keyWord));
        }else {
            helper.setText(R.id.title, "");
        }
        if (!TextUtils.isEmpty(item.getPlain())){
            String content = item.getPlain();
            helper.setText(R.id.content, matcherSearchTitle(content.trim(), keyWord));
        }else {
            helper.setText(R.id.content, "");
        }

        helper.setText(R.id.identity, item.getUserName());
        helper.setText(R.id.date, TimeUtils.parseServerTime(item.getCreateDate(), "yyyy-MM-dd"));
        // The counts are turned into strings with "" because setText with a bare int would be read
        // as a string resource id.
        helper.setText(R.id.tv_zan_num, "" + item.getDznum());
        helper.setText(R.id.tv_comment_num, "" + item.getPlnum());
        // A non-empty first-image URL makes the pic view visible and loads into it. Otherwise
        // setGone with false removes the view from the layout, so the row shrinks.
        if (!TextUtils.isEmpty(item.getFrist())) {
            helper.setVisible(R.id.pic, true);
            ImageView imageView = (ImageView) helper.getView(R.id.pic);
            showGlide(context, imageView, item.getFrist());
        } else {
            helper.setGone(R.id.pic, false);
        }

    }

    /**
     * Rounds all four corners by 8 dp with no center crop, so the image keeps the scaling set on
     * the ImageView.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        GlideCornerTransform transform = new com.example.yyt_community_plugin.transform.GlideCornerTransform(mContext, AppUtil.dp2px(mContext, 8));
        transform.setNeedCorner(true, true, true, true);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)     //加载成功之前占位图
                .error(R.mipmap.heimingdan_icon)       //加载错误之后的错误图
                .transform(transform);     //设置圆角

        Glide.with(mContext)
                .load(image) //指定图片的URL地址/uri/
                .apply(options) //应用属性选项
                .into(imageView);
    }
    /**
     * Matches on lowercased copies of both strings and quotes the keyword so characters such as
     * '.' or '*' match literally. The match offsets are then applied to a span over the original,
     * un-lowercased text. Example: text "Hello hello" with keyword "HELLO" colors offsets 0–5 and
     * 6–11.
     */
    public static SpannableString matcherSearchTitle(String string, String tvKeyword) {
        String str = string.toLowerCase();//忽略大小写
        Pattern pattern = Pattern.compile(Pattern.quote(tvKeyword.toLowerCase()));//匹配某个字符
        Matcher matcher = pattern.matcher(str);
        SpannableString s = new SpannableString(string);
        while (matcher.find()) {//查找所有
            int start = matcher.start();//相对于第一个字符的位置
            int end = matcher.end();//最后匹配到的字符索引+1
            // A new span is created for each match because the same span object can be attached to
            // a Spannable only once, and setting it again would just move it.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF2242"));
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
