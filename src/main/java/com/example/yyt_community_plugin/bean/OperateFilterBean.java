/*
 * Models a response made of an integer code, a msg string and a list of DataDTO entries. Each
 * entry carries an id, a msg and a nested msgList of id/msg pairs. Only getters are declared, so
 * the fields must be filled by something that writes private fields directly, and any field left
 * unset reads as null.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

public class OperateFilterBean {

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
        private String id;
        private String msg;
        private List<MsgListDTO> msgList;

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        public List<MsgListDTO> getMsgList() {
            return msgList;
        }

        public static class MsgListDTO {
            private String id;
            private String msg;

            public String getId() {
                return id;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
