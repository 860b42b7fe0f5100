/*
 * An empty FlutterBoost fragment subclass; it inherits every behaviour unchanged.
 */
package com.beltavan.yyt.module.home.fragment

import com.idlefish.flutterboost.containers.FlutterBoostFragment

class DirectlyFlutterFragment : FlutterBoostFragment()
