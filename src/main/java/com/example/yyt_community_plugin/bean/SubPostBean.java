/*
 * Holds a page as an int code and a list of DataDTO posts, read through getters; dznum, zan and
 * cai are the only fields with setters, so they are the only values that can be changed on a post
 * after it is built.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/** A page of a sub-community's (or the plaza's) posts: each post's body, pictures, video, counts, the user's reactions and its emoji reactions. */
public class SubPostBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String sqId;
        private String sqName;
        private String zsqId;
        private String zsqName;
        private String userName;
        private String headUrl;
        private String title;
        private String content;
        private String cwb;
        private String frist;
        private String createDate;
        /**
         * dznum and plnum are Integers and read null when absent, unlike the int zan and cai, so
         * callers must check them before arithmetic or unboxing.
         */
        private Integer dznum;
        private Integer plnum;
        private int zan;
        private int cai;
        /**
         * piclist and videoList are plain strings here, while PostDetailBean wraps them in
         * PictureDTO and VideoDTO; emojlist reuses PostDetailBean.DataDTO.EmojiDTO directly.
         */
        private List<String> piclist;
        private List<String> videoList;
        private List<PostDetailBean.DataDTO.EmojiDTO> emojlist;

        public String getId() {
            return id;
        }

        public String getSqId() {
            return sqId;
        }

        public String getSqName() {
            return sqName;
        }

        public String getZsqId() {
            return zsqId;
        }

        public String getZsqName() {
            return zsqName;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCwb() {
            return cwb;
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

        public void setDznum(Integer dznum) {
            this.dznum = dznum;
        }

        public Integer getPlnum() {
            return plnum;
        }

        public int getZan() {
            return zan;
        }

        /**
         * setZan and setCai take int, so passing ZanNum's Integer zan or cai unboxes it and throws
         * NullPointerException if it is null; ZanNum's dznum is an int and boxes into setDznum
         * without that risk.
         */
        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getCai() {
            return cai;
        }

        public void setCai(int cai) {
            this.cai = cai;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public List<String> getVideoList() {
            return videoList;
        }

        public List<PostDetailBean.DataDTO.EmojiDTO> getEmojlist() {
            return emojlist;
        }
    }
}
