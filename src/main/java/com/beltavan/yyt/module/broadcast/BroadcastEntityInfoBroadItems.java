/*
 * A plain holder with one getter and setter per field and no checks, so any value, including null
 * text or a negative repeat count, is stored as given. The ints default to 0 and the strings to
 * null until they are set.
 */
package com.beltavan.yyt.module.broadcast;

/**
 * One broadcast message: the avatar image, the text, how often it repeats and its type.
 */
public class BroadcastEntityInfoBroadItems {
    private String imageUrl;
    private String content;
    private int repeatNum;
    private int broadType;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getBroadType() {
        return broadType;
    }

    public void setBroadType(int broadType) {
        this.broadType = broadType;
    }
}
