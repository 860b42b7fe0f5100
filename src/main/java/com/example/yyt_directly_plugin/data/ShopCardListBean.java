/*
 * Response holder with a message, a numeric code and a Boolean result that can be null.
 */
package com.example.yyt_directly_plugin.data;

public class ShopCardListBean {

    public String msg;
    public int code;
    public Boolean data;

}
