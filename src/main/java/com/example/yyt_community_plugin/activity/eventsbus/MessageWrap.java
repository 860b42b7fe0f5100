/*
 * Wraps a string-keyed map in one object; getInstance just calls the constructor, and the final
 * field keeps the reference it was given.
 */
package com.example.yyt_community_plugin.activity.eventsbus;

import java.util.HashMap;

public class MessageWrap {
    public final HashMap<String, Object> message;

    public static MessageWrap getInstance(HashMap<String, Object> message) {
        return new MessageWrap(message);
    }

    public MessageWrap(HashMap<String, Object> message) {
        this.message = message;
    }

}
