/*
 * Callback that receives a picked emoji as a name and a code.
 */
package com.example.yyt_community_plugin.activity.square;

public interface SelectEmoji {
    void seleSuccuss(String name, String code);
}
