/*
 * Holds one page of records. The top-level code and message wrap a DataDTO whose total, size,
 * current and pages fields come with a records list of RecordsDTO items. A caller reads
 * getData().getRecords() to get the entries. That list may be null or empty, so check it before
 * iterating.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/**
 * 社区公告实体bean
 */
public class SqNoticeBean {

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
     * The paging numbers are boxed Integers. Comparing two of them with == tests identity, which
     * fails outside the small cached range, so unbox after a null check or use equals.
     */
    public static class DataDTO {
        private Integer total;
        private Integer size;
        private Integer current;
        private Boolean searchCount;
        private Integer pages;
        private List<RecordsDTO> records;
        /**
         * Declared as List<?>, so elements can be read only as Object, and nothing but null can be
         * added.
         */
        private List<?> orders;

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
