/*
 * Wraps the list two levels deep: the response holds a string code, a msg and a Data, and Data
 * holds appSfzListVOS, a list of OfficalData. Reading it means getData().getAppSfzListVOS(), and
 * either step returns null until its setter is called, so both need checks.
 */
package com.example.yyt_community_plugin.bean.createoffice;

import java.io.Serializable;
import java.util.List;

/**
 * Fastjson model of the identity-group list (/sys/AppSfzLb/list, /sys/AppSpeakAndSee/sfzList).
 */
public class IdentityListBean implements Serializable {

    private String code;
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

    public static class Data implements Serializable {
        private List<OfficalData> appSfzListVOS;

        public List<OfficalData> getAppSfzListVOS() {
            return appSfzListVOS;
        }

        public void setAppSfzListVOS(List<OfficalData> appSfzListVOS) {
            this.appSfzListVOS = appSfzListVOS;
        }
    }
}
