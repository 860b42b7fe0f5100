/*
 * Models each row as a single mutable object whose public folded, isGroup and children fields sit
 * beside ordinary getters and setters for the string fields. A group's rows live in its children
 * list, and isChild simply negates isGroup, so the flag, not the list's contents, decides a row's
 * kind.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a community's folder list: a group (isGroup, folded, children) or a sub-community.
 * Rows compare by identity, so removing a group's children leaves equal-looking rows elsewhere.
 */
public class Directory implements Serializable {

    public boolean folded;
    public boolean isGroup;
    /**
     * Starts as an empty ArrayList so a new group can be appended to at once; getChildren returns
     * this same list, so changes through it change the row, and setChildren may replace it with
     * null.
     */
    public List<Directory> children = new ArrayList<>();
    private String id;
    private String name;
    private String sqid;
    private String fzid;
    private String zsqid;
    private String mrms;
    private String remark;
    private String createDate;
    private String zsqTz;
    private String unReadcount;
    private String atunReadcount;

    /**
     * The only constructor needs the id; every other string starts null and folded and isGroup
     * start false, so a new row counts as an unfolded child until isGroup is set.
     */
    public Directory(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getFzid() {
        return fzid;
    }

    public void setFzid(String fzid) {
        this.fzid = fzid;
    }

    public String getZsqid() {
        return zsqid;
    }

    public void setZsqid(String zsqid) {
        this.zsqid = zsqid;
    }

    public String getMrms() {
        return mrms;
    }

    public void setMrms(String mrms) {
        this.mrms = mrms;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getZsqTz() {
        return zsqTz;
    }

    public void setZsqTz(String zsqTz) {
        this.zsqTz = zsqTz;
    }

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

    public List<Directory> getChildren() {
        return children;
    }

    public void setChildren(List<Directory> children) {
        this.children = children;
    }

    /**
     * A row with isGroup true returns false here even when its children list is empty.
     */
    public boolean isChild() {
        return !isGroup;
    }
}
