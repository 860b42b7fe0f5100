/*
 * Generic page holder: page number, page size, total, page count and the page's records.
 */
package com.example.yyt_directly_plugin.data;

import java.util.List;

public class BaseListBean<T> {
    public int current;
    public List<T> record;
    public int size;
    public int total;
    public int pages;

}
