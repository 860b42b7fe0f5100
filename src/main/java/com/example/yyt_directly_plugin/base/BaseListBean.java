/*
 * Holds paging counters: current page, page count, page size and total.
 */
package com.example.yyt_directly_plugin.base;

public class BaseListBean {
    public int current;
    public int pages;
    public int size;
    public int total;
}
