/*
 * Adds ten plugins to the engine's plugin registry in a fixed order, each inside its own try
 * block. If a plugin's construction or registration throws an Exception, the failure is logged
 * under TAG with the plugin's name and class, and registration carries on with the next plugin, so
 * one broken plugin leaves the rest usable. @Keep stops code shrinking from removing or renaming
 * the class, which the engine looks up by name.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with a new engine (the engine calls it when it is created).
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  /**
   * Only Exception is caught; an Error thrown by a plugin escapes this method, and the plugins
   * after it are not added.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      // The registry attaches each plugin to the engine as it is added. While a plugin attaches,
      // only the plugins above it in this list are present.
      flutterEngine.getPlugins().add(new com.example.yyt_common_plugin.YytCommonPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_common_plugin, com.example.yyt_common_plugin.YytCommonPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.yyt_discover_plugin.YytDiscoverPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_discover_plugin, com.example.yyt_discover_plugin.YytDiscoverPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.yyt_ui_plugin.YytUiPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_ui_plugin, com.example.yyt_ui_plugin.YytUiPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.yyt_shop_plugin.YytShopPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_shop_plugin, com.example.yyt_shop_plugin.YytShopPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.yyt_login_plugin.YytLoginPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_login_plugin, com.example.yyt_login_plugin.YytLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.sl.u_push_plugin.UPushPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin u_push_plugin, com.sl.u_push_plugin.UPushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.zalrator.flutter_oss_plugin.FlutterOssPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_oss_plugin, com.zalrator.flutter_oss_plugin.FlutterOssPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.example.yyt_community_plugin.YytCommunityPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin yyt_community_plugin, com.example.yyt_community_plugin.YytCommunityPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.jarvan.fluwx.FluwxPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin fluwx, com.jarvan.fluwx.FluwxPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.github.v7lin.tencent_kit.TencentKitPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin tencent_kit, io.github.v7lin.tencent_kit.TencentKitPlugin", e);
    }
  }
}
