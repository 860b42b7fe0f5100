/*
 * Pairs two strings that the constructor sets together and the setters can replace later.
 * Implementing Serializable lets instances pass through Java object serialization.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;

//图片
public class TUPian implements Serializable {
    private String first;//视频第一帧图或图片地址
    private String pic;//视频或图片

    public TUPian(String first, String pic) {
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
