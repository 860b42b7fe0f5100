/*
 * Combines a profile with two paged lists. DataDTO holds profile strings, two counts, a SqpageDTO
 * and a TzpageDTO, and a list of HeadUrlListDTO entries. A caller reaches records through
 * getData().getSqpage().getRecords() or getTzpage().getRecords(), and each step can return null.
 * The two page types have identical fields but are separate classes, as are their RecordsDTO
 * types, so code written for one does not accept the other. No setters exist in the file.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

/**
 * 用户信息实体类，包含所属社区、发布的帖子、发布的事帖
 */
public class UserInfoBean {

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
     * Profile values such as age and joinDate are Strings, while sqcount and tzcount are boxed
     * Integers. Those counts are stored fields, not computed from the page records, so they can
     * differ from records.size().
     */
    public static class DataDTO {
        private String gender;
        private String provName;
        private String age;
        /**
         * Unboxing a null count into int throws NullPointerException, so check it before
         * arithmetic or display.
         */
        private Integer sqcount;
        private SqpageDTO sqpage;
        private Integer tzcount;
        private TzpageDTO tzpage;
        private String cityName;
        private String grheadUrl;
        private String joinDate;
        private String username;
        /**
         * One entry per item, each with its own unread counter; the list may be null or empty.
         */
        private List<HeadUrlListDTO> headUrlList;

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

        public String getCityName() {
            return cityName;
        }

        public String getJoinDate() {
            return joinDate;
        }

        public List<HeadUrlListDTO> getHeadUrlList() {
            return headUrlList;
        }

        public Integer getSqcount() {
            return sqcount;
        }

        public Integer getTzcount() {
            return tzcount;
        }

        public SqpageDTO getSqpage() {
            return sqpage;
        }

        public TzpageDTO getTzpage() {
            return tzpage;
        }

        /**
         * total and records are separate fields, and nothing here ties total to the size of the
         * records list, so the two need not match.
         */
        public static class SqpageDTO {
            private Integer total;
            private Integer size;
            private Integer current;
            private Boolean searchCount;
            private Integer pages;
            private List<RecordsDTO> records;
            /**
             * List<?> gives read access only as Object; the element type is not declared.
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

            /**
             * Nested inside SqpageDTO, so it is referenced as
             * UserInfoBean.DataDTO.SqpageDTO.RecordsDTO. It is not the same type as the TzpageDTO
             * record class, even though the fields match.
             */
            public static class RecordsDTO {
                private String msgId;
                private String sqId;
                private String sqName;
                private String title;
                private String content;
                private String createdate;
                private String headurl;
                /**
                 * tzTitle is Object here, while SqNoticeBean and TzNoticeBean declare it String.
                 * Moving values between them needs a cast or toString.
                 */
                private Object tzTitle;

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

                public Object getTzTitle() {
                    return tzTitle;
                }
            }
        }

        /**
         * Same fields and getters as SqpageDTO. A change to one page class is not reflected in the
         * other, so both must be edited together to stay parallel.
         */
        public static class TzpageDTO {
            private Integer total;
            private Integer size;
            private Integer current;
            private Boolean searchCount;
            private Integer pages;
            private List<RecordsDTO> records;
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

            /**
             * Shares its simple name with the SqpageDTO record class. Importing both by simple
             * name would clash, so refer to them through their enclosing classes.
             */
            public static class RecordsDTO {
                private String msgId;
                private String sqId;
                private String sqName;
                private String title;
                private String content;
                private String createdate;
                private String headurl;
                private Object tzTitle;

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

                public Object getTzTitle() {
                    return tzTitle;
                }
            }
        }

        /**
         * Each entry pairs id and headurl with gfsq, an msglogMap typed Object, and a boxed unread
         * counter.
         */
        public static class HeadUrlListDTO {
            private String gfsq;
            private String headurl;
            private String id;
            private Object msglogMap;
            /**
             * Boxed, so an absent counter is null rather than 0; handle null separately before
             * summing or comparing.
             */
            private Integer unreadcount;

            public String getId() {
                return id;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getGfsq() {
                return gfsq;
            }

            public Integer getUnreadcount() {
                return unreadcount;
            }

            public Object getMsglogMap() {
                return msglogMap;
            }
        }
    }
}
