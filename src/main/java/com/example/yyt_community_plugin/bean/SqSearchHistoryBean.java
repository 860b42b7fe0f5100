/*
 * Exposes only getters, so an instance is read as delivered: an int code and data as a list of
 * plain strings.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/** The user's past search words in a community (GET /sys/AppShequ/history). */
public class SqSearchHistoryBean {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
