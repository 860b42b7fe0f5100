/*
 * Holds a list of DataDTO groups, each with its own fields and a userlist of UserlistDTO entries.
 * UserlistDTO implements MultiItemEntity, so the entries can feed a multi-type adapter directly.
 * Each entry reports itemType 0 and carries a mutable isCheck flag, the only settable state in the
 * file.
 */
package com.example.yyt_community_plugin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 筛选出的用户列表bean
 */
public class UserFilterBean {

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

    /**
     * Several group fields are typed Object, so id, roleName, sfzId and color need a type check or
     * toString before use, and each may be null.
     */
    public static class DataDTO {
        private Object id;
        private Object roleName;
        private Object color;
        private String remark;
        private Object sfzId;
        private List<UserlistDTO> userlist;

        public Object getId() {
            return id;
        }

        public Object getRoleName() {
            return roleName;
        }

        public Object getSfzId() {
            return sfzId;
        }

        public Object getColor() {
            return color;
        }

        public String getRemark() {
            return remark;
        }

        public List<UserlistDTO> getUserlist() {
            return userlist;
        }

        /**
         * Users nest two levels deep, under data and then userlist. Flattening all users means
         * looping over every group and skipping any null userlist.
         */
        public static class UserlistDTO implements MultiItemEntity {
            private String id;
            private String grheadUrl;
            private String userName;
            private String colour;
            private String remark;
            private Object appRoleColorVoList;
            private String remarkJs;
            private Object sort;
            /**
             * A primitive boolean, unlike the boxed fields, so it starts false and never reads as
             * null; setCheck changes it.
             */
            private boolean isCheck;//是否默认选择
            /**
             * Fixed at 0 with no setter, so getItemType returns 0 for every entry and an adapter
             * sees a single item type.
             */
            private int itemType = 0;

            public String getId() {
                return id;
            }

            public String getGrheadUrl() {
                return grheadUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getColour() {
                return colour;
            }

            public String getRemark() {
                return remark;
            }

            public Object getAppRoleColorVoList() {
                return appRoleColorVoList;
            }

            public String getRemarkJs() {
                return remarkJs;
            }

            public Object getSort() {
                return sort;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
}
