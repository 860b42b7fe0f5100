/*
 * Callback that receives a chosen string together with its Long id.
 */
package com.example.yyt_community_plugin.activity.square;

public interface SelectJing {
    public void success(String str, Long id);
}
