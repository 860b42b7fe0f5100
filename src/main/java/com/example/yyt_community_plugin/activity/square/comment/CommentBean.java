/*
 * An abstract base for comment and reply beans to extend. Its fields have plain getters and
 * setters with no checks; the ints default to 0 and the strings to null.
 */
package com.example.yyt_community_plugin.activity.square.comment;

/** What a comment and a reply both carry: author, text, time, like state and list position. */
public abstract class CommentBean {
    private String id;
    private String userId;
    private String userName;
    private String headImg;
    private String content;
    private String imageUrl;
    private String createTime;
    private int isLike;
    /**
     * Also exposed as likeCount: getLikeCount and setLikeCount read and write this same field, so
     * both names always agree.
     */
    private int likeNum;
    /**
     * Stored as given; nothing here keeps it in step with the item's actual place in a list.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reads the same likeNum field as getLikeNum.
     */
    public int getLikeCount() {
        return likeNum;
    }

    /**
     * Writes likeNum, so, for example, setLikeCount(5) makes getLikeNum() return 5.
     */
    public void setLikeCount(int likeCount) {
        this.likeNum = likeCount;
    }
}
