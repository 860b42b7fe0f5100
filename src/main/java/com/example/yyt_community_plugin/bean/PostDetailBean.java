/*
 * Wraps the post in data, a DataDTO whose strings, counters and six lists of small nested DTOs
 * make up the whole post. Every nested class implements Serializable because Java serialization of
 * a post writes each reachable object, and a single element that is not serializable makes the
 * whole write fail with NotSerializableException. Comments nest through ContentListDTO.replylist,
 * which holds the same type, and EmojiDTO is also the element type of SubPostBean's emojlist, so
 * changing it changes both models.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;
import java.util.List;

/** The post of GET /sys/AppPosts/info/{tzId}/{userid}: body, pictures, video, mentions, emoji reactions and comments. */
public class PostDetailBean implements Serializable {
    /**
     * data stays null until set, so callers must check it before reading any field of the post.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        /**
         * Ids such as id, zsqId and sqId are strings, so compare them with equals, not ==.
         */
        private String id;
        private String zsqId;
        private String sqId;
        private String sqName;
        private String zsqName;
        private String gfsq;
        /**
         * authorId and userName identify the poster as plain strings; the only other author data
         * held here is headUrl, nameColour and sfzName.
         */
        private String authorId;
        private String userName;
        private String headUrl;
        private String title;
        private String content;
        private String cwb;
        private String frist;
        private String createDate;
        /**
         * status is kept as a String, so it is compared as text rather than as a number.
         */
        private String status;
        /**
         * remark is an Integer, so it reads as null when never set, while the int counters below
         * read as 0; unboxing a null remark into an int throws NullPointerException.
         */
        private Integer remark;
        private String nameColour;
        private String sfzName;
        /**
         * ydnum, zancount, plnum, zan, cai and topping are primitive ints, so an absent value
         * cannot be told apart from a real 0.
         */
        private int ydnum;
        private int zancount;
        private int plnum;
        private int zan;
        private int cai;
        /**
         * The int setters accept any value, negatives included, with no range checks.
         */
        private int topping;
        /**
         * piclist holds PictureDTO objects with one pic string each, whereas SubPostBean.piclist
         * and ZDBean.piclist hold the picture strings directly, so code moving between these
         * models has to unwrap getPic().
         */
        private List<PictureDTO> piclist;
        private List<VideoDTO> videoList;
        private List<UserListDTO> userList;
        private List<ZsqDTO> zsqList;
        private List<EmojiDTO> emojlist;
        /**
         * All six lists start null and are never created here, so a post without comments or
         * pictures may return null rather than an empty list from these getters.
         */
        private List<ContentListDTO> contentList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZsqId() {
            return zsqId;
        }

        public void setZsqId(String zsqId) {
            this.zsqId = zsqId;
        }

        public String getSqId() {
            return sqId;
        }

        public void setSqId(String sqId) {
            this.sqId = sqId;
        }

        public String getSqName() {
            return sqName;
        }

        public void setSqName(String sqName) {
            this.sqName = sqName;
        }

        public String getZsqName() {
            return zsqName;
        }

        public void setZsqName(String zsqName) {
            this.zsqName = zsqName;
        }

        public String getGfsq() {
            return gfsq;
        }

        public void setGfsq(String gfsq) {
            this.gfsq = gfsq;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCwb() {
            return cwb;
        }

        public void setCwb(String cwb) {
            this.cwb = cwb;
        }

        public String getFrist() {
            return frist;
        }

        public void setFrist(String frist) {
            this.frist = frist;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Integer getRemark() {
            return remark;
        }

        public void setRemark(Integer remark) {
            this.remark = remark;
        }

        public String getNameColour() {
            return nameColour;
        }

        public void setNameColour(String nameColour) {
            this.nameColour = nameColour;
        }

        public String getSfzName() {
            return sfzName;
        }

        public void setSfzName(String sfzName) {
            this.sfzName = sfzName;
        }

        public int getYdnum() {
            return ydnum;
        }

        public void setYdnum(int ydnum) {
            this.ydnum = ydnum;
        }

        public int getZancount() {
            return zancount;
        }

        public void setZancount(int zancount) {
            this.zancount = zancount;
        }

        public int getPlnum() {
            return plnum;
        }

        public void setPlnum(int plnum) {
            this.plnum = plnum;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getCai() {
            return cai;
        }

        public void setCai(int cai) {
            this.cai = cai;
        }

        public int getTopping() {
            return topping;
        }

        public void setTopping(int topping) {
            this.topping = topping;
        }

        public List<PictureDTO> getPiclist() {
            return piclist;
        }

        /**
         * Setters store the caller's list itself and getters return it, so adding to a returned
         * list changes the post in place.
         */
        public void setPiclist(List<PictureDTO> piclist) {
            this.piclist = piclist;
        }

        public List<VideoDTO> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoDTO> videoList) {
            this.videoList = videoList;
        }

        public List<UserListDTO> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListDTO> userList) {
            this.userList = userList;
        }

        public List<ZsqDTO> getZsqList() {
            return zsqList;
        }

        public void setZsqList(List<ZsqDTO> zsqList) {
            this.zsqList = zsqList;
        }

        public List<EmojiDTO> getEmojlist() {
            return emojlist;
        }

        public void setEmojlist(List<EmojiDTO> emojlist) {
            this.emojlist = emojlist;
        }

        public List<ContentListDTO> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentListDTO> contentList) {
            this.contentList = contentList;
        }

        /**
         * PictureDTO wraps a single pic string, null until set.
         */
        public static class PictureDTO implements Serializable {
            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * VideoDTO holds two strings for each video, pic and first, both null until set.
         */
        public static class VideoDTO implements Serializable {
            private String pic;
            private String first;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getFirst() {
                return first;
            }

            public void setFirst(String first) {
                this.first = first;
            }
        }

        /**
         * UserListDTO carries only an id, so anything else about that user has to come from
         * elsewhere.
         */
        public static class UserListDTO implements Serializable {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * ZsqDTO carries only a zsqid, spelled in lower case unlike DataDTO.zsqId, so the two
         * getters are not interchangeable.
         */
        public static class ZsqDTO implements Serializable {
            private String zsqid;

            public String getZsqid() {
                return zsqid;
            }

            public void setZsqid(String zsqid) {
                this.zsqid = zsqid;
            }
        }

        /**
         * EmojiDTO pairs an emoji's code and emojid with count, an int that reads 0 when absent;
         * it has no equals override, unlike EmojiBean.DataDTO, so two entries with the same emojid
         * stay distinct in collections.
         */
        public static class EmojiDTO implements Serializable {
            private String code;
            private String emojid;
            private int count;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getEmojid() {
                return emojid;
            }

            public void setEmojid(String emojid) {
                this.emojid = emojid;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * ContentListDTO serves both as a top-level comment and as a reply, since replylist holds
         * the same type; a reply can therefore carry its own replylist, and code that walks
         * comments recursively must stop when replylist is null or empty.
         */
        public static class ContentListDTO implements Serializable {
            private String id;
            private String commet;
            private String createDate;
            private String headUrl;
            private String photo;
            private String userid;
            /**
             * zan is an int reading 0 when absent, while zanNum is an Integer that reads null, so
             * zanNum must be checked before unboxing.
             */
            private int zan;
            private Integer zanNum;
            private String userName;
            /**
             * Elements here are ContentListDTO as well, so Java serialization of one comment also
             * writes its whole reply subtree.
             */
            private List<ContentListDTO> replylist;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCommet() {
                return commet;
            }

            public void setCommet(String commet) {
                this.commet = commet;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public int getZan() {
                return zan;
            }

            public void setZan(int zan) {
                this.zan = zan;
            }

            public Integer getZanNum() {
                return zanNum;
            }

            public void setZanNum(Integer zanNum) {
                this.zanNum = zanNum;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public List<ContentListDTO> getReplylist() {
                return replylist;
            }

            public void setReplylist(List<ContentListDTO> replylist) {
                this.replylist = replylist;
            }
        }
    }
}
