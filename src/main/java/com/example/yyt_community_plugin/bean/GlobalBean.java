/*
 * Read-only view of a response envelope with a numeric code, a message and a nested record holding
 * userName, headUrl, identity, global, coclor, qjPv and createDate. The outer class has getters
 * but no setters or constructor parameters, so its fields stay null unless something writes them
 * directly, for instance by reflection.
 */
package com.example.yyt_community_plugin.bean;

public class GlobalBean {

    /**
     * Boxed Integer, so it is null when absent, and comparing it with == against an int then
     * throws NullPointerException on unboxing.
     */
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


    /**
     * Static nested and fully settable, so it can be created and filled without an outer
     * GlobalBean instance.
     */
    public static class DataDTO {

        private String userName;
        private String headUrl;
        private String identity;
        private String global;
        private String coclor;
        private Integer qjPv;
        private String createDate;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getGlobal() {
            return global;
        }

        public void setGlobal(String global) {
            this.global = global;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getCoclor() {
            return coclor;
        }

        public void setCoclor(String coclor) {
            this.coclor = coclor;
        }

        public Integer getQjPv() {
            return qjPv;
        }

        public void setQjPv(Integer qjPv) {
            this.qjPv = qjPv;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
