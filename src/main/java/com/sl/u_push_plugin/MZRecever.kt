/*
 * Subclasses MeizuPushReceiver without overrides, so all receiving behavior is inherited
 * unchanged.
 */
package com.sl.u_push_plugin

import org.android.agoo.mezu.MeizuPushReceiver

class MZRecever : MeizuPushReceiver() {
}
