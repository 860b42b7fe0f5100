/*
 * Holds a code, a message and a single DataDTO of nine string fields, all exposed by getters. No
 * member assigns them, so filling them takes reflection.
 */
package com.example.yyt_community_plugin.bean;

/**
 * 社区资料实体类
 */
public class SqzlBean {

    private Integer code;
    private String msg;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String zsqName;
        private String cover;
        private String date;
        private String profile;
        private String sqid;
        /**
         * status and date are plain Strings, so any state comparison or date handling is left to
         * the caller, and both may be null.
         */
        private String status;
        private String gfSq;
        private String sqHeadurl;
        private String sqName;

        public String getSqid() {
            return sqid;
        }

        public String getGfSq() {
            return gfSq;
        }

        public String getZsqName() {
            return zsqName;
        }

        public String getSqName() {
            return sqName;
        }

        public String getSqHeadurl() {
            return sqHeadurl;
        }

        public String getCover() {
            return cover;
        }

        public String getProfile() {
            return profile;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
