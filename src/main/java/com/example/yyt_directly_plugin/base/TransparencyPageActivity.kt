package com.example.yyt_directly_plugin.base

import com.idlefish.flutterboost.containers.FlutterBoostActivity

/**
 * Flutter page container over a transparent window (dialog-like pages).
 */
class TransparencyPageActivity : FlutterBoostActivity()
