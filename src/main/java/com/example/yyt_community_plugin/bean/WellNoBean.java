/*
 * Serves as a MultiItemEntity item whose type is set by setItemType and read back by getItemType.
 * It also holds group and community strings, all with setters. Its selection flag starts true, so
 * a new instance counts as selected until setCheck(false) is called.
 */
package com.example.yyt_community_plugin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 公告关注信息bean类
 */
public class WellNoBean implements MultiItemEntity {


    private Long fzid;
    private String name;
    /**
     * sort is Object while zsqSort is String. They are separate fields, so setting one leaves the
     * other unchanged.
     */
    private Object sort;
    private String zsqid;

    private String sqname;
    private String remarke;
    private String zsqSort;//帖子排序
    private String headurl;//社区头像
    /**
     * Defaults to 0. setItemType accepts any int without checking, so whatever value a caller sets
     * is returned unchanged by getItemType.
     */
    private int itemType = 0;
    /**
     * Initialised to true, unlike the false default of a plain boolean field, so callers wanting a
     * deselected item must clear it explicitly.
     */
    private boolean isCheck = true;//是否选中
    private String zsqTz;
    public String getRemarke() {
        return remarke;
    }

    public void setRemarke(String remarke) {
        this.remarke = remarke;
    }

    public Long getFzid() {
        return fzid;
    }

    public void setFzid(Long fzid) {
        this.fzid = fzid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getSort() {
        return sort;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public String getZsqid() {
        return zsqid;
    }

    public void setZsqid(String zsqid) {
        this.zsqid = zsqid;
    }

    public String getSqname() {
        return sqname;
    }

    public void setSqname(String sqname) {
        this.sqname = sqname;
    }

    public String getZsqSort() {
        return zsqSort;
    }

    public void setZsqSort(String zsqSort) {
        this.zsqSort = zsqSort;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getZsqTz() {
        return zsqTz;
    }

    public void setZsqTz(String zsqTz) {
        this.zsqTz = zsqTz;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
