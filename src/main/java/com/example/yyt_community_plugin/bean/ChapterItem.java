/*
 * Holds one folder as a name, an fzid and a zsqlist of ChapItem_Record rows, with plain getters
 * and setters and no checks; the setter stores the caller's list itself and the getter returns it,
 * so both sides share one list.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A folder (group) of sub-communities.
 */
public class ChapterItem implements Serializable {
    private String name;
    private String fzid;
    private List<ChapItem_Record> zsqlist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFzid() {
        return fzid;
    }

    public void setFzid(String fzid) {
        this.fzid = fzid;
    }

    public List<ChapItem_Record> getZsqlist() {
        return zsqlist;
    }

    public void setZsqlist(List<ChapItem_Record> zsqlist) {
        this.zsqlist = zsqlist;
    }
}
