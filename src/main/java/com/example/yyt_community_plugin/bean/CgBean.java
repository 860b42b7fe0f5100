/*
 * Reply envelope with an int code and a list of drafts. Each draft holds its text fields and
 * nested lists of user ids, zsqids and videos.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/** The user's drafts (POST /sys/AppPosts/getCg): short posts keep text, pictures or a video; long posts keep title and cwb. */
public class CgBean {
    /**
     * An int here, unlike the String codes of the other reply beans.
     */
    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * All text fields, isTzSp and first included, are strings.
         */
        private String id;
        private String title;
        private String cwb;
        private String content;
        private String isTzSp;
        /**
         * Each list is left null when the reply omits it, so callers check before looping.
         */
        private List<String> piclist;
        private String first;
        /**
         * Only each user's id is kept.
         */
        private List<UserListDTO> userList;
        private List<ZsqListDTO> zsqList;
        /**
         * Each video keeps just a pic and a first string.
         */
        private List<VideoDTO> videoListTwo;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCwb() {
            return cwb;
        }

        public String getContent() {
            return content;
        }

        public String getIsTzSp() {
            return isTzSp;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public String getFirst() {
            return first;
        }

        public List<UserListDTO> getUserList() {
            return userList;
        }

        public List<ZsqListDTO> getZsqList() {
            return zsqList;
        }

        public List<VideoDTO> getVideoListTwo() {
            return videoListTwo;
        }

        public static class UserListDTO {
            private String id;

            public String getId() {
                return id;
            }
        }

        public static class ZsqListDTO {
            private String zsqid;

            public String getZsqid() {
                return zsqid;
            }
        }

        public static class VideoDTO {
            private String pic;
            private String first;

            public String getPic() {
                return pic;
            }

            public String getFirst() {
                return first;
            }
        }
    }
}
