/*
 * Lists the share targets, which are sent by ordinal: QQ is 0 and QZone is 1.
 */
package com.example.yyt_community_plugin.util

enum class QQScene {
    QQ,
    QZone
}
