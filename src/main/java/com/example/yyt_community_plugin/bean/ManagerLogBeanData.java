/*
 * Carries a string code, a msg and one ManagerLogBean as data; getters return the stored
 * references and setters replace them without checks, so data stays null until set.
 */
package com.example.yyt_community_plugin.bean;

/**
 * Response of the management-log request; data holds the page of records.
 */
public class ManagerLogBeanData {
    private String code;
    private String msg;
    private ManagerLogBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ManagerLogBean getData() {
        return data;
    }

    public void setData(ManagerLogBean data) {
        this.data = data;
    }
}
