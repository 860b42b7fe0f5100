/*
 * Mutable holder of three counts, each starting at 0.
 */
package com.beltavan.yyt.module.data

class CommunityMessageCountBean {
  var tzcount = 0
  var totalcount = 0
  var sqcount = 0
}
