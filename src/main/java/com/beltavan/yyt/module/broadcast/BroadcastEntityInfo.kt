/*
 * Mutable data holder whose fields start at 0, an empty list and 60.
 */
package com.beltavan.yyt.module.broadcast

class BroadcastEntityInfo {
  var broadSwitch = 0
  var timeStamp = 0
  var broadItems: List<BroadcastEntityInfoBroadItems> = ArrayList()
  var refreshTime = 60
}
