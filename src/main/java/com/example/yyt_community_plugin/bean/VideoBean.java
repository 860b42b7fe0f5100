/*
 * Holds the same two-string pair as TUPian, set by the constructor and replaceable by setters, but
 * it does not implement Serializable. Java serialization therefore rejects it.
 */
package com.example.yyt_community_plugin.bean;

//视频
public class VideoBean {
    private String first;
    private String pic;

    public VideoBean(String first, String pic) {
        this.first = first;
        this.pic = pic;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
