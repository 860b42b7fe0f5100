/*
 * Models a response whose data is a list of people entries, each with a Long id, a user name, a
 * head-image URL, a remark and a remarkJs whose type is not fixed.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

public class PeoList {

    private Integer code;
    private String msg;
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private Long id;
        private String userName;
        private String grheadUrl;
        private String remark;
        /**
         * Typed as Object, so a caller must check its run-time type before using it as anything
         * specific.
         */
        private Object remarkJs;

        /**
         * The only field with a setter and the only primitive. It starts false and is changed in
         * place through setCheck, while the boxed and reference fields read null when nothing
         * filled them.
         */
        private boolean isCheck;

        public Long getId() {
            return id;
        }


        public String getUserName() {
            return userName;
        }



        public String getGrheadUrl() {
            return grheadUrl;
        }


        public String getRemark() {
            return remark;
        }

        public Object getRemarkJs() {
            return remarkJs;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
