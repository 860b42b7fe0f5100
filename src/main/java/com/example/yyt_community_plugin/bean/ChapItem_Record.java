/*
 * Holds a sub-community record: id, name, description, date, counts, remark, view and speak
 * settings, and sort order, all kept as Strings that are never validated.
 */
package com.example.yyt_community_plugin.bean;

public class ChapItem_Record {
    private String zsqid;
    private String sqname;
    private String mrms;//描述
    private String createDate;//日期
    /**
     * A count kept as text, like the unread counts below; parse it before arithmetic, and expect
     * null when it was never set.
     */
    private String count;//数量

    public String getUnReadcount() {
        return unReadcount;
    }

    public void setUnReadcount(String unReadcount) {
        this.unReadcount = unReadcount;
    }

    public String getAtunReadcount() {
        return atunReadcount;
    }

    public void setAtunReadcount(String atunReadcount) {
        this.atunReadcount = atunReadcount;
    }

    /**
     * unReadcount, atunReadcount and zsqTz are public while the rest are private, so callers can
     * read or assign them directly as well as through their accessors; both routes reach the same
     * field.
     */
    public String unReadcount;
    public String atunReadcount;
    public String getZsqTz() {
        return zsqTz;
    }

    public void setZsqTz(String zsqTz) {
        this.zsqTz = zsqTz;
    }

    public String zsqTz;//子社区
    private String remark;//备注
    private String see;//浏览
    private String speak;//发言
    /**
     * A String, so sorting records by it compares text, and "10" comes before "9" unless callers
     * parse it first.
     */
    private String zsqSort;//子社区排序

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getSpeak() {
        return speak;
    }

    public void setSpeak(String speak) {
        this.speak = speak;
    }

    public String getZsqSort() {
        return zsqSort;
    }

    public void setZsqSort(String zsqSort) {
        this.zsqSort = zsqSort;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMrms() {
        return mrms;
    }

    public void setMrms(String mrms) {
        this.mrms = mrms;
    }

    public String getSqname() {
        return sqname;
    }

    public void setSqname(String sqname) {
        this.sqname = sqname;
    }


    public String getZsqid() {
        return zsqid;
    }

    public void setZsqid(String zsqid) {
        this.zsqid = zsqid;
    }
}
