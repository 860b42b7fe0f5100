/*
 * Callback that receives a name and intro to save.
 */
package com.example.yyt_community_plugin.activity.square;

public interface UserFilter {
    void save(String name, String intro);
}
