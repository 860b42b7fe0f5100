/*
 * Nests the response in steps: NewChap holds a public code and data, Data holds the Page plus the
 * name, head URL and unread total, and Page holds only the list of Chapter records.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fastjson model for the community strip of the home (/sys/AppUser/sqtx): the page of joined
 * communities, the user's name and head and the unread total.
 */
public class NewChap implements Serializable {

    /**
     * code and data are public fields with no accessors, unlike the nested classes, so callers
     * read and write them directly.
     */
    public String code;
    public Data data;

    public static class Data implements Serializable {
        private Page page;
        private String userName;
        private String grheadUrl;
        /**
         * The total is kept as a String, so any arithmetic on it must parse it first and handle a
         * null or non-numeric value.
         */
        private String totalcount;

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getGrheadUrl() {
            return grheadUrl;
        }

        public void setGrheadUrl(String grheadUrl) {
            this.grheadUrl = grheadUrl;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }
    }

    public static class Page implements Serializable {
        /**
         * Page carries no paging totals, only this records list, which stays null until set.
         */
        private List<Chapter> records;

        public List<Chapter> getRecords() {
            return records;
        }

        public void setRecords(List<Chapter> records) {
            this.records = records;
        }
    }
}
