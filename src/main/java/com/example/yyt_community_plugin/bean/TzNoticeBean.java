/*
 * Carries a page of RecordsDTO items under a code and message, with the same fields as
 * SqNoticeBean but as separate types. The two cannot be assigned to each other, and a change to
 * one does not reach the other.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/**
 * 帖子公告实体类
 */
public class TzNoticeBean {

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
     * total, size, current and pages are boxed and may be null; unbox them only after a check, and
     * compare with equals rather than ==.
     */
    public static class DataDTO {
        private Integer total;
        private Integer size;
        private Integer current;
        private Boolean searchCount;
        private Integer pages;
        private List<RecordsDTO> records;
        /**
         * List<?> allows elements to be read only as Object; adding anything but null does not
         * compile.
         */
        private List<?> orders;

        /**
         * May return null or an empty list, so iteration needs a guard.
         */
        public List<RecordsDTO> getRecords() {
            return records;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getCurrent() {
            return current;
        }

        public List<?> getOrders() {
            return orders;
        }

        public Boolean getSearchCount() {
            return searchCount;
        }

        public Integer getPages() {
            return pages;
        }

        /**
         * Each record holds only strings, createdate included, so ordering by date requires
         * parsing in the caller.
         */
        public static class RecordsDTO {
            private String msgId;
            private String sqId;
            private String sqName;
            private String title;
            private String content;
            private String createdate;
            private String headurl;
            private String tzTitle;

            public String getMsgId() {
                return msgId;
            }

            public String getSqId() {
                return sqId;
            }

            public String getSqName() {
                return sqName;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getTzTitle() {
                return tzTitle;
            }
        }
    }
}
