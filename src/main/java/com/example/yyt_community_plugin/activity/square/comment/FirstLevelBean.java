/*
 * Holds a top-level comment's reply count and its loaded replies, on top of the fields that
 * CommentBean carries.
 */
package com.example.yyt_community_plugin.activity.square.comment;

import java.util.List;

/** A comment on a post, with the first of its replies and their total. */
public class FirstLevelBean extends CommentBean {
    /**
     * This is the reply count as sent with the comment. It may be larger than the size of
     * secondLevelBeans, and that difference is what lets VerticalCommentLayout add its "more" row.
     */
    private int totalCount;
    private List<SecondLevelBean> secondLevelBeans;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
    }
}
