/*
 * Callback through which implementers receive a parent and a child type name to save.
 */
package com.example.yyt_community_plugin.activity.square;

public interface OperateFilter {
    void save(String parentPostsTypeName, String childPostsTypeName);
}
