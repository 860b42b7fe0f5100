/*
 * Models three levels: a top-level code and message, a DataDTO that joins a UserDTO, a
 * ShequshareDTO and two strings, and those two nested types with their own fields. Reads go top
 * down, as getData().getUser() or getData().getShequshare(). Each step can yield null, so a caller
 * must check every level before reading a leaf. There are no setters and no value-taking
 * constructors.
 */
package com.example.yyt_community_plugin.bean;

public class QrCodeBean {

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

    public static class DataDTO {
        private UserDTO user;
        private ShequshareDTO shequshare;
        private String qrcodecontent;
        /**
         * Kept as raw text; nothing here parses it or checks it against the current time, so any
         * comparison happens in the caller.
         */
        private String deaddate;

        public UserDTO getUser() {
            return user;
        }

        public ShequshareDTO getShequshare() {
            return shequshare;
        }

        public String getQrcodecontent() {
            return qrcodecontent;
        }

        public String getDeaddate() {
            return deaddate;
        }

        public static class UserDTO {
            private String userId;
            private String sqId;
            private String userName;
            private String headUrl;

            public String getUserId() {
                return userId;
            }

            public String getSqId() {
                return sqId;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadUrl() {
                return headUrl;
            }
        }

        public static class ShequshareDTO {
            private String profile;
            private String sqname;
            private String headurl;
            private String cover;
            /**
             * Boxed Integer and Long, unlike the string fields beside them, so unboxing a missing
             * value into int or long throws NullPointerException.
             */
            private Integer peoplecount;
            private Long id;

            public Long getId() {
                return id;
            }

            public String getSqname() {
                return sqname;
            }

            public String getCover() {
                return cover;
            }

            public String getHeadurl() {
                return headurl;
            }

            public String getProfile() {
                return profile;
            }

            public Integer getPeoplecount() {
                return peoplecount;
            }
        }
    }
}
