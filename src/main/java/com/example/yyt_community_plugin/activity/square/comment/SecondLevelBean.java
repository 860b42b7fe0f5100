/*
 * Adds to CommentBean an int reply flag and the reply's index within its parent comment's reply
 * list, with both values kept exactly as set.
 */
package com.example.yyt_community_plugin.activity.square.comment;

/** A reply to a comment; position is its comment's, childPosition its place among the replies. */
public class SecondLevelBean extends CommentBean {
    private int isReply;
    private int childPosition;

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
