/*
 * Serializable response envelope holding a numeric code, a message and data as a string.
 */
package com.example.yyt_directly_plugin.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int code;
    public String msg;
    public String data;
}
