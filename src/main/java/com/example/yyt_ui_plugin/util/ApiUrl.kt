/*
 * Process-wide singleton holding two mutable image-related strings that both start empty and can
 * be reassigned at any time.
 */
package com.example.yyt_ui_plugin.util

object ApiUrl {

    var IMG_HTTP: String = ""

    var IMG_OSS_HTTP: String=""
}
