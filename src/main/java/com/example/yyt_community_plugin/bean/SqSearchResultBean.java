/*
 * Unlike most beans here, data is a List of DataDTO, with each element a row carrying text, author
 * fields, counters and two string lists. Several fields are typed Object, which gives callers no
 * static type for them. No setters exist, so rows are read-only once filled.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/**
 * 社区/帖子 搜索结果bean
 */
public class SqSearchResultBean {

    private Integer code;
    private String msg;
    /**
     * A list rather than a single object. An absent list reads as null, which differs from an
     * empty one, and callers must handle both.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String title;
        private String content;
        /**
         * Object-typed fields here, including headUrl, sqName and sqId, need a type check or
         * toString before use as text, and each may be null.
         */
        private Object cwb;
        private String authorId;
        private String userName;
        private Object headUrl;
        private Object zsqId;
        private Object sqName;
        private Object sqId;
        private Object status;
        private Object postSqName;
        private String plain;
        private String frist;
        private String createDate;
        /**
         * The counters are boxed Integers, so unboxing an unset value throws NullPointerException;
         * check for null before any arithmetic.
         */
        private Integer dznum;
        private Integer plnum;
        private Integer cai;
        private Integer zan;
        /**
         * Either list may be null, so iterate only after a null check.
         */
        private List<String> piclist;
        private List<String> videoList;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Object getCwb() {
            return cwb;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getUserName() {
            return userName;
        }

        public Object getHeadUrl() {
            return headUrl;
        }

        public Object getZsqId() {
            return zsqId;
        }

        public Object getSqName() {
            return sqName;
        }

        public Object getSqId() {
            return sqId;
        }

        public Object getStatus() {
            return status;
        }

        public Object getPostSqName() {
            return postSqName;
        }

        public String getPlain() {
            return plain;
        }

        public String getFrist() {
            return frist;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Integer getDznum() {
            return dznum;
        }

        public Integer getPlnum() {
            return plnum;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public List<String> getVideoList() {
            return videoList;
        }

        public Integer getCai() {
            return cai;
        }

        public Integer getZan() {
            return zan;
        }
    }
}
