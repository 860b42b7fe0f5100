/*
 * Each constructor fills only its own fields and leaves the rest null, or 0 for msg, so a receiver
 * tells events apart by which field is set.
 */
package com.example.yyt_community_plugin.util

/**
 * EventBus payload of the community screens. A plain text arrives as message; PushHelper's
 * type/data pair arrives as msg1 with the push map in myMapfromPush, the Int in msg or the text in msg2; the
 * visibility picker's id lists arrive in myMap (keys lis1, lis2).
 */
class MessageEvent {
    var message: String? = null
    var msg1: String? = null
    var msg2: String? = null
    var msg: Int = 0
    var myMap: Map<String, List<String>>? = null
    var myMapfromPush: Map<String, Any?>? = null

    constructor(message: String?) {
        this.message = message
    }

    constructor(myMap: Map<String, List<String>>) {
        this.myMap = myMap
    }

    /**
     * data of any other type, or null, sets only msg1. The Map cast is unchecked, so keys that are
     * not Strings fail only when they are read.
     */
    constructor(type: String, data: Any?) {
        msg1 = type
        @Suppress("UNCHECKED_CAST")
        when (data) {
            is Map<*, *> -> myMapfromPush = data as Map<String, Any?>
            is Int -> msg = data
            is String -> msg2 = data
        }
    }
}
