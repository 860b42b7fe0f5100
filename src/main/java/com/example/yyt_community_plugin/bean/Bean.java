/*
 * One class serves both as a list row and as the reply envelope that holds a list of rows.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-community or group row of the management lists (isGroup marks a group, zsqlist its
 * members), also the fastjson model of replies whose data is a list of such rows.
 */
public class Bean implements Serializable {

    /**
     * Row fields are public and read directly by the activities, besides the getters below.
     */
    public String name;
    public String zsqid;
    public String fzid;
    public String remark;
    /**
     * count, see and speak are all kept as strings.
     */
    public String count;
    public String see;
    public String speak;
    /**
     * Defaults to false, so rows built without setting it count as sub-communities.
     */
    public boolean isGroup;
    /**
     * Same type as the row, so a group nests its sub-community rows one level down.
     */
    private List<Bean> zsqlist;
    /**
     * code and data belong to the envelope use, and rows built in code leave them null.
     */
    private String code;
    private List<Bean> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZsqid() {
        return zsqid;
    }

    public void setZsqid(String zsqid) {
        this.zsqid = zsqid;
    }

    public String getFzid() {
        return fzid;
    }

    public void setFzid(String fzid) {
        this.fzid = fzid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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

    public List<Bean> getZsqlist() {
        return zsqlist;
    }

    public void setZsqlist(List<Bean> zsqlist) {
        this.zsqlist = zsqlist;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Bean> getData() {
        return data;
    }

    public void setData(List<Bean> data) {
        this.data = data;
    }
}
