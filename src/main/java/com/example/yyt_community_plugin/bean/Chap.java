/*
 * Envelope with a String code, a message and one Data object whose fields serve several different
 * replies; each reply fills only the fields it has. Both levels are Serializable, so the whole
 * object can travel in an Intent.
 */
package com.example.yyt_community_plugin.bean;

import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fastjson model for the replies that carry a String code and one data object: the share/login
 * lookup (appUserSlListVO), member and identity lists with their counts.
 */
public class Chap implements Serializable {

    /**
     * Public as well as reachable through getCode, so callers read it either way.
     */
    public String code;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so fastjson can create it without an outer Chap instance.
     */
    public static class Data implements Serializable {
        private ChapItemFromShareItemVO appUserSlListVO;
        /**
         * userList, list and appUserTXVoList all hold OfficalData, and which of them is filled
         * depends on the request.
         */
        private ArrayList<OfficalData> userList;
        private ArrayList<OfficalData> list;
        private ArrayList<OfficalData> appUserTXVoList;
        /**
         * count and userCount are strings, so numeric use needs parsing and a null check.
         */
        private String count;
        private String userCount;
        private String zsqName;

        public ChapItemFromShareItemVO getAppUserSlListVO() {
            return appUserSlListVO;
        }

        public void setAppUserSlListVO(ChapItemFromShareItemVO appUserSlListVO) {
            this.appUserSlListVO = appUserSlListVO;
        }

        public ArrayList<OfficalData> getUserList() {
            return userList;
        }

        public void setUserList(ArrayList<OfficalData> userList) {
            this.userList = userList;
        }

        public ArrayList<OfficalData> getList() {
            return list;
        }

        public void setList(ArrayList<OfficalData> list) {
            this.list = list;
        }

        public ArrayList<OfficalData> getAppUserTXVoList() {
            return appUserTXVoList;
        }

        public void setAppUserTXVoList(ArrayList<OfficalData> appUserTXVoList) {
            this.appUserTXVoList = appUserTXVoList;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getUserCount() {
            return userCount;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getZsqName() {
            return zsqName;
        }

        public void setZsqName(String zsqName) {
            this.zsqName = zsqName;
        }
    }
}
