/*
 * Nests three levels: the wrapper holds code, msg and a DataDTO; DataDTO holds zsqTz and the cylb
 * list; each CylbDTO is one role with its roleName, remark, color and userlist, and each
 * UserlistDTO is one member with head URL, username and id. To list members, a caller walks
 * getData().getCylb() and then each group's getUserlist(), any of which may be null when never
 * set.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Members of a sub-community grouped by role, and its notification switch (zsqTz).
 */
public class SubPeoListBean implements Serializable {
    /**
     * code is an Integer here, so reading it into an int unboxes and throws NullPointerException
     * when it is absent.
     */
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
    public static class DataDTO implements Serializable {
        /**
         * zsqTz is a String, the same field name and type as on Directory.
         */
        private String zsqTz;
        private List<CylbDTO> cylb;

        public String getZsqTz() {
            return zsqTz;
        }

        public void setZsqTz(String zsqTz) {
            this.zsqTz = zsqTz;
        }

        public List<CylbDTO> getCylb() {
            return cylb;
        }

        public void setCylb(List<CylbDTO> cylb) {
            this.cylb = cylb;
        }
        public static class CylbDTO implements Serializable {
            private String roleName;
            private String remark;
            /**
             * color is kept as the raw string with no parsing, so its format is whatever was set.
             */
            private String color;
            private List<UserlistDTO> userlist;
    
            public String getRoleName() {
                return roleName;
            }
    
            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }
    
            public String getRemark() {
                return remark;
            }
    
            public void setRemark(String remark) {
                this.remark = remark;
            }
    
            public String getColor() {
                return color;
            }
    
            public void setColor(String color) {
                this.color = color;
            }
    
            public List<UserlistDTO> getUserlist() {
                return userlist;
            }
    
            public void setUserlist(List<UserlistDTO> userlist) {
                this.userlist = userlist;
            }
            public static class UserlistDTO implements Serializable {
                /**
                 * Member names are lower case here (grheadurl, username), unlike grheadUrl and
                 * userName on UserFilterAdapterBean, so copying between the two must pair the
                 * getters by meaning, not by exact name.
                 */
                private String grheadurl;
                private String username;
                private String id;
    
                public String getGrheadurl() {
                    return grheadurl;
                }
    
                public void setGrheadurl(String grheadurl) {
                    this.grheadurl = grheadurl;
                }
    
                public String getUsername() {
                    return username;
                }
    
                public void setUsername(String username) {
                    this.username = username;
                }
    
                public String getId() {
                    return id;
                }
    
                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
