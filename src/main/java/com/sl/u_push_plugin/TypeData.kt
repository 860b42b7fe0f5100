/*
 * Integer codes put under "type" in maps sent to Flutter.
 */
package com.sl.u_push_plugin

object TypeData {
     var login=101
     var message=102
     var receiver=103
}
