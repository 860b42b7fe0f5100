package com.example.yyt_directly_plugin.base

import com.idlefish.flutterboost.containers.FlutterBoostActivity

/**
 * Second transparent Flutter page container, for pages opened for a result.
 */
class TransparencyPageActivityV2 : FlutterBoostActivity()
