/*
 * Declares a class with no fields, methods or superclass.
 */
package com.example.yyt_community_plugin.activity.square;

public class MineTopicsActivity {
}
