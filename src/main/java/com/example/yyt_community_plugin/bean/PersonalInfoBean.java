/*
 * Holds a code, a message and a nested DataDTO of profile strings, all read through getters only.
 * No member assigns a field, so values can only be filled by reflection. Every field has an object
 * type, so any getter returns null for a value that was never set.
 */
package com.example.yyt_community_plugin.bean;

/**
 * 个人信息bean类
 */
public class PersonalInfoBean {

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
     * Every profile value, age included, is a String, so a caller that needs a number must parse
     * it and handle null or non-numeric text.
     */
    public static class DataDTO {
        private String gender;
        private String areaName;
        private String cityName;
        private String intro;
        private String username;
        private String provName;
        private String age;
        private String grheadUrl;

        public String getUsername() {
            return username;
        }

        public String getGrheadUrl() {
            return grheadUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getProvName() {
            return provName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getIntro() {
            return intro;
        }
    }
}
