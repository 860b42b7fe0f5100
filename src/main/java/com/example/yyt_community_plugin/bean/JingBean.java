/*
 * Response envelope with code, msg and data, where data describes a two-level grouping. It holds a
 * list of FzlistDTO entries, each owning its own list of ZsqlistDTO items, plus a separate
 * top-level zsqlist of that same item type. Every class is a mutable holder with getters and
 * setters and no logic. Identifier fields change type between levels, so code that matches entries
 * across levels has to convert them first.
 */
package com.example.yyt_community_plugin.bean;

import java.util.List;

public class JingBean {

    private Integer code;
    private String msg;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private List<FzlistDTO> fzlist;
        /**
         * Same element type as each FzlistDTO's zsqlist, but a distinct list. An item that appears
         * in both places is not linked by anything here.
         */
        private List<FzlistDTO.ZsqlistDTO>zsqlist;
        /**
         * Typed Object, so whatever was stored (a string, a number or null) comes back unchanged.
         * Callers must check the runtime type before casting, since a wrong cast throws
         * ClassCastException.
         */
        private Object zsqid;
        private Object fzid;
        private Object sqid;
        private Object sort;


        public List<FzlistDTO.ZsqlistDTO> getZsqlist() {
            return zsqlist;
        }

        public void setZsqlist(List<FzlistDTO.ZsqlistDTO> zsqlist) {
            this.zsqlist = zsqlist;
        }

        public List<FzlistDTO> getFzlist() {
            return fzlist;
        }

        public void setFzlist(List<FzlistDTO> fzlist) {
            this.fzlist = fzlist;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public Object getFzid() {
            return fzid;
        }

        public void setFzid(Object fzid) {
            this.fzid = fzid;
        }

        public Object getZsqid() {
            return zsqid;
        }

        public void setZsqid(Object zsqid) {
            this.zsqid = zsqid;
        }

        public Object getSqid() {
            return sqid;
        }

        public void setSqid(Object sqid) {
            this.sqid = sqid;
        }

        public static class FzlistDTO {

            private List<ZsqlistDTO> zsqlist;
            private String name;
            /**
             * Long here, while DataDTO.fzid is Object and ZsqlistDTO.zsqid is String. equals
             * across these types is false even for the same digits: Long.valueOf(5L).equals("5")
             * returns false.
             */
            private Long fzid;
            /**
             * Object, like the DataDTO fields, whereas ZsqlistDTO keeps its order in the String
             * field zsqSort.
             */
            private Object sort;



            public Long getFzid() {
                return fzid;
            }

            public void setFzid(Long fzid) {
                this.fzid = fzid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ZsqlistDTO> getZsqlist() {
                return zsqlist;
            }

            public void setZsqlist(List<ZsqlistDTO> zsqlist) {
                this.zsqlist = zsqlist;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }

            /**
             * Static nested inside FzlistDTO and referenced elsewhere as FzlistDTO.ZsqlistDTO. All
             * five of its fields are Strings.
             */
            public static class ZsqlistDTO {

                private String zsqTz;
                private String zsqSort;
                private String zsqid;
                private String headurl;
                private String sqname;

                public String getZsqid() {
                    return zsqid;
                }

                public void setZsqid(String zsqid) {
                    this.zsqid = zsqid;
                }

                public String getSqname() {
                    return sqname;
                }

                public void setSqname(String sqname) {
                    this.sqname = sqname;
                }

                public String getZsqSort() {
                    return zsqSort;
                }

                public void setZsqSort(String zsqSort) {
                    this.zsqSort = zsqSort;
                }

                public String getHeadurl() {
                    return headurl;
                }

                public void setHeadurl(String headurl) {
                    this.headurl = headurl;
                }

                public String getZsqTz() {
                    return zsqTz;
                }

                public void setZsqTz(String zsqTz) {
                    this.zsqTz = zsqTz;
                }
            }
        }
    }
}
