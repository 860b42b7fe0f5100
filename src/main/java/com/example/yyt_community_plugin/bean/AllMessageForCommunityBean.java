/*
 * Envelope with a String code, a message and one data object, all taken from the reply's top-level
 * fields.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;

/**
 * Response of the community page and global-notice requests.
 */
public class AllMessageForCommunityBean implements Serializable {
    /**
     * A String, not an int, so comparisons with it are against text.
     */
    private String code;
    private String msg;
    private AllMessageForCommunityBeanData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AllMessageForCommunityBeanData getData() {
        return data;
    }

    public void setData(AllMessageForCommunityBeanData data) {
        this.data = data;
    }
}
