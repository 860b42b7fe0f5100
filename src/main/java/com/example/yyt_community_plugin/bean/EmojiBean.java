/*
 * Wraps a list of DataDTO entries with an Integer code and a msg; each entry carries its own code
 * and id, both kept as strings, unlike the wrapper's Integer code.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The emoji list: each emoji by its code point (code) and id.
 */
public class EmojiBean implements Serializable {
    private Integer code;
    private String msg;
    private List<DataDTO> data;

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

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }
    public static class DataDTO implements Serializable {
        private String code;
        private String id;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Equality and hashing use id alone, so two entries with the same id but different codes
         * count as one in a HashSet or in List.remove, and two entries whose id is null are equal
         * to each other and both hash to 0.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof DataDTO && java.util.Objects.equals(id, ((DataDTO) o).id);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(id);
        }
    }
}
