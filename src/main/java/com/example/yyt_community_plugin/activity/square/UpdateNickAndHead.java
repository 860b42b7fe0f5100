/*
 * Callback contract for saving a community nickname and head image.
 */
package com.example.yyt_community_plugin.activity.square;

import android.widget.ImageView;

/**
 * 保存社区昵称和头像的回调
 */

public interface UpdateNickAndHead {
    void saveNickName(String name);

    void saveHead();

    void saveHeadX(ImageView v);
}
