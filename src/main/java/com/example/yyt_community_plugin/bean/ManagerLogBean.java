/*
 * Paged list of log entries: a String total, code and msg, plus records of DataDTO items, each
 * with optional LogCommentDTO entries carrying comment text and colour. The outer class can be
 * filled through its setters. The nested classes have only getters, so their fields stay null
 * unless written directly, for instance by reflection.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

public class ManagerLogBean {

    /**
     * total is text, not a number, so compare or add it only after parsing.
     */
    private String total;


    private Integer code;
    private String msg;
    private List<DataDTO> records;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataDTO> getRecords() {
        return records;
    }

    public void setRecords(List<DataDTO> records) {
        this.records = records;
    }

    public Integer getCode() {
        return code;
    }


    public String getMsg() {
        return msg;
    }


    /**
     * Returns the same records list as getRecords. Both names expose one shared list, and a change
     * made through either shows in the other.
     */
    public List<DataDTO> getData() {
        return records;
    }


    public static class DataDTO {

        private String templateId;
        private String logId;
        private String logTitle;
        private String headUrl;
        private String userName;
        private String createDate;
        /**
         * canRevoke, black and status are raw Strings with no allowed values defined here, so
         * readers must handle null and unexpected text.
         */
        private String canRevoke;
        private String black;
        private String status;
        private List<LogCommentDTO> logComment;

        public String getLogId() {
            return logId;
        }

        public String getTemplateId() {
            return templateId;
        }


        public String getUserName() {
            return userName;
        }


        public String getHeadUrl() {
            return headUrl;
        }


        public String getLogTitle() {
            return logTitle;
        }


        public List<LogCommentDTO> getLogComment() {
            return logComment;
        }


        public String getCanRevoke() {
            return canRevoke;
        }


        public String getBlack() {
            return black;
        }


        public String getStatus() {
            return status;
        }


        public String getCreateDate() {
            return createDate;
        }


        public static class LogCommentDTO {

            private String comment;
            private String colour;

            public String getComment() {
                return comment;
            }


            public String getColour() {
                return colour;
            }

        }
    }
}
