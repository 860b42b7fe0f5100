/*
 * Carries two separate OfficalData lists beside a string code and msg: data, typed as the concrete
 * ArrayList, and appUserTXVoList, typed as List, both at the top level rather than under a Data
 * object as in IdentityListBean. Each stays null until its setter is called, so callers check the
 * one they read.
 */
package com.example.yyt_community_plugin.bean.createoffice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of members/communities from the community server.
 */
public class Offical implements Serializable {
    private String code;
    private String msg;
    private ArrayList<OfficalData> data;
    private List<OfficalData> appUserTXVoList;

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

    public ArrayList<OfficalData> getData() {
        return data;
    }

    public void setData(ArrayList<OfficalData> data) {
        this.data = data;
    }

    public List<OfficalData> getAppUserTXVoList() {
        return appUserTXVoList;
    }

    public void setAppUserTXVoList(List<OfficalData> appUserTXVoList) {
        this.appUserTXVoList = appUserTXVoList;
    }
}
