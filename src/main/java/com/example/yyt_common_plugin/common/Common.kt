package com.example.yyt_common_plugin.common

import io.flutter.plugin.common.MethodChannel

/**
 * The common plugin's channel to the Dart side, which does the HTTP work for every plugin
 * ("getNetData", "urlEnv"); set when the plugin attaches to the engine.
 */
lateinit var commonChannel: MethodChannel
