/*
 * Wraps a code, a message and a DataDTO of community display strings. Apart from one setter on
 * userheadurl, no field can be changed from outside once the object is filled.
 */
package com.example.yyt_community_plugin.bean;

public class SqNickAndHeadBean {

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
        private String id;
        private String sqname;
        private String mrms;
        private String txt;
        private String sqbj;
        private String headurl;
        /**
         * Typed Object rather than a concrete type, so callers must check the runtime type or call
         * toString, and either field may be null.
         */
        private Object ftsl;
        private Object fzname;
        private String sqCode;
        private String gfsq;
        private String userheadurl;
        private String username;

        public String getId() {
            return id;
        }

        public String getSqname() {
            return sqname;
        }

        public String getTxt() {
            return txt;
        }

        public String getSqbj() {
            return sqbj;
        }

        public String getHeadurl() {
            return headurl;
        }

        public Object getFzname() {
            return fzname;
        }

        public String getMrms() {
            return mrms;
        }

        public Object getFtsl() {
            return ftsl;
        }

        public String getGfsq() {
            return gfsq;
        }

        public String getUserheadurl() {
            return userheadurl;
        }

        /**
         * The only mutator in the file; it overwrites the stored value with no check, so passing
         * null clears it.
         */
        public void setUserheadurl(String userHeadurl) {
            this.userheadurl = userHeadurl;
        }

        public String getUsername() {
            return username;
        }

        public String getSqCode() {
            return sqCode;
        }
    }
}
