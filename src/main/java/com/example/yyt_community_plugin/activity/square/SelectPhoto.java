/*
 * Callback with one method for picking a photo and one for a video.
 */
package com.example.yyt_community_plugin.activity.square;

public interface SelectPhoto {
    void photo();
    void video();
}
