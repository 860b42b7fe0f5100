/*
 * Binds each first-level comment row: avatar, name, text, floor and time, like state, sofa and
 * topic-author labels, an optional image, and nested replies in a VerticalCommentLayout. Likes and
 * long presses go to the listener set through setOnCommentListener. A like flips the bean's state
 * locally before the listener is called, and the count is redrawn when the listener invokes the
 * supplied callback. Reply clicks go to the CommentItemClickListener passed to the constructor.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.ImagePreviewActivity;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;

import java.util.Locale;

public class CommentDialogSingleAdapter extends BaseQuickAdapter<FirstLevelBean, BaseViewHolder> {

    /**
     * May be null; like taps and long presses then do nothing.
     */
    private CommentDialogSingleAdapterListener listener;
    private VerticalCommentLayout.CommentItemClickListener mItemClickListener;
    /**
     * Compared with each comment's userId to show the topic-author label.
     */
    private String topicUserId;


    public void setOnCommentListener(CommentDialogSingleAdapterListener listener) {
        this.listener = listener;
    }

    // 支持主贴标示.
    public CommentDialogSingleAdapter(VerticalCommentLayout.CommentItemClickListener mItemClickListener, String topicUserId) {
        super(R.layout.item_comment_new);
        this.mItemClickListener = mItemClickListener;
        this.topicUserId = topicUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstLevelBean content) {
        //一级评论
        ImageView iv_like = helper.getView(R.id.iv_like);
        TextView tv_like = helper.getView(R.id.tv_like);
        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView iv_comment_image = helper.getView(R.id.iv_comment_image);
        TextView topicUserLabel = helper.getView(R.id.tv_user_label_Landlord);
        TextView sofaUserLabel = helper.getView(R.id.tv_user_label_sofa);

        // The avatar is circle-cropped; skipMemoryCache makes each bind reload from the disk
        // cache.
        RequestOptions headImgoptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .circleCrop();
        Glide.with(mContext).load(content.getHeadImg()).apply(headImgoptions).into(iv_head);

        // 喜欢图标处理
        if(content.getIsLike() == 0) {
            iv_like.setImageResource(R.drawable.zan);
        } else {
            iv_like.setImageResource(R.drawable.red_zan);
        }

        // The bean's isLike is flipped before onLike, so the status passed is the new state (0 to
        // 1 means a like). The icon changes at once, but the count text only changes in the
        // callback.
        iv_like.setOnClickListener(v -> {
            if (null != listener) {
                content.setIsLike(content.getIsLike() == 0 ? 1 : 0);
                listener.onLike(content.getId(), content.getIsLike(), new CommentDialogSingleAdapterCallback() {
                    @Override
                    public void onLikeCallback(int likeNum) {
                        if(content.getIsLike() == 0) {
                            tv_like.setTextColor(mContext.getResources().getColor(R.color.black_21));
                        } else {
                            tv_like.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        }
                        tv_like.setText("" + likeNum);

                        if(likeNum == 0) {
                            tv_like.setVisibility(View.INVISIBLE);
                        } else {
                            tv_like.setVisibility(View.VISIBLE);
                        }
                    }
                });

                if(content.getIsLike() == 0) {
                    iv_like.setImageResource(R.drawable.zan);
                } else {
                    iv_like.setImageResource(R.drawable.red_zan);
                }
            }
        });

        // 点赞
        if(content.getIsLike() == 0) {
            tv_like.setTextColor(mContext.getResources().getColor(R.color.black_21));
        } else {
            tv_like.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }
        // Concatenating with "" makes setText take a string; setText with a plain int would treat
        // it as a resource id.
        tv_like.setText("" + content.getLikeNum());
        if(content.getLikeNum() == 0) {
            tv_like.setVisibility(View.INVISIBLE);
        } else {
            tv_like.setVisibility(View.VISIBLE);
        }

        // The floor shown is position + 2, so position 0 shows floor 2.
        tv_time.setText(String.format(Locale.getDefault(), "%d楼 %s", content.getPosition() + 2, content.getCreateTime()));
        tv_content.setText(content.getContent());
        tv_user_name.setText(content.getUserName());

        //处理是否为沙发用户
        if (content.getPosition() == 0) {
            sofaUserLabel.setVisibility(View.VISIBLE);
        } else {
            sofaUserLabel.setVisibility(View.GONE);
        }

        //处理是否为楼主
        if (content.getUserId().equals(topicUserId)) {
            topicUserLabel.setVisibility(View.VISIBLE);
        } else {
            topicUserLabel.setVisibility(View.GONE);
        }

        //处理长按菜单
        helper.getView(R.id.rl_group).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != listener) {
                    listener.onMenu(content);
                    return true;
                }
                return false;
            }
        });

        if (!TextUtils.isEmpty(content.getImageUrl())) {
            iv_comment_image.setVisibility(View.VISIBLE);

            // All four corners of the comment image are rounded with radius 8.
            GlideCornerTransform commentImagetransformation = new GlideCornerTransform(mContext, 8.0f);
            commentImagetransformation.setNeedCorner(true, true, true, true);

            RequestOptions commentImageOptions = new RequestOptions()
                    .placeholder(R.mipmap.heimingdan_icon)
                    .error(R.mipmap.heimingdan_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .transform(commentImagetransformation);
            Glide.with(mContext).load(content.getImageUrl()).apply(commentImageOptions).into(iv_comment_image);

            // Opens the full image in ImagePreviewActivity, passing the comment's image URL.
            iv_comment_image.setOnClickListener(v -> {
                Intent intent=new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.PARAM_IMAGE_URL,content.getImageUrl());
                mContext.startActivity(intent);
            });
        } else {
            iv_comment_image.setVisibility(View.GONE);
        }

        // Replies are bound when the list is non-null; otherwise the reply layout is hidden so a
        // recycled row does not keep the previous comment's replies.
        if (null != content.getSecondLevelBeans()) {
            //二级评论
            VerticalCommentLayout verticalCommentLayout = helper.getView(R.id.verticalCommentLayout);
            verticalCommentLayout.setVisibility(View.VISIBLE);
            // Passing the list's own size as the limit makes addCommentsWithLimit show every
            // loaded reply, while setTotalCount gives the layout the full reply count.
            int currentCount = content.getSecondLevelBeans().size();
            verticalCommentLayout.setTotalCount(content.getTotalCount());
            // The row's adapter position lets the reply click listener tell which comment was
            // tapped.
            verticalCommentLayout.setPosition(helper.getAdapterPosition());
            verticalCommentLayout.setOnCommentItemClickListener(mItemClickListener);
            helper.getAdapterPosition();
            verticalCommentLayout.addCommentsWithLimit(content.getSecondLevelBeans(), currentCount, false);

        } else {
            helper.getView(R.id.verticalCommentLayout).setVisibility(View.GONE);
        }

    }

    /**
     * onLike receives the comment id, the new like state and a callback to report the updated
     * count; onMenu receives the long-pressed comment.
     */
    public interface CommentDialogSingleAdapterListener {
        void onLike(String id, int status, CommentDialogSingleAdapterCallback callback);

        void onMenu(FirstLevelBean firstLevelBean);
    }

    public interface CommentDialogSingleAdapterCallback {
        /**
         * The adapter treats this value as the new like count, not a like state.
         */
        void onLikeCallback(int status);
    }
}
