/*
 * Bottom sheet of actions for one comment: copy, reply, delete and report. Each constructor stores
 * one bean, either a top-level FirstLevelBean or a SecondLevelBean reply. onCreate chooses the
 * visible rows and routes each tap to the matching PLPopupItemClickListener method after
 * dismissing. The canDelete flag only controls whether the delete row is shown.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.FirstLevelBean;
import com.example.yyt_community_plugin.activity.square.comment.SecondLevelBean;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 帖子评论相关弹窗
 */
public class PLPopup extends BottomPopupView {

    private final Context context;
    private final PLPopupItemClickListener listener;
    /**
     * Each constructor sets only one of firstLevelBean and secondLevelBean, and the other stays
     * null. The handlers below test firstLevelBean first.
     */
    private FirstLevelBean firstLevelBean;
    private boolean canDelete;
    private SecondLevelBean secondLevelBean;

    public PLPopup(Context context,boolean canDelete, FirstLevelBean firstLevelBean, PLPopupItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.firstLevelBean=firstLevelBean;
        this.canDelete = canDelete;

    }

    public PLPopup(Context context,boolean canDelete, SecondLevelBean secondLevelBean, PLPopupItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.secondLevelBean=secondLevelBean;
        this.canDelete = canDelete;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_post;
    }
    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout ll_copy = findViewById(R.id.ll_copy);
        LinearLayout ll_reply = findViewById(R.id.ll_reply);
        LinearLayout ll_delete = findViewById(R.id.ll_delete);
        LinearLayout ll_warning = findViewById(R.id.ll_warning);
        // The reply row is hidden when the popup was built for a SecondLevelBean, so replies
        // cannot be answered from here.
        if (secondLevelBean != null) {
            ll_reply.setVisibility(View.GONE);
        } else {
            ll_reply.setVisibility(View.VISIBLE);
        }
        if (canDelete) {
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_delete.setVisibility(View.GONE);
        }
        // Every handler dismisses first. Copy puts the content of whichever bean is set on the
        // clipboard as plain text, then reports success to the listener even when no bean was set.
        ll_copy.setOnClickListener(v -> {
            dismiss();
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (firstLevelBean != null) {
                ClipData clipData = ClipData.newPlainText("label", firstLevelBean.getContent());
                cm.setPrimaryClip(clipData);
            } else if (secondLevelBean != null) {
                ClipData clipData = ClipData.newPlainText("label", secondLevelBean.getContent());
                cm.setPrimaryClip(clipData);
            }
            if (listener != null) {
                listener.onCopySuccess();
            }
        });
        // Reply fires only for a top-level comment; with a reply bean the row is hidden anyway.
        ll_reply.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (firstLevelBean != null) {
                    listener.onReply(firstLevelBean);
                }
            }
        });
        // Delete is routed by bean type: a top-level comment goes to onDeleteComment, and a reply
        // goes to onDeleteReply.
        ll_delete.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (firstLevelBean != null) {
                    listener.onDeleteComment(firstLevelBean);
                } else if (secondLevelBean != null) {
                    listener.onDeleteReply(secondLevelBean);
                }
            }
        });

        // Report passes only the id of the selected comment or reply, so the listener is not told
        // which level it came from.
        ll_warning.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (firstLevelBean != null) {
                    listener.onWarning(firstLevelBean.getId());
                } else if (secondLevelBean != null) {
                    listener.onWarning(secondLevelBean.getId());
                }
            }
        });
    }

    /**
     * Callbacks to the screen that opened the popup; each handler skips the call when the listener
     * is null.
     */
    public interface PLPopupItemClickListener{
        //复制文本
        void onCopySuccess();
        //回复文本
        void onReply(FirstLevelBean firstLevelBean);
        //举报
        void onWarning(String id);
        //删除评论
        void onDeleteComment(FirstLevelBean firstLevelBean);
        //删除子级评论
        void onDeleteReply(SecondLevelBean secondLevelBean);
    }
}
