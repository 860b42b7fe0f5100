/*
 * Holds a community's summary: id, name, avatar URL, remark, join method, user name and post
 * count, plus two more values kept under the names gfSq and black. Each is a String with a plain
 * getter and setter and no validation, so unset fields read as null.
 */
package com.example.yyt_community_plugin.bean;

public class ChapItemFromShareItemVO {

    private String sqid;
    private String gfSq;
    private String sqName;
    private String headUrl;
    private String remark;
    private String black;
    private String sqJoinMethod;
    private String userName;
    /**
     * The total post count is text; callers parse it before doing arithmetic, and Integer.parseInt
     * throws on null or on a value that is not a number.
     */
    private String postCount;	//	总帖子数量

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getGfSq() {
        return gfSq;
    }

    public void setGfSq(String gfSq) {
        this.gfSq = gfSq;
    }

    public String getSqName() {
        return sqName;
    }

    public void setSqName(String sqName) {
        this.sqName = sqName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBlack() {
        return black;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    public String getSqJoinMethod() {
        return sqJoinMethod;
    }

    public void setSqJoinMethod(String sqJoinMethod) {
        this.sqJoinMethod = sqJoinMethod;
    }
}
