/*
 * Data of one community page as received, where the member list and the folder records are both
 * typed as Chapter lists.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A community page: header, member count and avatars (cylb), global notice, and its folder records.
 */
public class ChapItem implements Serializable {
    /**
     * Every scalar field is a String, cygs included, so numeric use needs parsing.
     */
    private String headUrl;
    private String globalPostId;
    private String sqbj;
    private String gfsq;
    private String sqname;
    private String cygs;
    private String ggnr;
    /**
     * cylb and records are both lists of Chapter and stay null when the reply omits them.
     */
    private List<Chapter> cylb;
    private List<Chapter> records;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGlobalPostId() {
        return globalPostId;
    }

    public void setGlobalPostId(String globalPostId) {
        this.globalPostId = globalPostId;
    }

    public String getSqbj() {
        return sqbj;
    }

    public void setSqbj(String sqbj) {
        this.sqbj = sqbj;
    }

    public String getGfsq() {
        return gfsq;
    }

    public void setGfsq(String gfsq) {
        this.gfsq = gfsq;
    }

    public String getSqname() {
        return sqname;
    }

    public void setSqname(String sqname) {
        this.sqname = sqname;
    }

    public String getCygs() {
        return cygs;
    }

    public void setCygs(String cygs) {
        this.cygs = cygs;
    }

    public String getGgnr() {
        return ggnr;
    }

    public void setGgnr(String ggnr) {
        this.ggnr = ggnr;
    }

    public List<Chapter> getCylb() {
        return cylb;
    }

    public void setCylb(List<Chapter> cylb) {
        this.cylb = cylb;
    }

    public List<Chapter> getRecords() {
        return records;
    }

    public void setRecords(List<Chapter> records) {
        this.records = records;
    }
}
