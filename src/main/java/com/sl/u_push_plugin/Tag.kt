/*
 * Log tag strings shared by the push plugin's Log calls.
 */
package com.sl.u_push_plugin

object Tag {
     val SLUPush="SLUPush"
     val SLUPushError="SLUPushError"
}
