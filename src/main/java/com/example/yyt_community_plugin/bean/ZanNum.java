/*
 * Only getters exist, so an answer is read as delivered; zan and cai are Integer and may be null,
 * while dznum is an int that reads 0 when absent, and status stays a String.
 */
package com.example.yyt_community_plugin.bean;

/** The answer to a like/dislike (POST /sys/AppPosts/zc): the user's like and dislike flags and the post's reaction count. */
public class ZanNum {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String status;
        private Integer zan;
        private Integer cai;
        private int dznum;

        public String getStatus() {
            return status;
        }

        public Integer getZan() {
            return zan;
        }

        public Integer getCai() {
            return cai;
        }

        public int getDznum() {
            return dznum;
        }
    }
}
