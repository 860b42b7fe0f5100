/*
 * Callback with two no-argument hooks, one per image source, that a chooser invokes for the user's
 * pick.
 */
package com.example.yyt_community_plugin.activity.square;

public interface CameraAndPhoto {

    void photo();
    void camera();

}
