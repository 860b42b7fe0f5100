/*
 * Callback with three outcomes for a prompt about saving a post.
 */
package com.example.yyt_community_plugin.activity.square;

public interface SavePost {
    void save();
    void noSave();
    void cancel();

}
