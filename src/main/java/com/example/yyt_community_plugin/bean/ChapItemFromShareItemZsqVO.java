/*
 * Holds one sub-community's id, name and two counts, all as Strings with plain getters and
 * setters; unset values read as null, and the counts must be parsed before use.
 */
package com.example.yyt_community_plugin.bean;

public class ChapItemFromShareItemZsqVO {

    private String zsqId;
    private String zsqName;
    private String seeStatus;	//  公告消息数量
    private String tzCount;	//	帖子消息数量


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

    public String getTzCount() {
        return tzCount;
    }

    public void setTzCount(String tzCount) {
        this.tzCount = tzCount;
    }

    public String getSeeStatus() {
        return seeStatus;
    }

    public void setSeeStatus(String seeStatus) {
        this.seeStatus = seeStatus;
    }
}
