/*
 * Envelope of a reply: code and msg describe the outcome, and data holds the parsed Chapter, which
 * stays null when the reply carries no data.
 */
package com.example.yyt_community_plugin.bean.subcommunity;

import com.example.yyt_community_plugin.bean.Chapter;
import java.io.Serializable;

/**
 * Response of the sub-community/settings requests; data is the community record.
 */
public class SubCommBean implements Serializable {
    /**
     * Held as a String, unlike UserInfoBean's numeric code, so success checks compare text.
     */
    private String code;
    private String msg;
    private Chapter data;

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

    public Chapter getData() {
        return data;
    }

    public void setData(Chapter data) {
        this.data = data;
    }
}
