/*
 * Event payload with a final message key and mutable value fields, built only through the static
 * getInstance overloads. Each overload calls a private constructor and returns a new object, so no
 * instance is shared or cached. Fields an overload does not take keep Java defaults: null for the
 * strings and 0 for the ints. Receivers can tell events apart by message and read whichever fields
 * that sender filled.
 */
package com.example.yyt_directly_plugin.event;

public class MessageValueEvenbus {
    public final String message;
    public String value;
    public String value2;
    public int valueInt;
    public int valueInt2;

    public static MessageValueEvenbus getInstance(String message) {
        return new MessageValueEvenbus(message);
    }

    public static MessageValueEvenbus getInstance(String message, String value) {
        return new MessageValueEvenbus(message, value);
    }

    public static MessageValueEvenbus getInstance(String message, String value, int valueInt) {
        return new MessageValueEvenbus(message, value, valueInt);
    }

    /**
     * Unlike the message-only overload, this one sets value to an empty string rather than leaving
     * it null.
     */
    public static MessageValueEvenbus getInstance(String message, int valueInt) {
        return new MessageValueEvenbus(message, "", valueInt);
    }

    public static MessageValueEvenbus getInstance(String message, String value, String value2) {
        return new MessageValueEvenbus(message, value, value2);
    }

    public static MessageValueEvenbus getInstance(String message, String value, int valueInt, int valueInt2) {
        return new MessageValueEvenbus(message, value, valueInt, valueInt2);
    }

    private MessageValueEvenbus(String message, String value) {
        this.message = message;
        this.value = value;
    }

    private MessageValueEvenbus(String message) {
        this.message = message;
    }

    private MessageValueEvenbus(String message, String value, int valueInt) {
        this.message = message;
        this.value = value;
        this.valueInt = valueInt;
    }

    private MessageValueEvenbus(String message, String value, String value2) {
        this.message = message;
        this.value = value;
        this.value2 = value2;
    }

    private MessageValueEvenbus(String message, String value, int valueInt, int valueInt2) {
        this.message = message;
        this.value = value;
        this.valueInt = valueInt;
        this.valueInt2 = valueInt2;
    }
}
