/*
 * Wraps a list of DataDTO entries whose five fields are set and read through plain accessors with
 * no checks; nothing here is Serializable, unlike PostDetailBean, so writing these objects with
 * Java serialization throws NotSerializableException.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/** A sub-community's pinned posts: id, title, content and head picture or video. */
public class ZDBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        private String title;
        private String content;
        private String frist;
        /**
         * piclist holds the picture strings directly, as in SubPostBean, not PictureDTO objects;
         * it is null until set, so check it before taking a head picture from it.
         */
        private List<String> piclist;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFrist() {
            return frist;
        }

        public void setFrist(String frist) {
            this.frist = frist;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public void setPiclist(List<String> piclist) {
            this.piclist = piclist;
        }
    }
}
